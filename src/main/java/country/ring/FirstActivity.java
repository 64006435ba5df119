/*
 * Splash screen that shows the first layout and, on a separate thread, runs FirstActivityInitTask,
 * keeping a FirstActivityHandler in handler. loadAdConfig fetches the remote site and ad-unit
 * settings into preferences, or saves fixed defaults when offline or when the fetch fails. On
 * first run it also copies the bundled assets into the myRing folder. openMainScreen then launches
 * the package's ACTION_MAIN action and closes this screen. The start preference records that the
 * asset copy has succeeded once.
 */
package country.ring;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.ConnectivityUtil;
import util.FileUtil;
import util.Logger;
import util.PreferenceStore;
import util.SiteConfig;
import util.SiteConfigLoader;

public class FirstActivity extends Activity {
	private String url = "";
	private String admobFullsId = "";
	private String admobDroidId = "";
	private String admobPreId = "";
	private String admobPreListId = "";
	private String admobPreNetId = "";
	private String admobRecordId = "";
	private String siteUrl = "";
	private String moreAppUrl = "";

	private String startFlag;

	/**
	 * Whichever branch runs, the same nine keys are saved, so readers such as MyLibrary always
	 * find url, site and admobfulls afterwards.
	 */
	final void loadAdConfig() {
		if (ConnectivityUtil.isNetworkAvailable(this)) {
			try {
				Logger.debug("Logger", "Begin ");
				SiteConfig siteConfig = SiteConfigLoader.fetchSites();

				url = siteConfig.getUrl();
				siteUrl = siteConfig.getSite();
				admobRecordId = siteConfig.getAdmobRecord();
				moreAppUrl = siteConfig.getMoreApk();
				admobDroidId = siteConfig.getAdmobDroid();
				admobPreId = siteConfig.getAdmobPre();
				admobPreListId = siteConfig.getAdmobPreLis();
				admobPreNetId = siteConfig.getAdmobPreNet();
				admobFullsId = siteConfig.getAdmobFulls();
				Logger.debug("Logger", "admobfulls first " + admobFullsId);
				PreferenceStore prefer = new PreferenceStore(FirstActivity.this);
				prefer.savePreference("url", url);
				prefer.savePreference("site", siteUrl);
				prefer.savePreference("moreapk", moreAppUrl);

				prefer.savePreference("admobdroid", admobDroidId);
				prefer.savePreference("admobPre", admobPreId);
				prefer.savePreference("admobPrelis", admobPreListId);
				prefer.savePreference("admobPrenet", admobPreNetId);

				prefer.savePreference("admobfulls", admobFullsId);
				prefer.savePreference("admobrecord", admobRecordId);

			} catch (Exception e) {
				PreferenceStore prefer = new PreferenceStore(FirstActivity.this);
				prefer.savePreference("url",
						"http://www.audio-catalog.example/ringtones/index1.html");
				prefer.savePreference("site", "http://www.audio-catalog.example");
				prefer.savePreference("moreapk", moreAppUrl);

				prefer.savePreference("admobdroid", "ADMOB_DROID_UNIT_ID");
				prefer.savePreference("admobPre", "ADMOB_PRE_UNIT_ID");
				prefer.savePreference("admobPrelis", "ADMOB_PRE_LIS_UNIT_ID");
				prefer.savePreference("admobPrenet", "ADMOB_PRE_NET_UNIT_ID");

				prefer.savePreference("admobfulls", "ADMOB_FULLS_UNIT_ID");
				prefer.savePreference("admobrecord","ADMOB_RECORD_UNIT_ID");
			}
		} else {
			PreferenceStore prefer = new PreferenceStore(FirstActivity.this);
			prefer.savePreference("url",
					"http://www.audio-catalog.example/ringtones/index1.html");
			prefer.savePreference("site", "http://www.audio-catalog.example");
			prefer.savePreference("moreapk", moreAppUrl);

			prefer.savePreference("admobdroid", "ADMOB_DROID_UNIT_ID");
			prefer.savePreference("admobPre", "ADMOB_PRE_UNIT_ID");
			prefer.savePreference("admobPrelis", "ADMOB_PRE_LIS_UNIT_ID");
			prefer.savePreference("admobPrenet", "ADMOB_PRE_NET_UNIT_ID");

			prefer.savePreference("admobfulls", "ADMOB_FULLS_UNIT_ID");
			prefer.savePreference("admobrecord","ADMOB_RECORD_UNIT_ID");
		}
		PreferenceStore prefer = new PreferenceStore(FirstActivity.this);
		// An empty start value is taken as first run. start becomes "2" only when the copy reports
		// success, so a failed copy is retried on the next launch.
		startFlag = prefer.loadPreference("config", "start");
		if ("".equals(startFlag)) {
			if (copyAssetsToStorage()) {
				startFlag = "2";
				prefer.savePreference("start", startFlag);
			}
		}

	}

	/**
	 * Copies one asset in 1 KB chunks and skips any target that already exists, so earlier copies
	 * are not overwritten. I/O errors are only logged.
	 */
	private void copyAsset(String assetName, String targetPath) {
		File file1 = new File(targetPath);
		if (!file1.exists()) {
			InputStream is = null;
			OutputStream os = null;
			BufferedInputStream bufis = null;
			BufferedOutputStream bufos = null;
			byte[] buff = null;
			try {
				is = (FirstActivity.this.getAssets().open(assetName));
				bufis = new BufferedInputStream(is);
				os = new FileOutputStream(targetPath);
				bufos = new BufferedOutputStream(os);

				buff = new byte[1024];
				int len = -1;
				while ((len = bufis.read(buff)) != -1) {
					bufos.write(buff, 0, len);
					bufos.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A partly written copy is not left behind.
				file1.delete();
			} finally {
				// Each stream is closed in its own try, so one failing close does not stop the
				// others from closing.
				if (bufis != null) {
					try {
						bufis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (bufos != null) {
					try {
						bufos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	Handler handler;

	/**
	 * The action is the package name plus ".action.ACTION_MAIN"; for a package country.ring that
	 * is country.ring.action.ACTION_MAIN. Calling finish keeps back from returning to the splash.
	 */
	final void openMainScreen() {
		setProgressBarVisibility(false);
		String packageName = getPackageName();
		Intent intent = new Intent(packageName + ".action.ACTION_MAIN");
		startActivity(intent);
		finish();
	}

	/**
	 * Returns true only when storage is mounted and listing and copying every top-level asset
	 * finishes without an exception. I/O errors on single files are caught inside copyAsset and do
	 * not make the result false.
	 */
	private boolean copyAssetsToStorage() {
		Logger.debug("Logger", "push file");
		boolean flag = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			try {
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					String assetNames[] = null;
					String ringDir = Environment.getExternalStorageDirectory()
							.getPath() + "/usring/myRing/";
					// The folder is created first so FileOutputStream has a parent directory to
					// write into.
					FileUtil.createDirectory(ringDir);
					assetNames = getResources().getAssets().list("");
					for (int i = 0; i < assetNames.length; i++) {
						String targetPath = ringDir + assetNames[i];
						copyAsset(assetNames[i], targetPath);
					}

					flag = true;
				}
			} catch (Exception exception) {
			}
		}

		return flag;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.first);
		setProgressBarVisibility(true);
		// The handler is created on the main thread before the worker starts, so it is bound to
		// the main looper and ready for posts.
		handler = new FirstActivityHandler(this);
		Runnable runnable = new FirstActivityInitTask(this);
		new Thread(runnable).start();

	}
}
