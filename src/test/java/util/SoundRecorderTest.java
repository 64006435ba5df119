/*
 * Drives SoundRecorder under Robolectric, either alone through an ActivityController or as a tab
 * of MainActivity. External storage is mounted, and its free space is faked with ShadowStatFs.
 * Each recording starts with a click on the record button and a pick in the format dialog. The
 * main looper is then idled by hand so that posted work runs.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import Cn.sasj.country.ring.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import country.ring.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SoundRecorderTest {
	private ActivityController<SoundRecorder> controller;
	private SoundRecorder recorder;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1000 blocks, all free and available; ShadowStatFs counts 4096 bytes per block, so
		// 4096000 bytes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
	}

	/**
	 * Tests that launch twice overwrite both controller and recorder.
	 */
	private void launch() {
		controller = Robolectric.buildActivity(SoundRecorder.class).setup();
		recorder = controller.get();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Needs recorder set. The stop icon must show as soon as the button is clicked, before any
	 * format is chosen. Item 0 gives .3gpp and item 1 gives .amr.
	 */
	private void chooseFormat(int which) {
		recorder.recordButton.performClick();
		assertEquals(R.drawable.stop, shadowOf(recorder.recordButton.getDrawable()).getCreatedFromResId());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		idle();
	}

	@Test
	public void tabRecordsInBothFormatsWithRemainingTimeAndStops() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(2);
		recorder = (SoundRecorder) main.getLocalActivityManager().getActivity("MOREAPP");
		String[] extensions = { ".3gpp", ".amr" };
		for (int which = 0; which < 2; which++) {
			chooseFormat(which);
			assertTrue(recorder.recording);
			assertEquals(1, recorder.audioRecorder.getState());
			// For the text below: 4096000 bytes are 32768000 bits, which at 12200 bit/s last
			// 2685.9 seconds, shown truncated as 2685.
			assertTrue(recorder.recordButton.isEnabled());
			// 1000 blocks of 4096 bytes at 12200 bit/s
			assertEquals("2685 seconds left",
					((TextView) recorder.findViewById(R.id.tv_remaining)).getText().toString());
			recorder.recordButton.performClick();
			idle();
			assertFalse(recorder.recording);
			assertEquals(0, recorder.audioRecorder.getState());
			assertEquals(R.drawable.record_record, shadowOf(recorder.recordButton.getDrawable()).getCreatedFromResId());
			String saved = ShadowToast.getTextOfLatestToast();
			// Files land in usring/myRing under the external root, named record_ and ending in the
			// chosen format's extension.
			assertTrue(saved, saved.startsWith("Saved to " + Environment.getExternalStorageDirectory() + "/usring/myRing/record_"));
			assertTrue(saved, saved.endsWith(extensions[which]));
		}
	}

	@Test
	public void recordingStopsWhenTimeRunsOut() {
		launch();
		chooseFormat(1);
		// Space is zero from here on; one second of looper time is enough for the recorder to
		// notice and stop.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(recorder.recording);
		assertEquals(0, recorder.audioRecorder.getState());
	}

	@Test
	public void afterTheReminderStopsARecordingTheScreenIsIdle() {
		launch();
		chooseFormat(0);
		// After the reminder broadcast stops the recording, the screen must be back to idle. Back
		// then still offers its two-item dialog, and a new recording can start.
		recorder.sendBroadcast(new Intent("android.intent.action.EVENT_REMINDER"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, recorder.audioRecorder.getState());
		assertEquals(R.drawable.record_record, shadowOf(recorder.recordButton.getDrawable()).getCreatedFromResId());
		assertEquals("", ((TextView) recorder.findViewById(R.id.tv_remaining)).getText().toString());
		recorder.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		chooseFormat(1);
		assertEquals(1, recorder.audioRecorder.getState());
	}

	@Test
	public void destroyingTheScreenWhileRecordingStopsAndReleasesTheMicrophone() {
		launch();
		chooseFormat(1);
		// Read before destroy, so the state of this same MediaRecorder can be checked afterwards.
		MediaRecorder microphone = ReflectionHelpers.getField(recorder.audioRecorder, "recorder");
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(microphone).getState());
		int toasts = ShadowToast.shownToastCount();
		// Once the screen is destroyed, nothing may toast during two seconds of looper time, even
		// with no space left.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void noSpaceOrCancelledFormatLeavesTheRecorderIdle() {
		// One free block, only 4096 bytes: picking a format toasts the no-space message and leaves
		// the recorder idle.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1, 1);
		launch();
		chooseFormat(1);
		assertEquals("Not enough free space to record", ShadowToast.getTextOfLatestToast());
		assertFalse(recorder.recording);
		assertTrue(recorder.recordButton.isEnabled());
		assertEquals(R.drawable.record_record, shadowOf(recorder.recordButton.getDrawable()).getCreatedFromResId());

		recorder.recordButton.performClick();
		// Cancelling the format dialog must also restore the record icon.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertEquals(R.drawable.record_record, shadowOf(recorder.recordButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unmountedStorageOffersTheInternalFolder() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With external storage removed, recording goes to internalDir once the offer is accepted,
		// so that folder is given space.
		ShadowStatFs.registerStats(SoundRecorder.internalDir(), 1000, 1000, 1000);
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("/data/usring/myRing/"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		recorder.recordButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Runs only one queued task; no toast may have been shown by then.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeQuitting() {
		launch();
		recorder.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Item 0 opens a store search for the R.string.btn_store text and finishes the screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("market://search?q=pub:" + recorder.getString(R.string.btn_store),
				shadowOf(recorder).getNextStartedActivity().getDataString());
		assertTrue(recorder.isFinishing());

		launch();
		chooseFormat(1);
		recorder.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// While recording, the positive button quits, and the later destroy must leave the
		// recorder stopped.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(recorder.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(0, recorder.audioRecorder.getState());
	}
}
