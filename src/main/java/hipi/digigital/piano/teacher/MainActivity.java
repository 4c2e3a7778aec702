package hipi.digigital.piano.teacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class MainActivity extends Activity implements SeekBar.OnSeekBarChangeListener,
		View.OnClickListener, View.OnTouchListener {

	private InterstitialAd interstitial;

	float pitch;
	int streamid;
	int soundid;

	String outputFile = null;

	TextView tv_volume, tv_pitch;
	SeekBar seekVolume, seekPitch;

	String direc = null;

	SoundPool sp;

	// white buttons
	Button one;

	Button two;

	Button three;

	Button four;

	Button five;

	Button six;

	Button seven;

	Button eight;

	Button nine;

	Button ten;

	// black buttons

	Button eleven;

	Button tweleve;

	Button thirteen;

	Button fourteen;

	Button fifteen;

	Button sixteen;

	Button seventeen;

	Button eighteen;

	Button nineteen;

	Button sharingbuton;

	Button btn_list;

	// record audio
	MediaRecorder myAudioRecorder;
	ToggleButton recording;

	float vol = 50;

	// white button sounds
	int beep = 0;
	int beep2 = 0;
	int beep3 = 0;
	int beep4 = 0;
	int beep5 = 0;
	int beep6 = 0;
	int beep7 = 0;
	int beep8 = 0;
	int beep9 = 0;
	int beep10 = 0;
	// black button sounds
	int beep11 = 0;
	int beep12 = 0;
	int beep13 = 0;
	int beep14 = 0;
	int beep15 = 0;
	int beep16 = 0;
	int beep17 = 0;
	int beep18 = 0;
	int beep19 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Banner For ADMOB.
		BannerAdmob();

		// Interstitial ads
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		// The interstitial is requested at start so it may be ready when displayInterstitial runs.
		interstitial.loadAd(adRequest);

		// If Connected then RelativeLayout will Display
		RelativeLayout linRel = (RelativeLayout) findViewById(R.id.linRel);
		// The ad layout is made visible only when a network is active or connecting. Otherwise it
		// keeps its layout-defined visibility.
		if (isOnline()) {
			linRel.setVisibility(View.VISIBLE);
		}

		pitch = 1.0f;
		streamid = 0;
		soundid = 0;

		// recording folder
		direc = Environment.getExternalStorageDirectory().toString()
				+ "/AudioFolder/";

		File output_File = new File(direc);

		// mkdir creates only the last folder of the path. The toast appears only on the run that
		// creates the folder, and only when mkdir succeeds.
		if (!output_File.exists() && output_File.mkdir()) {
			Toast.makeText(getApplicationContext(), "successfully created",
					1000).show();
		}
		outputFile = Environment.getExternalStorageDirectory().toString()
				+ "/AudioFolder/";

		// volume and pitch controls
		tv_volume = (TextView) findViewById(R.id.tv_volume);
		tv_pitch = (TextView) findViewById(R.id.tv_pitch);
		seekVolume = (SeekBar) findViewById(R.id.seekVolume);
		seekVolume.setOnSeekBarChangeListener(this);
		seekVolume.setMax(100);
		seekVolume.setProgress(60);

		seekPitch = (SeekBar) findViewById(R.id.seekpitch);
		seekPitch.setOnSeekBarChangeListener(this);
		seekPitch.setMax(10);
		seekPitch.setProgress(4);

		// intialising for white buttons
		one = (Button) findViewById(R.id.whitebutton1);
		two = (Button) findViewById(R.id.whitebutton2);
		three = (Button) findViewById(R.id.whitebutton3);
		four = (Button) findViewById(R.id.whitebutton4);
		five = (Button) findViewById(R.id.whitebutton5);
		six = (Button) findViewById(R.id.whitebutton6);
		seven = (Button) findViewById(R.id.whitebutton7);
		eight = (Button) findViewById(R.id.whitebutton8);
		nine = (Button) findViewById(R.id.whitebutton9);
		ten = (Button) findViewById(R.id.whitebutton10);

		// initilising for black buttons

		eleven = (Button) findViewById(R.id.blkbutton1);
		tweleve = (Button) findViewById(R.id.blkbutton2);
		thirteen = (Button) findViewById(R.id.blkbutton3);
		fourteen = (Button) findViewById(R.id.blkbutton4);
		fifteen = (Button) findViewById(R.id.blkbutton5);
		sixteen = (Button) findViewById(R.id.blkbutton6);
		seventeen = (Button) findViewById(R.id.blkbutton7);
		eighteen = (Button) findViewById(R.id.blkbutton8);
		nineteen = (Button) findViewById(R.id.blkbutton9);

		// sharing button
		sharingbuton = (Button) findViewById(R.id.sharingbuton);
		btn_list = (Button) findViewById(R.id.btn_list);
		// rate button
		rate = (Button) findViewById(R.id.rate);
		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("Digital Piano Teacher")
						.setMessage(
								"Are you sure you want to Rate this gorgeous app?")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Opens the store page for this app's own package name.
										Intent intent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("https://play.google.com/store/apps/details?id="
														+ getPackageName()));
										startActivity(intent);
									}

								})
						.setNegativeButton("No thanks!",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Declining to rate shows the interstitial, if one is
										// loaded.
										displayInterstitial();
									}
								}).setIcon(android.R.drawable.ic_dialog_alert)
						.show();

			}

		});

		sharingbuton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);

				sharingIntent.setType("text/plain");

				String shareBody = "This is cool app, which i loved to Install, you will Enjoye it, Just install from the link. \nhttps://play.google.com/store/apps/details?id="
						+ getPackageName();

				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,

				"Wow Its Nice Piano :)");

				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						shareBody);

				startActivity(Intent.createChooser(sharingIntent, "Share via"));

			}

		});

		// list Audios
		btn_list.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Opens the recordings list screen.
				Intent it = new Intent(MainActivity.this, ListActivity.class);
				startActivity(it);

			}

		});

		// white button
		one.setOnTouchListener(this);
		two.setOnTouchListener(this);
		three.setOnTouchListener(this);
		four.setOnTouchListener(this);
		five.setOnTouchListener(this);
		six.setOnTouchListener(this);
		seven.setOnTouchListener(this);
		eight.setOnTouchListener(this);
		nine.setOnTouchListener(this);
		ten.setOnTouchListener(this);

		// black button

		eleven.setOnTouchListener(this);
		tweleve.setOnTouchListener(this);
		thirteen.setOnTouchListener(this);
		fourteen.setOnTouchListener(this);
		fifteen.setOnTouchListener(this);
		sixteen.setOnTouchListener(this);
		seventeen.setOnTouchListener(this);
		eighteen.setOnTouchListener(this);
		nineteen.setOnTouchListener(this);

		// record audio
		recording = (ToggleButton) findViewById(R.id.recording);
		recording.setOnClickListener(this);

		// Up to 19 streams can play at once, one for each key.
		sp = new SoundPool(19, AudioManager.STREAM_MUSIC, 0);

		// The load ids are kept in the beep fields and used later by sp.play. White keys use beep1
		// to beep10 and black keys use bep1 to bep9.
		beep = sp.load(this, R.raw.beep1, 1);
		beep2 = sp.load(this, R.raw.beep2, 1);
		beep3 = sp.load(this, R.raw.beep3, 1);
		beep4 = sp.load(this, R.raw.beep4, 1);
		beep5 = sp.load(this, R.raw.beep5, 1);
		beep6 = sp.load(this, R.raw.beep6, 1);
		beep7 = sp.load(this, R.raw.beep7, 1);
		beep8 = sp.load(this, R.raw.beep8, 1);
		beep9 = sp.load(this, R.raw.beep9, 1);
		beep10 = sp.load(this, R.raw.beep10, 1);
		beep11 = sp.load(this, R.raw.bep1, 1);
		beep12 = sp.load(this, R.raw.bep2, 1);
		beep13 = sp.load(this, R.raw.bep3, 1);
		beep14 = sp.load(this, R.raw.bep4, 1);
		beep15 = sp.load(this, R.raw.bep5, 1);
		beep16 = sp.load(this, R.raw.bep6, 1);
		beep17 = sp.load(this, R.raw.bep7, 1);
		beep18 = sp.load(this, R.raw.bep8, 1);
		beep19 = sp.load(this, R.raw.bep9, 1);

	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		if (seekBar.getId() == R.id.seekpitch) {
			// The pitch bar runs 0 to 10, so the rate runs 0.5 to 1.5. For example, progress 4
			// gives 0.5 + 0.4 = 0.9.
			pitch = .5f + progress / 10f;
			tv_pitch.setText("Pitch: " + seekPitch.getProgress() + "/10");
		} else if (seekBar.getId() == R.id.seekVolume) {

			tv_volume.setText("Volume: " + seekVolume.getProgress() + "/100");
			// The volume becomes a 0.0 to 1.0 gain, for example progress 60 gives 0.6.
			vol = progress / 100f;

		}

	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	// BANNER FOR ADMOB

	public void BannerAdmob() {
		// The banner loads into the adView from activity_main, so this must run after
		// setContentView.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	// check internet connection

	public boolean isOnline() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when there is no network, which is reported as
		// offline.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnectedOrConnecting()) {

			return true;

		} else {

			return false;

		}

	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {

		// Turning the toggle on with no recorder starts a new recording, and turning it off stops
		// and releases the running one.
		if (recording.isChecked() || myAudioRecorder != null) {
			if (myAudioRecorder == null) {

				long timeInMillis = Calendar.getInstance().getTimeInMillis();

				// Files go into the AudioFolder directory built above, named with the start time in
				// milliseconds, so each recording gets a file of its own.
				outputFile = direc + "Recording " + timeInMillis + ".mp3";
				myAudioRecorder = new MediaRecorder();
				myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				myAudioRecorder
						.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				myAudioRecorder
						.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				myAudioRecorder.setOutputFile(outputFile);

				// If prepare or start throws, for example when the folder can't be written or the
				// microphone is busy, the recorder is released and the toggle turns back off.
				try {
					myAudioRecorder.prepare();
					myAudioRecorder.start();
				} catch (RuntimeException | IOException e) {
					e.printStackTrace();
					myAudioRecorder.release();
					myAudioRecorder = null;
					recording.setChecked(false);
				}

				Toast.makeText(getApplicationContext(),
						myAudioRecorder != null ? "Recording started" : "Recording failed",
						Toast.LENGTH_LONG).show();
			} else if (myAudioRecorder != null) {
				// stop throws when nothing was recorded yet, so success is told only when it
				// returns, and the recorder is released either way.
				try {
					myAudioRecorder.stop();
					Toast.makeText(getApplicationContext(),
							"Audio Recorded successfully", Toast.LENGTH_LONG)
							.show();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				myAudioRecorder.release();
				// Clearing the field lets the next checked click create a fresh recorder, because
				// a released MediaRecorder cannot be reused.
				myAudioRecorder = null;
			}
		}

	}

	public boolean onTouch(View v, MotionEvent event) {

		// Only the finger going down plays the note. Returning false leaves each event to the
		// button's own handling, so it still shows its pressed state.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		// Each key id maps to its own sample id from onCreate. The black-key cases are out of
		// order, but every blkbutton1 to 9 maps to beep11 to beep19.
		switch (v.getId()) {

		case R.id.whitebutton1:

			sp.play(beep, vol, vol, 1, 0, pitch);

			break;

		case R.id.whitebutton2:

			sp.play(beep2, vol, vol, 1, 0, pitch);

			break;
		case R.id.whitebutton3:

			sp.play(beep3, vol, vol, 1, 0, pitch);

			break;
		case R.id.whitebutton4:

			sp.play(beep4, vol, vol, 1, 0, pitch);

			break;
		case R.id.whitebutton5:

			sp.play(beep5, vol, vol, 1, 0, pitch);

			break;
		case R.id.whitebutton6:

			sp.play(beep6, vol, vol, 1, 0, pitch);

			break;
		case R.id.whitebutton7:

			sp.play(beep7, vol, vol, 1, 0, pitch);

			break;

		case R.id.whitebutton8:

			sp.play(beep8, vol, vol, 1, 0, pitch);

			break;
		case R.id.whitebutton9:

			sp.play(beep9, vol, vol, 1, 0, pitch);

			break;
		case R.id.whitebutton10:

			sp.play(beep10, vol, vol, 1, 0, pitch);

			break;

		case R.id.blkbutton2:

			sp.play(beep12, vol, vol, 1, 0, pitch);

			break;
		case R.id.blkbutton9:

			sp.play(beep19, vol, vol, 1, 0, pitch);

			break;
		case R.id.blkbutton1:

			sp.play(beep11, vol, vol, 1, 0, pitch);

			break;
		case R.id.blkbutton5:

			sp.play(beep15, vol, vol, 1, 0, pitch);

			break;
		case R.id.blkbutton8:

			sp.play(beep18, vol, vol, 1, 0, pitch);

			break;
		case R.id.blkbutton6:

			sp.play(beep16, vol, vol, 1, 0, pitch);

			break;
		case R.id.blkbutton7:

			sp.play(beep17, vol, vol, 1, 0, pitch);

			break;

		case R.id.blkbutton4:

			sp.play(beep14, vol, vol, 1, 0, pitch);

			break;
		case R.id.blkbutton3:

			sp.play(beep13, vol, vol, 1, 0, pitch);

			break;

		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends any running recording, so the microphone is not held while
		// paused. The null check keeps this from calling stop on a recorder that was never made,
		// and a stop that throws because nothing was recorded yet still releases it.
		if (myAudioRecorder != null) {
			try {
				myAudioRecorder.stop();
				Toast.makeText(getApplicationContext(),
						"Audio Recorded successfully", Toast.LENGTH_LONG).show();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			myAudioRecorder.release();
			myAudioRecorder = null;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the loaded samples, which a recreated screen loads again.
		sp.release();
	}

	private Button rate;

	public void displayInterstitial() {
		// Shows the ad only once loading has finished. Otherwise the call does nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

}
