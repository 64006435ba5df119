package country.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import org.robolectric.shadows.ShadowEnvironment;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
	private SiteServer server;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new SiteServer(0, new File("src/main/assets"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void tearDown() {
		server.stop();
	}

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
		assertEquals(SiteServer.HOST + "/ringtones/index1.html", config.getString("url", ""));
		assertEquals("site-record", config.getString("admobrecord", ""));
		String[] tones = new File(Environment.getExternalStorageDirectory(), "usring/myRing").list();
		Arrays.sort(tones);
		assertEquals("[short_beep.amr, soft_chime.mp3]", Arrays.toString(tones));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("country.ring.action.ACTION_MAIN", next.getAction());
		assertTrue(activity.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(3, main.getTabHost().getTabWidget().getTabCount());
		System.out.println("Started: settings from " + config.getString("site", "") + ", tones "
				+ Arrays.toString(tones) + ", main screen with "
				+ main.getTabHost().getTabWidget().getTabCount() + " tabs");
	}
}
