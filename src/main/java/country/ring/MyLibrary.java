/*
 * Web library tab: a WebView loads the home URL saved in preferences and exposes DemoJSInterface
 * to page scripts as apkshare, whose downloads set currentRingFile for the preview methods. It
 * also loads an interstitial ad from the saved admobfulls id and tracks download threads so they
 * can be cancelled. It keeps dialogs for loading, ringtone type, rating and quitting. The back key
 * walks web history first, and only then uses the stored quit count to pick the rate dialog or the
 * interstitial followed by the quit dialog.
 */
package country.ring;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import util.DownloadThread;
import util.Logger;
import util.PreferenceStore;
import util.ProgressWebView;

public class MyLibrary extends Activity {
	
	private MediaPlayer mediaPlayer;
	/**
	 * Raw list; stopDownloadThreads casts each entry to DownloadThread.
	 */
	ArrayList downloadThreads = new ArrayList();
	ProgressDialog cancelDialog;
	ProgressDialog loadingDialog;

	String currentRingFile;
	boolean busy = false;
	int index = 0;
	private boolean paused = false;
	boolean auditing = false;
	private String logTag = "Logger";

	String siteUrl;
	// The page that last started loading; only the site's own pages may use the page bridge.
	String pageUrl;

	private String homeUrl;
	/**
	 * Read once in onCreate; an empty string is treated as no count saved yet.
	 */
	private String quitCount;

	private String admobFullsId;

	private InterstitialAd interstitialAd;
	private final String ringDir;
	LibraryHandler handler;

	/**
	 * Only live threads receive cancel, but the list is cleared either way.
	 */
	public void stopDownloadThreads() {
		for (int i = 0; i < downloadThreads.size(); i++) {
			DownloadThread thread = (DownloadThread) downloadThreads.get(i);
			if (thread != null && thread.isAlive()) {
				thread.cancel();
			}
		}

		downloadThreads.clear();
	}
	WebView webView;
	/**
	 * Runs before onCreate, so handler and mediaPlayer exist before any lifecycle callback.
	 * ringDir follows the same external-or-/data rule as the downloads.
	 */
	public MyLibrary() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ringDir = Environment.getExternalStorageDirectory().getPath()
					+ "/usring/myRing/";

		} else {
			ringDir = "/data/usring/myRing/";
		}
		handler = new LibraryHandler(this);

		mediaPlayer = new MediaPlayer();
	}
	

	/**
	 * Only ACTION_SEARCH intents are handled. The query is URL-encoded into a search address and
	 * posted to handler as message 11 with no delay, so "rain drop" ends in wd=rain%20drop.
	 */
	private void handleSearchIntent(Intent searchintent) {
		if (Intent.ACTION_SEARCH.equals(searchintent.getAction())) {
			String query = searchintent.getStringExtra(SearchManager.QUERY);
			Message m = new Message();
			m.what = 11;
			m.obj = "http://www.baidu.com/s?wd=" + Uri.encode(query);
			handler.sendMessageDelayed(m, 0);
		}
	}
	
	/**
	 * Adds quitint to the count read in onCreate: a stored "4" plus 1 saves "5", and with no
	 * stored count quitint is saved alone. The quitCount field itself is not updated here.
	 */
	protected void addQuitCount(int quitint) {
		PreferenceStore prefer = new PreferenceStore(MyLibrary.this);
		if ("".equals(quitCount)) {
			prefer.savePreference("quit", "" + quitint);
		} else {
			prefer.savePreference("quit", ""+ (quitint+Integer.valueOf(quitCount)));
		}
	}
	
	/**
	 * StoreClickListener receives the tapped index in this three-item order.
	 */
	public void showQuitDialog(final Context context) {

		String[] items = {
				context.getResources().getString(R.string.btn_gengduo),
				context.getResources().getString(R.string.txt_quit_body),
				context.getResources().getString(R.string.btn_cancel) };
		new AlertDialog.Builder(context)
				.setTitle(R.string.txt_quit_title)
				.setItems(items, new StoreClickListener(this))
				.show();
	}

	/**
	 * Only id 1 builds a dialog, a ring_types single-choice list with item 0 preselected; any
	 * other id returns null.
	 */
	protected AlertDialog createRingPickerDialog(int id) {
		AlertDialog alertdialog = null;
		switch (id) {
		case 1:
			android.app.AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(
					this)).setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.ring_picker_title);
			builder.setSingleChoiceItems(R.array.ring_types,
					0, new RingtoneTypeListener(this))
					.setPositiveButton(R.string.alertdialog_ok,
							new SetRingtoneListener(this)).setNegativeButton(
							R.string.alertdialog_cancel,
							new LibraryCancelListener(this));
			alertdialog = builder.create();
			break;
		}
		return alertdialog;
	}

	/**
	 * currentRingFile holds the path set by the latest DemoJSInterface call, so this previews the
	 * most recent download.
	 */
	public void openLocalPreview() {
		Intent intent = new Intent(this, RingPreviewerActivitybylis.class);
		intent.putExtra("oneringfile", currentRingFile);
		startActivity(intent);
	}

	public void showRateDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(this.getResources().getString(R.string.quitename_notice))
				.setMessage(this.getResources().getString(R.string.quitename_connect))
				.setIcon(R.drawable.icon)
				.setPositiveButton(this.getResources().getString(R.string.quitename_quite), new ExitClickListener(this))
				.setNegativeButton(this.getResources().getString(R.string.quitename_rate),new RateListener(this)).show();
	}

	public void openNetPreview() {
		Intent netIntent = new Intent(this, RingPreviewerActivitybynet.class);
		netIntent.putExtra("oneringfile", currentRingFile);
		startActivity(netIntent);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylibrary);

		cancelDialog = new ProgressDialog(this);
		cancelDialog.setButton(getString(R.string.btn_cancel),
				new CancelLoadListener(this));

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Web loading...");
		loadingDialog.show();

		this.webView = ((ProgressWebView) findViewById(R.id.webview));
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);
		this.webView.setBackgroundColor(Color.BLACK);
		PreferenceStore prefer = new PreferenceStore(this);
		// These config keys are the ones FirstActivity.loadAdConfig saves. url is the home page,
		// and site is the prefix that DemoJSInterface checks pageUrl against.
		admobFullsId = prefer.loadPreference("config",
				"admobfulls");
		this.quitCount = prefer.loadPreference("config", "quit");
		this.homeUrl = prefer.loadPreference("config", "url");
		this.siteUrl = prefer.loadPreference("config", "site");

		this.webView.loadUrl(this.homeUrl);
		  interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(admobFullsId);
	    interstitialAd.setAdListener(new LibraryAdListener(this));

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		this.webView.setWebViewClient(new LibraryWebViewClient(this));
		DemoJSInterface jsInterface = new DemoJSInterface(this);
		// Page scripts reach this object as window.apkshare.
		this.webView.addJavascriptInterface(jsInterface, "apkshare");

	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = createRingPickerDialog(id);
			break;

		}
		return dialog;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.apk_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}


	/**
	 * Back always returns true, so the system never handles it here. With a saved count, a
	 * multiple of 3 below 1000 (0, 3 or 999) shows the rate dialog. Any other value (4 or 1002)
	 * shows the interstitial if it has loaded and then the quit dialog.
	 */
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {
		boolean flag = true;
		if (keycode == KeyEvent.KEYCODE_BACK) {
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
			if (webView.canGoBack())
				webView.goBack();
			else if (!"".equals(quitCount)) {
				int quitCint = Integer.parseInt(quitCount);
				if (quitCint % 3 == 0 && quitCint < 1000)
					showRateDialog(this);
				else {
					if (interstitialAd.isLoaded()) {
						Logger.debug(logTag, "fulls");
						interstitialAd.show();
					} else {
						Logger.debug(logTag,"Interstitial ad was not ready to be shown.");
					}
					Logger.debug(logTag, "4");
					showQuitDialog(this);
				}
			} else {

				showQuitDialog(this);
			}
		} else {
			flag = super.onKeyDown(keycode, keyevent);
		}
		return flag;
	}

	protected void onDestroy() {
		// The MediaPlayer created in the constructor is released before superclass teardown.
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * The new intent replaces the stored one so getIntent returns it, and any search it carries
	 * then runs.
	 */
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		handleSearchIntent(intent);
	}

	public boolean onOptionsItemSelected(MenuItem menuitem) {
		super.onOptionsItemSelected(menuitem);
		switch (menuitem.getItemId()) {
		case 5:
			onSearchRequested();
			break;
		// Refresh and home both show loadingDialog again before loading starts.
		case R.id.refresh:
			loadingDialog.show();
			webView.reload();
			break;
		case R.id.home:
			loadingDialog.show();
			webView.loadUrl(homeUrl);
			break;
		}
		return true;
	}

	public boolean onSearchRequested() {
		// Prefills the search box with "search", selected so that typing replaces it, and keeps
		// the search local to the app rather than global.
		startSearch("search", true, null, false);

		return true;
	}

}
