/*
 * Robolectric tests of MyLibrary, the web screen that browses the ringtone site, with a local
 * SiteServer answering its requests. launch() seeds the "config" preferences with the home url,
 * the site and a quit count, then builds the activity. The tests cover which links stay in the
 * page, the menu and search, and files fetched through the page's script interface and handed to a
 * previewer. They also cover cancelling a download, the back key with its rate prompt and quit
 * counting, and setting a file as a default sound.
 */
package country.ring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebViewClient;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import site.SiteServer;
import util.DownloadThread;

@RunWith(RobolectricTestRunner.class)
public class MyLibraryTest {
	/**
	 * HOME is the saved home page. FILES is the folder the tests download from; its file names
	 * match files in src/main/assets.
	 */
	private static final String HOME = SiteServer.HOST + "/ringtones/index1.html";
	private static final String FILES = SiteServer.HOST + "/ringtones/files/";
	private SiteServer server;
	private MyLibrary library;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new SiteServer(0, new File("src/main/assets"));
		server.proxyThisJvm();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * commit writes synchronously, so the activity reads these values during setup. The client's
	 * onPageStarted is then called by hand with HOME, so the activity reacts as it would to a page
	 * starting to load.
	 */
	private ShadowWebView launch(String quit) {
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putString("url", HOME).putString("site", SiteServer.HOST).putString("quit", quit).commit();
		library = Robolectric.buildActivity(MyLibrary.class).setup().get();
		shadowOf(library.webView).getWebViewClient().onPageStarted(library.webView, HOME, null);
		return shadowOf(library.webView);
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 100 times, 50 ms apart, idling the main looper so results posted from background
	 * work are handled. On a timeout it gives up silently and lets the caller's assertions fail.
	 */
	private void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Waits for a started activity and checks it is the given previewer. Its oneringfile extra
	 * must be the path of folder plus name under external storage. The file's bytes must equal the
	 * asset of that name, which shows the whole file arrived.
	 */
	private Intent awaitPreview(Class<?> previewer, String folder, String name) throws Exception {
		waitFor(() -> shadowOf(library).peekNextStartedActivity() != null);
		Intent preview = shadowOf(library).getNextStartedActivity();
		assertEquals(previewer.getName(), preview.getComponent().getClassName());
		File file = new File(Environment.getExternalStorageDirectory(), folder + name);
		assertEquals(file.getPath(), preview.getStringExtra("oneringfile"));
		assertArrayEquals(Files.readAllBytes(new File("src/main/assets", name).toPath()),
				Files.readAllBytes(file.toPath()));
		return preview;
	}

	/**
	 * Returns the newest dialog, which may be one shown earlier if the back key opened none.
	 */
	private AlertDialog pressBack() {
		library.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The quit count is stored as a string, and is null when it was never written.
	 */
	private String quitCount() {
		return library.getSharedPreferences("config", 0).getString("quit", null);
	}

	@Test
	public void opensSavedUrlKeepsSiteLinksAndSendsOthersToBrowser() {
		ShadowWebView web = launch("");
		// The first page loaded is the url saved in the preferences.
		assertEquals(HOME, web.getLastLoadedUrl());
		// The dialog is dismissed so the next check sees it reopened by a site link.
		library.loadingDialog.dismiss();
		WebViewClient client = web.getWebViewClient();
		// A link on the site host is taken over (true) and loaded in the view itself.
		assertTrue(client.shouldOverrideUrlLoading(library.webView, SiteServer.HOST + "/p2.html"));
		assertEquals(SiteServer.HOST + "/p2.html", web.getLastLoadedUrl());
		assertTrue(library.loadingDialog.isShowing());
		// A link to another host opens a browser view intent and leaves the page where it was.
		client.shouldOverrideUrlLoading(library.webView, "http://other.example/x");
		Intent browser = shadowOf(library).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://other.example/x", browser.getDataString());
		assertEquals(SiteServer.HOST + "/p2.html", web.getLastLoadedUrl());
	}

	@Test
	public void menuRefreshReloadsHomeLoadsSavedUrlAndSearchLoadsResults() {
		ShadowWebView web = launch("");
		library.webView.loadUrl(SiteServer.HOST + "/p2.html");
		// Refresh reloads the current page once, and home loads the saved url again.
		shadowOf(library).clickMenuItem(R.id.refresh);
		assertEquals(1, web.getReloadInvocations());
		shadowOf(library).clickMenuItem(R.id.home);
		assertEquals(HOME, web.getLastLoadedUrl());
		// A search intent arrives through onNewIntent. After idling, the view holds a results url
		// with the query given as wd.
		library.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "bells"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://www.baidu.com/s?wd=bells", web.getLastLoadedUrl());
	}

	@Test
	public void pageDownloadAndAuditFetchTheFileAndOpenTheirPreviewers() throws Exception {
		// The page's script interface is registered as apkshare. download saves to usring/myRing
		// and opens RingPreviewerActivitybynet; audit saves to usring/templis and opens
		// RingPreviewerActivitybylis.
		DemoJSInterface page = (DemoJSInterface) launch("").getJavascriptInterface("apkshare");
		page.download(FILES + "soft_chime.mp3");
		awaitPreview(RingPreviewerActivitybynet.class, "usring/myRing/", "soft_chime.mp3");
		// The progress dialog text is Loading followed by a whole percent, and the dialog is
		// closed once the file is done.
		assertTrue(shadowOf(library.cancelDialog).getMessage().toString().matches("Loading \\d+%"));
		assertFalse(library.cancelDialog.isShowing());
		page.audit(FILES + "short_beep.amr");
		awaitPreview(RingPreviewerActivitybylis.class, "usring/templis/", "short_beep.amr");
		// auditing is cleared once the audited file has been handed on.
		assertFalse(library.auditing);
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		launch("");
		DownloadThread download;
		// a half-sent request holds the stand-in's one dispatcher thread until closed
		try (Socket stall = new Socket("127.0.0.1", server.port())) {
			// While this socket stays open the download receives nothing, so the dialog must still
			// read 0% when the positive button cancels it.
			stall.getOutputStream().write("GET / HTTP/1.1\r\n".getBytes());
			new DemoJSInterface(library).download(FILES + "soft_chime.mp3");
			waitFor(() -> library.cancelDialog.isShowing());
			assertEquals("Loading 0%", shadowOf(library.cancelDialog).getMessage().toString());
			// The first entry of downloadThreads is the download just started.
			download = (DownloadThread) library.downloadThreads.get(0);
			click(library.cancelDialog, AlertDialog.BUTTON_POSITIVE);
		}
		// The socket is closed by now. join waits up to 10 s for the thread to end, and then the
		// test checks that no file reached usring/myRing and no previewer started.
		download.join(10000);
		assertFalse(library.cancelDialog.isShowing());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "usring/myRing/soft_chime.mp3").exists());
		assertNull(shadowOf(library).getNextStartedActivity());
	}

	@Test
	public void backGoesBackInPageElseEveryThirdQuitAsksToRate() {
		// A stored count of 3 makes the back dialog the rate prompt once the page cannot go back.
		ShadowWebView web = launch("3");
		web.setCanGoBack(true);
		// While the page can go back, back steps back once and shows the loading dialog rather
		// than any quit dialog.
		assertSame(library.loadingDialog, pressBack());
		assertEquals(1, web.getGoBackInvocations());
		web.setCanGoBack(false);
		// The negative button rates: it opens the store page, sets the count to 3 + 1000 = 1003
		// and finishes.
		click(pressBack(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("market://details?id=country.ring", shadowOf(library).getNextStartedActivity().getDataString());
		assertEquals("1003", quitCount());
		assertTrue(library.isFinishing());
		launch("3");
		// The positive button only quits, adding 1 to give 4.
		click(pressBack(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("4", quitCount());
		assertTrue(library.isFinishing());
	}

	@Test
	public void backOutsideRateTurnsOffersMoreAppsOrQuit() {
		// An empty count gives the More apps / Quit list, and either choice adds 1 to the count.
		launch("");
		// Entry 0 opens a store search for the publisher named by btn_store and finishes, with the
		// count going from 0 to 1.
		shadowOf(pressBack()).clickOnItem(0);
		assertEquals("market://search?q=pub:" + library.getString(R.string.btn_store),
				shadowOf(library).getNextStartedActivity().getDataString());
		assertEquals("1", quitCount());
		assertTrue(library.isFinishing());
		// At 1002 the rate prompt does not appear; entry 1 quits without starting anything and the
		// count becomes 1003.
		launch("1002");
		shadowOf(pressBack()).clickOnItem(1);
		assertNull(shadowOf(library).getNextStartedActivity());
		assertEquals("1003", quitCount());
		assertTrue(library.isFinishing());
	}

	@Test
	public void ringTypeDialogSetsChosenDefaultOrToastsMissingFile() throws Exception {
		// Registers media.MediaStoreProvider for the media authority, so the default-sound entries
		// can be stored and queried.
		Robolectric.setupContentProvider(media.MediaStoreProvider.class, "media");
		launch("");
		File tone = new File(Environment.getExternalStorageDirectory(), "usring/myRing/bell.mp3");
		tone.getParentFile().mkdirs();
		// A three-byte file is enough here, since the check looks at its path and whether it
		// exists.
		Files.write(tone.toPath(), new byte[] {1, 2, 3});
		library.currentRingFile = tone.getPath();
		// Dialog id 1 is the ring type choice, and entry 1 in it is notification.
		library.showDialog(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(1);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(library.getString(R.string.tip_set_notification_success), ShadowToast.getTextOfLatestToast());
		Uri set = RingtoneManager.getActualDefaultRingtoneUri(library, RingtoneManager.TYPE_NOTIFICATION);
		// The media row behind the default notification uri must point at the file and be flagged
		// as a notification, not as a ringtone.
		try (Cursor row = library.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {"_data", "is_notification", "is_ringtone"}, "_id=" + ContentUris.parseId(set), null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals(tone.getPath(), row.getString(0));
			assertEquals(1, row.getInt(1));
			assertEquals(0, row.getInt(2));
		}
		// For a missing file, the same dialog, reused by showDialog, shows the failure toast for
		// entry 2 (alarm) and sets no default alarm.
		library.currentRingFile = tone.getPath() + ".gone";
		library.showDialog(1);
		shadowOf(dialog).clickOnItem(2);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(library.getString(R.string.tip_set_alarm_failed), ShadowToast.getTextOfLatestToast());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(library, RingtoneManager.TYPE_ALARM));
	}
}
