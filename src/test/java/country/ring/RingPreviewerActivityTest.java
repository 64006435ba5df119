/*
 * Robolectric tests for the list previewer, which gets a list of title and path maps plus a start
 * index. The tests check playback, previous and next, the set-as buttons, the ring-type dialog,
 * contact assignment, sharing and close. The static helpers are also used by NetPreviewerTest.
 * tone creates a file and registers its duration with ShadowMediaPlayer. await pumps the main
 * looper until a condition holds. rows and def read back the media rows and the system defaults
 * through the "media" provider that setUp installs. Setup builds three tones of 65, 130 and 195
 * seconds, so each test can check the length label that belongs to the chosen item.
 */
package country.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RingPreviewerActivityTest {
	private final ArrayList<HashMap<String, String>> list = new ArrayList<>();
	private RingPreviewerActivity a;

	/**
	 * Writes a three-byte file under usring/dir in external storage and registers a duration of ms
	 * for its canonical path. The activity must open that same path string for the registered
	 * duration to apply, which is why the canonical form is returned.
	 */
	static String tone(String dir, String name, int ms) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "usring/" + dir + "/" + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		String path = f.getCanonicalPath();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
		return path;
	}

	/**
	 * Each round idles the main looper and checks the condition, then sleeps 50 ms so other
	 * threads can progress. It gives up after 100 rounds, about 5 s, and the final assert fails if
	 * the condition still does not hold.
	 */
	static void await(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				break;
			Thread.sleep(50);
		}
		assertTrue(cond.getAsBoolean());
	}

	/**
	 * Formats every media row whose _data equals path as id:ringtone notification alarm, joined by
	 * spaces. A row with id 2 and only alarm set reads "2:001". No matching row gives an empty
	 * string, and a file registered twice would show two entries.
	 */
	static String rows(Activity a, String path) {
		Cursor c = a.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id", "is_ringtone", "is_notification", "is_alarm" }, "_data=?", new String[] { path }, null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext())
			s.append(c.getInt(0)).append(':').append(c.getInt(1)).append(c.getInt(2)).append(c.getInt(3)).append(' ');
		c.close();
		return s.toString().trim();
	}

	static String def(Activity a, int type) {
		// Returns "none" when no default is set for the type, otherwise the authority#id form from
		// id().
		return id(RingtoneManager.getActualDefaultRingtoneUri(a, type));
	}

	static String id(Uri u) {
		// A URI with authority media whose last segment is 1 reads "media#1", which lets tests
		// compare defaults without the full path.
		return u == null ? "none" : u.getAuthority() + "#" + u.getLastPathSegment();
	}

	static int image(Activity a, int id) {
		// The resource id the button's current drawable was created from, compared against
		// R.drawable.play or stop.
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Opens dialog id 1, the ring-type chooser, selects the item, confirms with the positive
	 * button, then idles so posted work runs before the asserts.
	 */
	static void chooseType(Activity a, int item) {
		a.showDialog(1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(item);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(media.MediaStoreProvider.class, "media");
		// Tone i lasts 65000 * (i + 1) ms, so index 1 gives 130 s ("2:10") and index 2 gives 195 s
		// ("3:15"). The maps use the _title and _dir keys the activity reads from cur_list.
		for (int i = 0; i < 3; i++) {
			HashMap<String, String> m = new HashMap<>();
			m.put("_title", "tone " + i);
			m.put("_dir", tone("myRing", "tone_" + i + ".mp3", 65000 * (i + 1)));
			list.add(m);
		}
	}

	@After
	public void tearDown() {
		if (a != null)
			a.playing = false;
	}

	private String path(int i) {
		return list.get(i).get("_dir");
	}

	private void launch(int index) throws InterruptedException {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RingPreviewerActivity.class)
				.putExtra("cur_index", index).putExtra("cur_list", list);
		a = Robolectric.buildActivity(RingPreviewerActivity.class, i).setup().get();
		// Launching must start playback at the given index; every test begins from a playing
		// state.
		await(() -> a.mediaPlayer.isPlaying());
	}

	@Test
	public void playsChosenItemWithLengthAndPlayButtonStopsAndRestarts() throws Exception {
		launch(1);
		assertEquals("tone 1", text(a, R.id.tv_song_name));
		assertEquals("2:10", text(a, R.id.tvend));
		// While playing, the button shows the stop icon, and clicking it stops playback and shows
		// play.
		assertEquals(R.drawable.stop, image(a, R.id.btnplay));
		a.findViewById(R.id.btnplay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, image(a, R.id.btnplay));
		a.findViewById(R.id.btnplay).performClick();
		await(() -> a.mediaPlayer.isPlaying());
		assertEquals(R.drawable.stop, image(a, R.id.btnplay));
	}

	@Test
	public void prevAndNextMoveThroughListDisablingEndButtons() throws Exception {
		launch(0);
		// At index 0, previous is made unclickable rather than hidden.
		assertFalse(a.findViewById(R.id.btn_previewprev).isClickable());
		assertTrue(a.findViewById(R.id.btn_previewnext).isClickable());
		for (int i = 1; i <= 2; i++) {
			((TextView) a.findViewById(R.id.tvtime)).setText("9:9");
			a.findViewById(R.id.btn_previewnext).performClick();
			await(() -> a.mediaPlayer.isPlaying());
			assertEquals("0:0", text(a, R.id.tvtime));
		}
		assertEquals("tone 2", text(a, R.id.tv_song_name));
		assertEquals("3:15", text(a, R.id.tvend));
		assertTrue(a.findViewById(R.id.btn_previewprev).isClickable());
		// At the last index, only next is disabled; moving back to the middle enables both
		// buttons.
		assertFalse(a.findViewById(R.id.btn_previewnext).isClickable());
		a.findViewById(R.id.btn_previewprev).performClick();
		await(() -> a.mediaPlayer.isPlaying());
		assertEquals("tone 1", text(a, R.id.tv_song_name));
		assertEquals("2:10", text(a, R.id.tvend));
		assertTrue(a.findViewById(R.id.btn_previewprev).isClickable());
		assertTrue(a.findViewById(R.id.btn_previewnext).isClickable());
	}

	@Test
	public void setButtonsRegisterFileAndSetSystemDefaults() throws Exception {
		launch(0);
		a.findViewById(R.id.ringtone).performClick();
		assertFalse(a.mediaPlayer.isPlaying());
		// Ringtone then notification on tone 0 reuse row 1 (100 then 110). The alarm on tone 1
		// creates a new row 2, and the default alarm follows it to media#2.
		assertEquals("1:100", rows(a, path(0)));
		assertEquals("media#1", def(a, RingtoneManager.TYPE_RINGTONE));
		a.findViewById(R.id.notification).performClick();
		assertEquals("1:110", rows(a, path(0)));
		assertEquals("media#1", def(a, RingtoneManager.TYPE_NOTIFICATION));
		a.findViewById(R.id.btn_previewnext).performClick();
		await(() -> a.mediaPlayer.isPlaying());
		a.findViewById(R.id.alarm).performClick();
		assertEquals("2:001", rows(a, path(1)));
		assertEquals("media#2", def(a, RingtoneManager.TYPE_ALARM));
		assertEquals("Set as alarm", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ringTypeDialogSetsChosenDefault() throws Exception {
		launch(2);
		chooseType(a, 1);
		assertEquals("1:010", rows(a, path(2)));
		// Only the chosen type changes: the notification default is set while the ringtone default
		// stays unset.
		assertEquals("media#1", def(a, RingtoneManager.TYPE_NOTIFICATION));
		assertEquals("none", def(a, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void assignWritesContactRingtoneOrShowsFailure() throws Exception {
		launch(0);
		a.findViewById(R.id.btn_assign).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		assertEquals(0, pick.requestCode);
		Uri contact = Uri.parse("content://com.android.contacts/contacts/7");
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
		List<ShadowContentResolver.UpdateStatement> ups = shadowOf(a.getContentResolver()).getUpdateStatements();
		assertEquals(1, ups.size());
		assertEquals(contact, ups.get(0).getUri());
		assertEquals("_id = 7", ups.get(0).getWhere());
		// The contact's custom_ringtone value is the media row URI for the file, id 1.
		assertEquals("media#1", id(Uri.parse(ups.get(0).getContentValues().getAsString("custom_ringtone"))));
		assertEquals("Set as ringtone", ShadowToast.getTextOfLatestToast());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/contacts/lookup/x")));
		assertEquals("Could not set ringtone", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsFileThroughChooserAndCloseStopsAndFinishes() throws Exception {
		launch(0);
		a.findViewById(R.id.btn_share).performClick();
		// The started activity is the chooser; the send intent sits inside it under EXTRA_INTENT.
		Intent chooser = shadowOf(a).getNextStartedActivity(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(path(0))), send.getParcelableExtra(Intent.EXTRA_STREAM));
		a.findViewById(R.id.rutun).performClick();
		assertFalse(a.mediaPlayer.isPlaying());
		assertFalse(a.playing);
		assertTrue(a.isFinishing());
	}
}
