/*
 * Drives MainActivity and ListActivity under Robolectric and checks results through shadows:
 * SoundPool playbacks per key, toast texts, started intents, MediaRecorder state and output path,
 * and MediaPlayer state. Each test builds a fresh activity, through start() or through an
 * ActivityController when it needs to drive pause and resume. Two nested shadows make
 * MediaRecorder start or stop throw, and @Config swaps them in for a single test to reach the
 * failure paths. The tests read the activity's package-visible fields directly and read the
 * private interstitial field by reflection.
 */
package hipi.digigital.piano.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The share text must end with this exact store URL, and the rate dialog's positive button
	 * must open it.
	 */
	private static final String PLAY_PAGE = "https://play.google.com/store/apps/details?id=hipi.digigital.piano.teacher";

	/**
	 * setup() runs the whole launch sequence, so layout, listeners and onCreate side effects such
	 * as folder creation and toasts already exist when assertions run.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Sends a press and then a release at point (1,1), so any view handling raw touch events sees
	 * one complete tap.
	 */
	private void tap(View key) {
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void startOnlineShowsAdsAndCreatesAudioFolder() {
		MainActivity activity = start();
		// The default active network is left in place, so the online path runs: linRel is visible,
		// the folder is created and a toast confirms it.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linRel).getVisibility());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "AudioFolder").isDirectory());
		assertEquals("successfully created", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startOfflineKeepsAdsHiddenAndExistingFolderSilent() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the activity take its offline path.
		shadowOf(cm).setActiveNetworkInfo(null);
		// The folder already exists, so there is nothing to create and no toast is expected.
		new File(Environment.getExternalStorageDirectory(), "AudioFolder").mkdir();
		MainActivity activity = start();
		assertEquals(View.GONE, activity.findViewById(R.id.linRel).getVisibility());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void eachKeyPlaysItsOwnSampleOncePerTap() {
		MainActivity activity = start();
		// Parallel to samples: key i must play sample i. Ten white keys map to beep1 to beep10 and
		// nine black keys to bep1 to bep9.
		int[] keys = { R.id.whitebutton1, R.id.whitebutton2, R.id.whitebutton3, R.id.whitebutton4,
				R.id.whitebutton5, R.id.whitebutton6, R.id.whitebutton7, R.id.whitebutton8,
				R.id.whitebutton9, R.id.whitebutton10, R.id.blkbutton1, R.id.blkbutton2,
				R.id.blkbutton3, R.id.blkbutton4, R.id.blkbutton5, R.id.blkbutton6, R.id.blkbutton7,
				R.id.blkbutton8, R.id.blkbutton9 };
		int[] samples = { R.raw.beep1, R.raw.beep2, R.raw.beep3, R.raw.beep4, R.raw.beep5,
				R.raw.beep6, R.raw.beep7, R.raw.beep8, R.raw.beep9, R.raw.beep10, R.raw.bep1,
				R.raw.bep2, R.raw.bep3, R.raw.bep4, R.raw.bep5, R.raw.bep6, R.raw.bep7, R.raw.bep8,
				R.raw.bep9 };
		ShadowSoundPool pool = shadowOf(activity.sp);
		for (int i = 0; i < keys.length; i++) {
			tap(activity.findViewById(keys[i]));
			// Exactly one playback per tap fails a key that plays on both press and release.
			assertEquals("key " + i, 1, pool.getResourcePlaybacks(samples[i]).size());
			// Clearing the recorded playbacks means the next key is counted on its own.
			pool.clearPlayed();
		}
	}

	@Test
	public void barsSetLabelsAndNextNote() {
		MainActivity activity = start();
		// Progress 30 out of 100 should give a label of 30/100 and a left volume of 0.3. Pitch
		// progress 5 is expected to play at rate 1.0.
		activity.seekVolume.setProgress(30);
		activity.seekPitch.setProgress(5);
		assertEquals("Volume: 30/100", activity.tv_volume.getText().toString());
		assertEquals("Pitch: 5/10", activity.tv_pitch.getText().toString());
		tap(activity.one);
		// The first beep1 playback happens after both bars are set, so it carries the new volume
		// and rate.
		ShadowSoundPool.Playback note = shadowOf(activity.sp).getResourcePlaybacks(R.raw.beep1).get(0);
		assertEquals(0.3f, note.leftVolume, 1e-6);
		assertEquals(1.0f, note.rate, 1e-6);
	}

	@Test
	public void shareSendsTextWithStoreLink() {
		MainActivity activity = start();
		activity.sharingbuton.performClick();
		// Sharing must go through a chooser that wraps the ACTION_SEND intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(PLAY_PAGE));
	}

	@Test
	public void rateYesOpensStoreAndNoShowsInterstitial() {
		MainActivity activity = start();
		activity.findViewById(R.id.rate).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any posted work before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(PLAY_PAGE, store.getDataString());

		// The interstitial was loaded during setup, and show() clears isLoaded. A false value
		// after the negative button therefore proves show() was called.
		InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitial");
		assertTrue(interstitial.isLoaded());
		activity.findViewById(R.id.rate).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(interstitial.isLoaded());
	}

	@Test
	public void toggleStartsAndStopsRecordingAndLeavingStopsIt() throws Exception {
		// The controller is kept so the test can pause and resume the activity afterwards.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		activity.recording.performClick();
		ShadowMediaRecorder recorder = shadowOf(activity.myAudioRecorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		// A recording is written to AudioFolder under the name "Recording <number>.mp3".
		assertTrue(recorder.getOutputPath().matches(".*/AudioFolder/Recording \\d+\\.mp3"));
		assertEquals("Recording started", ShadowToast.getTextOfLatestToast());

		activity.recording.performClick();
		// The second click stops and releases the recorder, then clears the field.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertNull(activity.myAudioRecorder);
		assertEquals("Audio Recorded successfully", ShadowToast.getTextOfLatestToast());

		// Waiting two milliseconds keeps the next recording's numbered name from matching the
		// previous one, which the next assertion depends on.
		Thread.sleep(2);
		activity.recording.performClick();
		assertNotEquals(recorder.getOutputPath(), shadowOf(activity.myAudioRecorder).getOutputPath());
		recorder = shadowOf(activity.myAudioRecorder);
		// Pausing in the middle of a recording must release the recorder and report success, just
		// as the toggle does.
		controller.pause();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals("Audio Recorded successfully", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// With nothing recording, a resume and pause cycle must show no toast. So pausing only
		// acts on an active recording.
		controller.resume().pause();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/**
	 * A shadow whose start() throws, so the failed-start path runs.
	 */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		@Implementation
		protected void start() {
			throw new RuntimeException("start failed.");
		}
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void failedStartReleasesRecorderAndSaysSo() {
		MainActivity activity = start();
		activity.recording.performClick();
		assertNull(activity.myAudioRecorder);
		// After a failed start the toggle must return to unchecked, the recorder must be cleared
		// and a failure toast shown.
		assertFalse(activity.recording.isChecked());
		assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A shadow whose stop() throws, so the failed-stop path runs.
	 */
	@Implements(MediaRecorder.class)
	public static class NothingRecorded extends ShadowMediaRecorder {
		@Implementation
		protected void stop() {
			throw new RuntimeException("stop failed.");
		}
	}

	@Test
	@Config(shadows = NothingRecorded.class)
	public void failedStopStillReleasesRecorderWithoutClaimingSuccess() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		activity.recording.performClick();
		ShadowMediaRecorder recorder = shadowOf(activity.myAudioRecorder);
		activity.recording.performClick();
		// Even when stop() throws, the recorder is released and the field is cleared.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertNull(activity.myAudioRecorder);

		activity.recording.performClick();
		recorder = shadowOf(activity.myAudioRecorder);
		controller.pause();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		// The latest toast is still "Recording started", which shows that no success toast
		// followed the failed stop during pause.
		assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listShowsRecordingsAndPlaysTheTappedOne() throws Exception {
		MainActivity activity = start();
		activity.btn_list.performClick();
		// The intent the list button starts is reused below to build ListActivity.
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), it.getComponent().getClassName());

		// The files are created in reverse order, so the list only matches the assertions if it
		// sorts them.
		new File(activity.direc, "Recording 2.mp3").createNewFile();
		new File(activity.direc, "Recording 1.mp3").createNewFile();
		DataSource second = DataSource.toDataSource(activity.direc + "Recording 2.mp3");
		// Registering media info for the second file's path lets ShadowMediaPlayer accept and
		// prepare that data source.
		ShadowMediaPlayer.addMediaInfo(second, new ShadowMediaPlayer.MediaInfo());
		ListActivity list = Robolectric.buildActivity(ListActivity.class, it).setup().get();
		ListView view = list.getListView();
		assertEquals(2, view.getCount());
		assertEquals("Recording 1.mp3", view.getItemAtPosition(0));
		assertEquals("Recording 2.mp3", view.getItemAtPosition(1));

		// Position 1 is "Recording 2.mp3" after sorting. The player must be started on that file's
		// full path.
		view.performItemClick(null, 1, 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(list.player).getState());
		assertEquals(second, shadowOf(list.player).getDataSource());
	}
}
