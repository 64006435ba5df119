/*
 * Robolectric tests of MainActivity's options menu, chosen through RoboMenuItem ids. Id 0 adds a
 * launcher shortcut, 1 opens a share list, 2 opens a ringer-mode choice and 3 opens a quit list.
 * Each test reads the dialog the item opened and clicks an entry or a button. It then checks the
 * started intent, the broadcast, the ringer mode, the toast or the finishing state.
 */
package country.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A static field outlives each activity, so it is reset here before every build.
		RingdroidActivity.maxVisibleRows = 10;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Assumes the item opens an AlertDialog, and returns the one shown most recently.
	 */
	private AlertDialog menu(int id) {
		main.onOptionsItemSelected(new RoboMenuItem(id));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idling the main looper runs the work the click posted before the caller asserts.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next started intent off the queue, or null when none was started, so each call
	 * sees a new one.
	 */
	private Intent started() {
		return shadowOf((Activity) main).getNextStartedActivity();
	}

	@Test
	public void addShortcutBroadcastsInstallShortcut() {
		main.onOptionsItemSelected(new RoboMenuItem(0));
		// Index 0 holds the shortcut, because it is the first broadcast sent in this test.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
		assertEquals(main.getString(R.string.app_name), sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertFalse(sent.getBooleanExtra("duplicate", true));
		assertEquals("Shortcut added", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersSmsSendChooserAndBrowser() {
		String subject = main.getString(R.string.txt_mailsubject), body = main.getString(R.string.txt_mailcontent);
		// Entry 0 opens an SMS view whose body is the subject and the text joined by one space.
		shadowOf(menu(1)).clickOnItem(0);
		Intent sms = started();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals(subject + " " + body, sms.getStringExtra("sms_body"));
		// Entry 1 starts an intent whose extra holds a plain-text send, with the subject and the
		// text kept apart.
		shadowOf(menu(1)).clickOnItem(1);
		Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(subject, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(body, send.getStringExtra(Intent.EXTRA_TEXT));
		// Entry 2 is a chooser whose text is the subject and the body run together with no space.
		shadowOf(menu(1)).clickOnItem(2);
		Intent browser = started();
		assertEquals(Intent.ACTION_CHOOSER, browser.getAction());
		send = browser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(subject + body, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void unsetRingtoneAppliesTheCheckedMode() {
		AudioManager audio = main.getSystemService(AudioManager.class);
		AlertDialog dialog = menu(2);
		// Entry 1 followed by OK applies silent mode.
		shadowOf(dialog).clickOnItem(1);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		dialog = menu(2);
		// When reopened, the list shows entry 0 checked, and OK with it gives vibrate, so the
		// checked entry is the one applied.
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		dialog = menu(2);
		// Entry 1 followed by Cancel leaves the mode unchanged.
		shadowOf(dialog).clickOnItem(1);
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	@Test
	public void quitDialogRatesShowsMoreAppsQuitsOrCancels() throws Exception {
		// Entry 3 only dismisses the list: nothing starts and the activity stays.
		shadowOf(menu(3)).clickOnItem(3);
		assertNull(started());
		assertFalse(main.isFinishing());
		// Entry 0 opens this app's store page and finishes.
		shadowOf(menu(3)).clickOnItem(0);
		assertEquals("market://details?id=country.ring", started().getDataString());
		assertTrue(main.isFinishing());

		// The finished activity is rebuilt before each further choice.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Entry 1 opens a store search by publisher and finishes.
		shadowOf(menu(3)).clickOnItem(1);
		assertEquals("market://search?q=pub:RingStudio", started().getDataString());
		assertTrue(main.isFinishing());

		// A file placed in usring/templis must be removed when entry 2 quits.
		File temp = new File(Environment.getExternalStorageDirectory(), "usring/templis/a.mp3");
		temp.getParentFile().mkdirs();
		assertTrue(temp.createNewFile());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(menu(3)).clickOnItem(2);
		assertFalse(temp.exists());
		assertTrue(main.isFinishing());
	}
}
