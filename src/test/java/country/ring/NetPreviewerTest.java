/*
 * Robolectric tests for two single-file previewer activities that get a tone path in the
 * "oneringfile" extra. The tests cover playback, the play and close buttons, setting the file as a
 * system ringtone, notification or alarm, assigning it to a contact, and sharing it. A launch
 * helper writes a tone with a registered 65 s duration and starts the chosen activity fully set
 * up, then each test waits until the player reports playing before it clicks anything. Waiting,
 * view reading, media-row and default lookups, and the ring-type dialog all come from the static
 * helpers in RingPreviewerActivityTest. Setup mounts external storage and installs the media
 * provider under the "media" authority, which is what the rows and def helpers query.
 */
package country.ring;

import static country.ring.RingPreviewerActivityTest.await;
import static country.ring.RingPreviewerActivityTest.chooseType;
import static country.ring.RingPreviewerActivityTest.def;
import static country.ring.RingPreviewerActivityTest.image;
import static country.ring.RingPreviewerActivityTest.rows;
import static country.ring.RingPreviewerActivityTest.text;
import static country.ring.RingPreviewerActivityTest.tone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetPreviewerTest {
	/**
	 * Canonical path of the tone written for this test; the media-row lookups and the share URI
	 * check compare against it.
	 */
	private String path;
	private RingPreviewerActivitybynet net;
	private RingPreviewerActivitybylis lis;
	/**
	 * Keeps the controller so a test can drive the lifecycle further, as the close test does with
	 * destroy.
	 */
	private ActivityController<?> shown;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(media.MediaStoreProvider.class, "media");
	}

	@After
	public void tearDown() {
		// Only the activity the current test launched is non-null, so only its playing flag is
		// reset here.
		if (net != null)
			net.isPlayingFlag = false;
		if (lis != null)
			lis.playing = false;
	}

	private <T extends Activity> T launch(Class<T> c, String dir) throws Exception {
		// A 65000 ms duration is what makes the end label read "1:5"; dir picks the subfolder
		// under usring.
		path = tone(dir, "my_tone.mp3", 65000);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("oneringfile", path);
		// setup() runs create through resume, so playback may start after this returns; net() and
		// lis() wait for it.
		ActivityController<T> controller = Robolectric.buildActivity(c, i).setup();
		shown = controller;
		return controller.get();
	}

	private void net() throws Exception {
		net = launch(RingPreviewerActivitybynet.class, "myRing");
		await(() -> net.player.isPlaying());
	}

	private void lis() throws Exception {
		lis = launch(RingPreviewerActivitybylis.class, "templis");
		await(() -> lis.mediaPlayer.isPlaying());
	}

	@Test
	public void netPlaysFilePlayButtonTogglesAndCloseStops() throws Exception {
		net();
		// The name is shown with the underscore dropped and the extension kept, and 65 s is shown
		// as minutes:seconds with no zero padding.
		assertEquals("mytone.mp3", text(net, R.id.tv_song_name));
		assertEquals("1:5", text(net, R.id.tvend));
		// The first click stops the playing tone and swaps the icon to play; the second click
		// starts it again.
		net.findViewById(R.id.btnplay).performClick();
		assertFalse(net.player.isPlaying());
		assertEquals(R.drawable.play, image(net, R.id.btnplay));
		net.findViewById(R.id.btnplay).performClick();
		await(() -> net.player.isPlaying());
		net.findViewById(R.id.rutun).performClick();
		assertFalse(net.player.isPlaying());
		assertFalse(net.isPlayingFlag);
		assertTrue(net.isFinishing());
		// Destroying after close leaves the shadow player in END, so the player has been released
		// as well as stopped.
		shown.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(net.player).getState());
	}

	@Test
	public void netSetButtonsRegisterFileOnceAndSetDefaults() throws Exception {
		net();
		net.findViewById(R.id.alarm).performClick();
		assertFalse(net.player.isPlaying());
		// The rows format is id:ringtone notification alarm, so "1:001" is one media row, id 1,
		// with only the alarm flag set. Clicking alarm also stops the preview.
		assertEquals("1:001", rows(net, path));
		assertEquals("media#1", def(net, RingtoneManager.TYPE_ALARM));
		net.findViewById(R.id.ringtone).performClick();
		net.findViewById(R.id.notification).performClick();
		// The id is still 1 after two more clicks, so the file is registered once and each click
		// adds its flag to the same row.
		assertEquals("1:111", rows(net, path));
		assertEquals("media#1", def(net, RingtoneManager.TYPE_RINGTONE));
		assertEquals("media#1", def(net, RingtoneManager.TYPE_NOTIFICATION));
	}

	@Test
	public void netAssignWritesContactRingtoneAndShareSendsFile() throws Exception {
		net();
		net.findViewById(R.id.btn_assign).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(net).getNextStartedActivityForResult();
		assertEquals(0, pick.requestCode);
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		Uri contact = Uri.parse("content://com.android.contacts/contacts/7");
		// Picking contact 7 makes the activity update that contact with where "_id = 7"; the later
		// URI outside contacts produces the failure toast instead.
		shadowOf(net).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
		assertEquals(contact, shadowOf(net.getContentResolver()).getUpdateStatements().get(0).getUri());
		assertEquals("_id = 7", shadowOf(net.getContentResolver()).getUpdateStatements().get(0).getWhere());
		assertEquals("Set as ringtone", ShadowToast.getTextOfLatestToast());
		shadowOf(net).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/y")));
		assertEquals("Could not set ringtone", ShadowToast.getTextOfLatestToast());

		net.findViewById(R.id.btn_share).performClick();
		// Share starts a chooser, and the wrapped intent in EXTRA_INTENT is the send intent that
		// carries the file URI.
		Intent send = shadowOf(net).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void netRingTypeDialogSetsChosenDefault() throws Exception {
		net();
		// In this dialog, item 2 sets the alarm flag and the default alarm.
		chooseType(net, 2);
		assertEquals("1:001", rows(net, path));
		assertEquals("media#1", def(net, RingtoneManager.TYPE_ALARM));
	}

	@Test
	public void lisPlaysFilePlayButtonTogglesAndCloseStops() throws Exception {
		lis();
		assertEquals("mytone.mp3", text(lis, R.id.tv_song_name));
		assertEquals("1:5", text(lis, R.id.tvend));
		lis.findViewById(R.id.btnplay).performClick();
		assertFalse(lis.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, image(lis, R.id.btnplay));
		lis.findViewById(R.id.btnplay).performClick();
		await(() -> lis.mediaPlayer.isPlaying());
		lis.findViewById(R.id.rutun).performClick();
		assertFalse(lis.mediaPlayer.isPlaying());
		assertFalse(lis.playing);
		assertTrue(lis.isFinishing());
	}

	@Test
	public void lisRingTypeDialogSetsChosenDefault() throws Exception {
		lis();
		chooseType(lis, 1);
		assertEquals("1:010", rows(lis, path));
		assertEquals("media#1", def(lis, RingtoneManager.TYPE_NOTIFICATION));
		// Item 1 set the notification flag; item 2 now adds alarm on the same row, so 010 becomes
		// 011.
		chooseType(lis, 2);
		assertEquals("1:011", rows(lis, path));
	}
}
