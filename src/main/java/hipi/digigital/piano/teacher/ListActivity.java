/*
 * Shows the files in the AudioFolder directory on external storage as a sorted list and plays
 * whichever entry is tapped. Only one MediaPlayer is kept. Each tap releases the previous player,
 * then prepares a new one synchronously on that file's full path.
 */
package hipi.digigital.piano.teacher;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class ListActivity extends android.app.ListActivity {

	String direc;
	MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// the folder MainActivity records into
		direc = Environment.getExternalStorageDirectory().toString()
				+ "/AudioFolder/";
		String[] names = new File(direc).list();
		// The sort compares strings, so "Recording 10.mp3" comes before "Recording 2.mp3".
		Arrays.sort(names);
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(direc + l.getItemAtPosition(position));
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
