/*
 * Hosts the app's three tabs, which open RingdroidActivity, MyLibrary and SoundRecorder, and its
 * options menu. onCreate builds the tabs once. The menu adds a launcher shortcut, opens a share
 * chooser, opens an unset-ringtone dialog, or opens the exit dialog, each through a listener that
 * receives this activity. clearTempFiles empties the templis folder that DemoJSInterface.audit
 * downloads into.
 */
package country.ring;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.File;

import util.SoundRecorder;

public class MainActivity extends TabActivity {
	public String title = null;
	int ringerChoice = 0;
	/**
	 * Static, so it holds the tab host of the most recently set-up instance and can be read
	 * without a reference to the activity.
	 */
	public static TabHost tabHost;

	private void setupTabs() {

		Resources res = null;
		tabHost = this.getTabHost(); // The activity TabHost

		tabHost.getTabWidget();
		TabHost.TabSpec spec; // Resusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab
		res = getResources(); // Resource object to get Drawables
		// The main layout is attached inside the tab content area before any tab is added.
		LayoutInflater.from(this).inflate(R.layout.main,
				tabHost.getTabContentView(), true);

		// Tabs are added in order, so MYRING is index 0 and is the one shown first.
		intent = new Intent().setClass(this, RingdroidActivity.class);
		spec = tabHost
				.newTabSpec("MYRING")
				.setIndicator(res.getString(R.string.title_myring),
						res.getDrawable(R.drawable.myring)).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, MyLibrary.class);
		spec = tabHost
				.newTabSpec("MYLIB")
				.setIndicator(res.getString(R.string.title_mylib),
						res.getDrawable(R.drawable.mylib)).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, SoundRecorder.class);
		spec = tabHost
				.newTabSpec("MOREAPP")
				.setIndicator(res.getString(R.string.title_moreapp),
						res.getDrawable(R.drawable.moreapk)).setContent(intent);
		tabHost.addTab(spec);

	}

	public void addShortcut() {
		/* 添加快捷方式 */
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

		/* 不允许重复创建 */
		shortcut.putExtra("duplicate", false);
		// The class name is "." plus getLocalClassName(), for example ".MainActivity" when the
		// activity sits at the root of the app package.
		ComponentName comp = new ComponentName(getPackageName(), "."+ this.getLocalClassName());


		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				new Intent(Intent.ACTION_MAIN).setComponent(comp));

		/* 快捷方式的图标 */
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
				this, R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		sendBroadcast(shortcut);
		Toast.makeText(this, R.string.tip_set_shortcut, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * The index that MarketClickListener receives follows this array's order, 0 to 3.
	 */
	public void showExitDialog(final Context context) {

		String store = this.getString(R.string.btn_store);
		String[] items = { context.getResources().getString(R.string.btn_pingjia),context.getResources().getString(R.string.btn_gengduo),
				context.getResources().getString(R.string.txt_quit_body),
				context.getResources().getString(R.string.btn_cancel) };
		new AlertDialog.Builder(context)
				.setTitle(R.string.txt_quit_title)
				.setItems(items, new MarketClickListener(this, store))
				.show();
	}

	/**
	 * Uses the same external-or-/data choice as DemoJSInterface.audit, so both refer to the same
	 * folder. Only entries directly inside are deleted, and File.delete leaves non-empty
	 * subfolders in place.
	 */
	public void clearTempFiles() {
		String dirPath = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dirPath = Environment.getExternalStorageDirectory().getPath()
					+ "/usring/templis/";
		} else {
			dirPath = "/data/usring/templis/";
		}
		File file = new File(dirPath);
		if (file != null && file.exists() && file.isDirectory()) {
			File file1 = null;
			File files[] = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				file1 = files[i];
				file1.delete();
			}

		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTabs();

	}


	
	/**
	 * Ids 0 to 3 must match the cases handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(0, 0, 0, R.string.create_shortcut).setIcon(
				R.drawable.ic_menu_shortcut);

		MenuItem menuShare = menu.add(0, 1, 0, R.string.menu_share);
		menuShare.setIcon(R.drawable.ic_menu_share);

		menu.add(0, 2, 0, R.string.menu_unset_ringtone).setIcon(
				R.drawable.ic_menu_mute);

		MenuItem menuQuit = menu.add(0, 3, 0, R.string.menu_quit);
		menuQuit.setIcon(R.drawable.adwo_close);
		return true;
	}


	protected void onDestroy() {
		super.onDestroy();
	}

	
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		// 创建快捷方式
		case 0:
			addShortcut();
			break;
		// 分享
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(R.string.alertdialog_share);
			builder.setItems(R.array.select_share_methods,
					new ShareClickListener(this));
			builder.create().show();
			break;
		// 解除设置铃声
		case 2:
			ringerChoice = 0; // the list opens with item 0 checked
			AlertDialog.Builder builder1 = (new AlertDialog.Builder(this))
					.setIcon(R.drawable.type_notification).setTitle(
							getResources().getString(
									R.string.alertdialog_select));
			builder1.setSingleChoiceItems(R.array.select_unset_ringtone, 0,
					new RingtoneChoiceListener(this));
			builder1.setPositiveButton(R.string.btn_ok, new RingerModeListener(
					this));
			builder1.setNegativeButton(R.string.btn_cancel,
					new RingerModeCancelListener(this));
			AlertDialog alertdialog1 = builder1.create();
			alertdialog1.show();
			break;
		// Quit opens the exit dialog rather than finishing at once.
		case 3:
             showExitDialog(this);
			break;
		}

		return true;
	}
}
