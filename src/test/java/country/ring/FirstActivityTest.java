/*
 * Robolectric tests of the first launch. FirstActivity stores site settings from a local
 * SiteServer in the "config" preferences, copies the asset tones to usring/myRing on external
 * storage, starts the main action and finishes. launch() drives the background work by polling the
 * main looper. The tests then check the stored values, the copied files and the next started
 * activity. A failed fetch, or settings without a sites element, leaves the built-in defaults.
 */
package country.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
	private SiteServer server;

	@Before
	public void setUp() throws Exception {
		// The storage is marked mounted before each launch, because the copied tones are checked
		// under the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each test gets a new server, stopped in tearDown, so setting server.settings or stopping
		// the server affects one test only.
		server = new SiteServer(0, new File("src/main/assets"));
		server.proxyThisJvm();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls up to 100 times at 50 ms, about 5 s, idling the main looper each round so posted work
	 * runs, until the activity finishes. On a timeout it returns the activity unfinished, and the
	 * caller's assertions report it.
	 */
	private FirstActivity launch() throws InterruptedException {
		FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void launchLoadsSiteSettingsCopiesTonesAndOpensMain() throws Exception {
		FirstActivity activity = launch();
		SharedPreferences config = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		// The server's values replace the defaults: the url, the more-apps page and, checked
		// below, the six ad unit keys.
		assertEquals(SiteServer.HOST + "/ringtones/index1.html", config.getString("url", ""));
		assertEquals(SiteServer.HOST + "/more.html", config.getString("moreapk", ""));
		assertEquals("site-droid site-pre site-prelis site-prenet site-fulls site-record",
				units(config));
		// File.list gives no fixed order, so the names are sorted to make the comparison stable.
		String[] tones = new File(Environment.getExternalStorageDirectory(), "usring/myRing").list();
		Arrays.sort(tones);
		assertEquals("[short_beep.amr, soft_chime.mp3]", Arrays.toString(tones));
		// The next started intent must carry the main action. Building MainActivity from it checks
		// that it starts with three tabs.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("country.ring.action.ACTION_MAIN", next.getAction());
		assertTrue(activity.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(3, main.getTabHost().getTabWidget().getTabCount());
		System.out.println("Started: settings from " + config.getString("site", "") + ", tones "
				+ Arrays.toString(tones) + ", main screen with "
				+ main.getTabHost().getTabWidget().getTabCount() + " tabs");
	}

	/**
	 * Joins the six ad keys' values in a fixed order with single spaces. A missing key adds an
	 * empty value, and trim drops the leading space, so six missing keys give an empty string.
	 */
	private static String units(SharedPreferences config) {
		String text = "";
		for (String key : new String[] { "admobdroid", "admobPre", "admobPrelis", "admobPrenet",
				"admobfulls", "admobrecord" })
			text += " " + config.getString(key, "");
		return text.trim();
	}

	/**
	 * The expected fallback is the built-in site, its index page and the built-in unit names, with
	 * the activity still finishing.
	 */
	private void assertDefaults(FirstActivity activity) {
		SharedPreferences config = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		assertEquals("http://www.audio-catalog.example/ringtones/index1.html", config.getString("url", ""));
		assertEquals("http://www.audio-catalog.example", config.getString("site", ""));
		assertEquals("ADMOB_DROID_UNIT_ID ADMOB_PRE_UNIT_ID ADMOB_PRE_LIS_UNIT_ID "
				+ "ADMOB_PRE_NET_UNIT_ID ADMOB_FULLS_UNIT_ID ADMOB_RECORD_UNIT_ID", units(config));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void defaultsWithoutNetworkUnreachableSiteOrSitesElement() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the launch must keep the defaults.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertDefaults(launch());

		// A connected Wi-Fi network with settings that hold a site but no sites element still
		// yields the defaults.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		server.settings = "<config><site>http://other.example</site></config>";
		assertDefaults(launch());

		// With the server stopped the site is unreachable, which is the third case that must end
		// in defaults.
		server.stop();
		assertDefaults(launch());
	}

	@Test
	public void lastSitesElementWinsAndTonesAreCopiedOnce() throws Exception {
		// There are two sites elements, and the second one's values win as a whole, so admobdroid
		// from the first is not kept.
		server.settings = "<config><sites><url>http://first.example/a.html</url>"
				+ "<admobdroid>first</admobdroid></sites><sites><url>http://last.example/b.html</url>"
				+ "</sites></config>";
		FirstActivity activity = launch();
		SharedPreferences config = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		assertEquals("http://last.example/b.html", config.getString("url", ""));
		assertEquals("", config.getString("admobdroid", ""));

		File tone = new File(Environment.getExternalStorageDirectory(), "usring/myRing/soft_chime.mp3");
		// One copied tone is deleted and the app launched again; the file stays gone, which shows
		// the copy does not run a second time.
		assertTrue(tone.delete());
		launch();
		assertFalse(tone.exists());
	}
}
