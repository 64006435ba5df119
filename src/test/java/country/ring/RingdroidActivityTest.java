/*
 * Robolectric tests for the folder list screen that shows tones from usring/myRing in external
 * storage, newest first. The tests cover the size, length and type shown per row, a ten-row first
 * page that grows on scroll, text filtering, the per-item preview, rename and delete dialog, the
 * refresh menu, and the back-key dialogs backed by a quit counter. The tone helper controls each
 * file's length, modification time and registered duration, so sorting and labels can be
 * predicted. Tests drive dialogs through the latest AlertDialog and idle the main looper after
 * each button press. The page size is a static field, so setUp sets it to 10 before every test.
 */
package country.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RingdroidActivityTest {
	private File dir;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Static, so it is set on every run to give a known page of ten rows regardless of earlier
		// tests.
		RingdroidActivity.maxVisibleRows = 10;
		dir = new File(Environment.getExternalStorageDirectory(), "usring/myRing");
		dir.mkdirs();
	}

	/**
	 * The modification time is a fixed base minus age seconds, so a larger age sorts later in the
	 * newest-first list. bytes sets the file length shown as size, and ms sets the length label.
	 */
	private File tone(String name, int bytes, long age, int ms) throws Exception {
		File f = new File(dir, name);
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			r.setLength(bytes);
		}
		f.setLastModified(1_700_000_000_000L - age * 1000);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getCanonicalPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
		return f;
	}

	/**
	 * File tone_i gets age n - i, so tone_n is the newest and first in the list and tone_01 is the
	 * oldest and last.
	 */
	private void tones(int n) throws Exception {
		for (int i = 1; i <= n; i++)
			tone(String.format("tone_%02d.mp3", i), 10, n - i, 1000);
	}

	/**
	 * When quit is non-null, it is stored as the "quit" count in the "config" preferences before
	 * the activity starts, so the back-key logic reads it.
	 */
	private static RingdroidActivity launch(String quit) {
		if (quit != null)
			RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("quit", quit).commit();
		return Robolectric.buildActivity(RingdroidActivity.class).setup().get();
	}

	private static List<String> titles(RingdroidActivity a) {
		List<String> t = new ArrayList<>();
		for (int i = 0; i < a.getListView().getAdapter().getCount(); i++)
			t.add((String) ((Map) a.getListView().getAdapter().getItem(i)).get("_title"));
		return t;
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Presses a button on the most recent dialog, then idles the looper so the handler's effects,
	 * such as file changes and toasts, are visible.
	 */
	private static void click(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicking a row opens an action dialog; the tests use action 0 to preview, 1 to rename and 2
	 * to delete.
	 */
	private static void itemAction(RingdroidActivity a, int row, int action) {
		shadowOf(a.getListView()).performItemClick(row);
		shadowOf(dialog()).clickOnItem(action);
	}

	private static void back(RingdroidActivity a) {
		// Back must be consumed (true) because the activity shows its own dialog instead of
		// closing at once.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	private static String quitCount() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("quit", null);
	}

	@Test
	public void myRingTabListsNewestFirstWithIconSizeAndLength() throws Exception {
		tone("old_song.mp3", 2048, 20, 65_000);
		// 1.5 MiB is 1572864 bytes, shown as "1.5M", while 2048 bytes shows as "2K". 185 s shows
		// as "3:5" and 65 s as "1:5".
		tone("new_beep.amr", 3 * 1024 * 1024 / 2, 0, 185_000);
		// An empty file with no registered duration lists with size "0K" and an empty length.
		new File(dir, "mid.mp3").createNewFile();
		new File(dir, "mid.mp3").setLastModified(1_700_000_000_000L - 10_000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The list screen is hosted inside MainActivity under the "MYRING" tag.
		RingdroidActivity a = (RingdroidActivity) main.getLocalActivityManager().getActivity("MYRING");
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < a.getListView().getAdapter().getCount(); i++) {
			Map m = (Map) a.getListView().getAdapter().getItem(i);
			rows.add(m.get("_title") + "|" + m.get("_album") + "|" + m.get("_artist") + "|"
					+ (m.get("_id").equals(R.drawable.type_ringtone_mp3) ? "mp3" : "amr"));
		}
		// Titles drop the extension and turn underscores into spaces. The icon stored under _id is
		// the mp3 drawable for .mp3 files and a different one for .amr.
		assertEquals("[new beep|Size: 1.5M|Length: 3:5|amr, mid|Size: 0K||mp3, old song|Size: 2K|Length: 1:5|mp3]",
				rows.toString());
	}

	@Test
	public void sameTimesCompareEqualAndAPlainFileInPlaceOfTheFolderListsNothing() throws Exception {
		File a = tone("a.mp3", 10, 5, 1000), b = tone("b.mp3", 10, 5, 1000);
		assertEquals(0, new FileDateComparator().compare(a, b));
		// Replacing the folder with a plain file of the same name must give an empty list, with no
		// failure.
		assertTrue(a.delete() && b.delete() && dir.delete() && dir.createNewFile());
		assertEquals(0, titles(launch(null)).size());
	}

	@Test
	public void showsTenRowsThenTheRestWhenScrolledToTheEnd() throws Exception {
		tones(25);
		RingdroidActivity a = launch(null);
		ListView list = a.getListView();
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// These are scroll state constants: 0 is idle and 1 is touch scroll. The first view ends
		// at row 5 of 10, so stopping there does not load more.
		scroll.onScroll(list, 0, 5, 10);
		scroll.onScrollStateChanged(list, 0);
		assertEquals(10, a.getListView().getAdapter().getCount());
		scroll.onScroll(list, 5, 5, 10);
		// Reaching the end (5 + 5 = 10) loads nothing while a touch scroll is still going; the
		// rest loads only when the list goes idle.
		scroll.onScrollStateChanged(list, 1);
		assertEquals(10, a.getListView().getAdapter().getCount());
		scroll.onScrollStateChanged(list, 0);
		assertEquals(25, a.getListView().getAdapter().getCount());
		assertEquals("tone 01", titles(a).get(24));
	}

	@Test
	public void pageIsTenRowsAgainWhenTonesArriveInAnEmptyFolder() throws Exception {
		RingdroidActivity a = launch(null);
		assertEquals(0, titles(a).size());
		tones(12);
		// Menu item 6 is refresh. The reload still applies the ten-row page, even though the
		// folder was empty at launch.
		shadowOf(a).clickMenuItem(6);
		assertEquals(10, titles(a).size());
	}

	@Test
	public void searchFilterMatchesTitlesAndClearingRestoresThePage() throws Exception {
		tones(12);
		RingdroidActivity a = launch(null);
		EditText filter = a.findViewById(R.id.search_filter);
		// Matching ignores case: "E 0" hits tone 01 to tone 09 but not 10 to 12. Newest first,
		// tone 01 is therefore at index 8.
		filter.setText("E 0");
		assertEquals(9, titles(a).size());
		assertEquals("tone 01", titles(a).get(8));
		filter.setText("");
		assertEquals(10, titles(a).size());
		assertEquals("tone 12", titles(a).get(0));
		filter.setText("TONE");
		// "TONE" matches all twelve files, yet only ten rows show, because the filter runs over
		// the loaded page and not the whole folder.
		assertEquals(10, titles(a).size());
	}

	private void fourTones() throws Exception {
		tone("Sunrise_Chime.mp3", 10, 0, 1000);
		tone("Owl_Hoot.amr", 10, 10, 1000);
		tone("Morning Bell.mp3", 10, 20, 1000);
		tone("bell_x.ogg", 10, 30, 1000);
	}

	@Test
	public void deletingFilterTextWidensTheMatchesAgain() throws Exception {
		fourTones();
		RingdroidActivity a = launch(null);
		EditText filter = a.findViewById(R.id.search_filter);
		filter.setText("h");
		assertEquals("[Sunrise Chime, Owl Hoot]", titles(a).toString());
		filter.setText("ho");
		assertEquals("[Owl Hoot]", titles(a).toString());
		// Going back to "h" restores both matches, so each change filters the full page again and
		// not the previous result.
		filter.setText("h");
		assertEquals("[Sunrise Chime, Owl Hoot]", titles(a).toString());
	}

	@Test
	public void scrollingWhileFilteredKeepsTheUnfilteredPageAndDeleteActsOnTheShownRow() throws Exception {
		fourTones();
		// The fillers are all older than the four named tones, so they fill the rest of the first
		// page after them.
		for (int i = 1; i <= 10; i++)
			tone(String.format("filler_%02d.amr", i), 10, 30 + i, 1000);
		RingdroidActivity a = launch(null);
		EditText filter = a.findViewById(R.id.search_filter);
		filter.setText("owl");
		ListView list = a.getListView();
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// Scrolling to the end of the one-row filtered view must not load more rows; after
		// clearing, the page is still ten.
		scroll.onScroll(list, 0, 1, 1);
		scroll.onScrollStateChanged(list, 0);
		assertEquals("[Owl Hoot]", titles(a).toString());
		filter.setText("");
		assertEquals(10, titles(a).size());
		assertEquals("[Sunrise Chime, Owl Hoot]", titles(a).subList(0, 2).toString());
		// Row 1 of the restored list is Owl Hoot; deleting it removes that file and leaves the row
		// before it alone.
		itemAction(a, 1, 2);
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(dir, "Owl_Hoot.amr").exists());
		assertTrue(new File(dir, "Sunrise_Chime.mp3").exists());
	}

	@Test
	public void itemDialogPreviewsAndRenames() throws Exception {
		tone("a_tone.mp3", 10, 0, 1000);
		File old = tone("b_tone.mp3", 10, 10, 1000);
		RingdroidActivity a = launch(null);
		itemAction(a, 1, 0);
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(RingPreviewerActivity.class.getName(), preview.getComponent().getClassName());
		// The preview gets the index of the clicked row and the whole list as it is shown.
		assertEquals(1, preview.getIntExtra("cur_index", -1));
		assertEquals(2, ((List) preview.getSerializableExtra("cur_list")).size());

		itemAction(a, 1, 1);
		((EditText) dialog().findViewById(R.id.username_edit)).setText("My Tone");
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(old.exists());
		// The new name has its spaces turned into underscores and keeps the old extension. The row
		// keeps its position with the new title.
		assertTrue(new File(dir, "My_Tone.mp3").exists());
		assertEquals("[a tone, My Tone]", titles(a).toString());
		assertEquals("Renamed", ShadowToast.getTextOfLatestToast());

		itemAction(a, 0, 1);
		((EditText) dialog().findViewById(R.id.username_edit)).setText("My Tone");
		click(AlertDialog.BUTTON_POSITIVE);
		// Renaming to a name that already exists changes neither file nor list, and shows the
		// exists toast.
		assertEquals("A file with that name exists", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(dir, "a_tone.mp3").exists() && new File(dir, "My_Tone.mp3").exists());
		assertEquals("[a tone, My Tone]", titles(a).toString());
	}

	@Test
	public void itemDialogDeletesAndReportsAVanishedFile() throws Exception {
		File first = tone("a_tone.mp3", 10, 0, 1000);
		File second = tone("b_tone.mp3", 10, 10, 1000);
		RingdroidActivity a = launch(null);
		itemAction(a, 0, 2);
		// The negative button cancels the delete and leaves the file in place.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(first.exists());
		itemAction(a, 0, 2);
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(first.exists());
		assertEquals("[b tone]", titles(a).toString());
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());

		assertTrue(second.delete());
		itemAction(a, 0, 2);
		click(AlertDialog.BUTTON_POSITIVE);
		// Deleting a file that has already vanished reports failure and keeps its row.
		assertEquals("Delete failed", ShadowToast.getTextOfLatestToast());
		assertEquals("[b tone]", titles(a).toString());
	}

	@Test
	public void renameAndDeleteWhileFilteredChangeOnlyTheShownRow() throws Exception {
		fourTones();
		RingdroidActivity a = launch(null);
		EditText filter = a.findViewById(R.id.search_filter);
		filter.setText("owl");
		itemAction(a, 0, 1);
		((EditText) dialog().findViewById(R.id.username_edit)).setText("Night Owl");
		click(AlertDialog.BUTTON_POSITIVE);
		filter.setText("");
		assertEquals("[Sunrise Chime, Night Owl, Morning Bell, bell x]", titles(a).toString());
		// Renaming while filtered leaves the other rows and their paths unchanged; row 0 still
		// points at Sunrise_Chime.mp3.
		assertEquals(new File(dir, "Sunrise_Chime.mp3").getCanonicalPath(), ((Map) a.getListView().getAdapter().getItem(0)).get("_dir"));

		filter.setText("owl");
		itemAction(a, 0, 2);
		click(AlertDialog.BUTTON_POSITIVE);
		// The renamed file kept its .amr extension, and the filtered row 0 now maps to it.
		assertFalse(new File(dir, "Night_Owl.amr").exists());
		filter.setText("");
		assertEquals("[Sunrise Chime, Morning Bell, bell x]", titles(a).toString());
	}

	@Test
	public void refreshMenuReloadsTheFolder() throws Exception {
		tone("a_tone.mp3", 10, 10, 1000);
		RingdroidActivity a = launch(null);
		((EditText) a.findViewById(R.id.search_filter)).setText("zzz");
		tone("new_one.amr", 10, 0, 1000);
		shadowOf(a).clickMenuItem(6);
		assertEquals("[new one, a tone]", titles(a).toString());
		// Refresh reloads the folder and also clears the filter text, so the new file shows at
		// once.
		assertEquals("", ((EditText) a.findViewById(R.id.search_filter)).getText().toString());
	}

	@Test
	public void backKeyAsksForARatingOnEveryThirdQuitBelow1000() {
		RingdroidActivity a = launch("3");
		back(a);
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("market://details?id=country.ring", shadowOf(a).getNextStartedActivity().getDataString());
		// With a count of 3, back shows the rating prompt. The negative button opens the store
		// details page and adds 1000, so 3 becomes 1003; the positive button adds only 1, so 3
		// becomes 4. Both finish the activity.
		assertEquals("1003", quitCount());
		assertTrue(a.isFinishing());

		a = launch("3");
		back(a);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("4", quitCount());
		assertTrue(a.isFinishing());

		a = launch("1002");
		back(a);
		// 1002 is also a multiple of three, but at this count the plain exit dialog appears
		// instead of the rating prompt.
		assertEquals("Exit", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void backKeyQuitDialogShowsMoreAppsQuitsOrCancels() {
		RingdroidActivity a = launch("4");
		back(a);
		shadowOf(dialog()).clickOnItem(2);
		// Item 2 cancels: the count is unchanged and the activity keeps running.
		assertEquals("4", quitCount());
		assertFalse(a.isFinishing());
		back(a);
		shadowOf(dialog()).clickOnItem(0);
		// Item 0 opens the store search link, adds one to the count and finishes.
		assertEquals("market://search?q=pub:RingStudio", shadowOf(a).getNextStartedActivity().getDataString());
		assertEquals("5", quitCount());
		assertTrue(a.isFinishing());

		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().clear().commit();
		a = launch(null);
		back(a);
		shadowOf(dialog()).clickOnItem(1);
		// With no stored count, item 1 quits and stores "1", so a missing count counts as 0.
		assertEquals("1", quitCount());
		assertTrue(a.isFinishing());
	}
}
