/*
 * Lists the audio files that RingtoneFinder finds in its ringtone directory, with each file's
 * length shown in the artist column. The ListView starts with at most ten rows, and refreshList
 * grows the page. Four lists share the same row maps: allRingtones holds every row or the filter
 * matches, visibleRingtones is the adapter's page, and allBackup and visibleBackup keep the
 * unfiltered copies that the search filter restores. loadList rebuilds all four on create, on
 * resume and from the refresh menu item, while rename and delete act on rows by allRingtones
 * position. Banner and interstitial ads load when a network is available, and the back key shows a
 * rating dialog or a quit menu depending on a stored quit count.
 */
package country.ring;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

public class RingdroidActivity extends ListActivity implements TextWatcher {

	/**
	 * Static, so it is shared by all instances. loadList sets it to the list size, at most 10.
	 */
	public static int maxVisibleRows = 10;
	protected boolean initialized = true;
	private boolean searching = false;
	private boolean preparing = false;
	private boolean loading = false;
	private EditText searchFilter;
	EditText nameField;
	private ListView listView;
	private AdView bannerAd;
	private InterstitialAd interstitialAd;
	String admobBannerUnit;
	private String admobFullscreenUnit;
	/**
	 * Raw quit preference read once in onCreate; an empty string is treated as no count, and the
	 * value is not reread after saveQuitCount.
	 */
	private String quitCount;
	private AdRequest bannerRequest;
	private Object sanitizedName;
	String newName;
 ProgressDialog loadingDialog;


	/**
	 * Every row, or only the filter matches; confirmDelete and renameRingtone index this list.
	 */
	protected ArrayList allRingtones;
	protected ArrayList visibleRingtones;
	/**
	 * Unfiltered copies of the page and of the full list; afterTextChanged restores from them, and
	 * reloadRingtones clears them.
	 */
	protected ArrayList visibleBackup;
	protected ArrayList allBackup;
	int selectedPosition;

	private Semaphore loadLock = new Semaphore(1);
	private int loadedCount = 0;

	private DialogFlashRunnable loadingFlash;
	/**
	 * Used only to measure file lengths in reloadRingtones; onDestroy releases it.
	 */
	private MediaPlayer player;

	protected SimpleAdapter adapter;
	protected int lastVisibleIndex = 0;

	
	/**
	 * Passes the position together with the current page list, so the position must index
	 * visibleRingtones. The list and its HashMap rows go into the intent as a Serializable extra.
	 */
	void startPreviewer(int selectedPosition){
		Intent intent = new Intent(this,RingPreviewerActivity.class);
		intent.putExtra("cur_index", selectedPosition);
		intent.putExtra("cur_list", visibleRingtones);
		startActivity(intent);
	}

	/**
	 * The dialog cannot be cancelled, so the only way out is OK, which goes to
	 * RingdroidFinishOnClick.
	 */
	private void showErrorDialog(CharSequence message) {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getText(R.string.alert_title_failure))
				.setMessage(message)
				.setPositiveButton(R.string.alert_ok_button,
						new RingdroidFinishOnClick(this))
				.setCancelable(false).show();
	}

	/**
	 * Reloads from disk and seeds the page with the first min(size, 10) rows, e.g. 23 files give
	 * rows 0 to 9 and 4 files give all 4. It then copies both lists into the backups and attaches
	 * a new adapter and listeners. Any exception is swallowed, leaving whatever was loaded so far.
	 */
	private void loadList() {
		try {
			reloadRingtones();
		// Load list of ringtones.
			String[] field = { "_artist", "_album", "_title", "_id" };
			int[] row = { R.id.row_artist, R.id.row_album, R.id.row_title,
					R.id.row_icon };
			maxVisibleRows = Math.min(allRingtones.size(), 10);
			visibleRingtones.clear();
			for (int i = 0; i < maxVisibleRows; i++) {
				visibleRingtones.add(allRingtones.get(i));
			}

			// reloadRingtones has just cleared the backups, so addAll gives exact copies rather
			// than duplicates.
			visibleBackup.addAll(visibleRingtones);
			allBackup.addAll(allRingtones);

			adapter = new SimpleAdapter(this, visibleRingtones,
					R.layout.ring_select_row, field, row);
			this.listView = getListView();
			listView.setAdapter(adapter);
			listView.setOnScrollListener(new RingdroidScrollListener(this));
			listView.setOnItemClickListener(new RingdroidItemClickListener(this));
			loadingFlash = new DialogFlashRunnable(this);
		} catch (Exception e) {

		}
	}

	/**
	 * OK passes the inflated entry view and the row position to RenameClickListener; cancel goes
	 * to RingdroidNoOpDialogListener.
	 */
	void showRenameDialog(final int position) {
		final View entryView = LayoutInflater.from(this).inflate(
				R.layout.alert_dialog_text_entry, null);

		new AlertDialog.Builder(this)
				.setTitle(R.string.alert_dialog_text_entry).setView(entryView)
				.setPositiveButton(R.string.alert_dialog_ok,
						new RenameClickListener(this, entryView, position))
				.setNegativeButton(R.string.alert_dialog_cancel,
						new RingdroidNoOpDialogListener(this)).show();
		
	}
	
	
	/**
	 * Appends rows from allRingtones to the page and notifies the adapter. The three checks run in
	 * order on the updated sizes, so one call can add a page and then the tail. With 35 rows, a
	 * call at 10 shown adds 10 (now 20), and the next call adds 10 and then the last 5 (now 35).
	 */
	final void refreshList() {

		// More than 10 rows remain, so another maxVisibleRows rows are appended after the current
		// ones.
		if ((allRingtones.size() - visibleRingtones.size()) > 10) {

			int k = visibleRingtones.size();

			for (int i = visibleRingtones.size(); i < maxVisibleRows + k; i++) {
				util.Logger.debug("change1", "change1");
				visibleRingtones.add(allRingtones.get(i));

			}
		}
		// Fewer than 10 remain, so all of them are appended; with nothing left the loop runs zero
		// times.
		if ((allRingtones.size() - visibleRingtones.size()) < 10) {
			
				
				int w = allRingtones.size() - visibleRingtones.size();

				int k = visibleRingtones.size();

				for (int i = visibleRingtones.size(); i < k + w; i++) {
					util.Logger.debug("change2", "change2");
					visibleRingtones.add(allRingtones.get(i));

				}
			
		}
		// Exactly 10 remain, so all of them are appended, as in the previous branch.
		if ((allRingtones.size() - visibleRingtones.size()) == 10) {
			
			
			int w = allRingtones.size() - visibleRingtones.size();

			int k = visibleRingtones.size();

			for (int i = visibleRingtones.size(); i < k + w; i++) {
				util.Logger.debug("change2", "change2");
				visibleRingtones.add(allRingtones.get(i));

			}
		
		}

		
		// The backup takes the grown page, so clearing the filter restores it. While a filter narrows
		// the list, the backup of the unfiltered page is left as it is.
		if (allRingtones.size() == allBackup.size()) {
			visibleBackup.clear();
			visibleBackup.addAll(visibleRingtones);
		}
		adapter.notifyDataSetChanged();

		util.Logger.debug("change", "" + (allRingtones.size() - visibleRingtones.size()));

		util.Logger.debug("change", "change");
	}

	/**
	 * Only a row with a non-empty _dir gets the confirmation dialog, whose OK goes to
	 * DeleteClickListener with the same position; an empty path shows the delete-failed toast
	 * instead.
	 */
	final void confirmDelete(final int position) {
		if(((String) ((HashMap) allRingtones.get(position))
				.get("_dir")).length()>0){
			new AlertDialog.Builder(this)
		.setTitle(R.string.delete_ringtone)
		.setMessage(R.string.confirm_delete_ringdroid)
		.setPositiveButton(R.string.delete_ok_button,
				new DeleteClickListener(this, position))
		.setNegativeButton(R.string.delete_cancel_button, new CancelClickListener(this))
		.setCancelable(true).show();
	}else{
		Toast.makeText(this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
	}
		
	}
	/**
	 * Case-insensitive substring match on _title against the whole list in allBackup. When some
	 * entries do not match, allRingtones shrinks to the matches, so click positions fit. When every
	 * entry matches, or the text is empty, both lists are restored from the backups.
	 */
	public void afterTextChanged(Editable arg0) {
		util.Logger.debug("1mlist", "" + allRingtones.size());
		 util.Logger.debug("1mlist1", "" + visibleRingtones.size());
		 util.Logger.debug("1mlist2", "" + visibleBackup.size());
		 util.Logger.debug("1mlist3", "" + allBackup.size());

		// The key is upper-cased once, and each title is upper-cased as it is compared.
		String key = searchFilter.getText().toString().toUpperCase();

		if (!TextUtils.isEmpty(searchFilter.getText().toString())) {
			visibleRingtones.clear();
			util.Logger.debug("key",key +"1");
			for (int i = 0; i < allBackup.size(); i++) {
				if (((HashMap) allBackup.get(i)).get("_title").toString().toUpperCase()
						.contains(key)) {
					visibleRingtones.add(allBackup.get(i));
				}
			}
			if (visibleRingtones.size() == allBackup.size()) {

				// Every item matched, so the unfiltered lists are restored
				visibleRingtones.clear();
				visibleRingtones.addAll(visibleBackup);
				allRingtones.clear();
				allRingtones.addAll(allBackup);
				adapter.notifyDataSetChanged();
			} else {

				// The page is not limited to ten here; e.g. 30 rows with 3 matches leave both
				// allRingtones and the page holding those 3, while visibleBackup keeps the
				// unfiltered page.
				allRingtones.clear();
				allRingtones.addAll(visibleRingtones);
				 util.Logger.debug("2mlist", "" + allRingtones.size());
				 util.Logger.debug("2mlist1", "" + visibleRingtones.size());
				 util.Logger.debug("2mlist2", "" + visibleBackup.size());
				 util.Logger.debug("2mlist3", "" + allBackup.size());
				 
				adapter.notifyDataSetChanged();
			}

		} else {

			// The restored page is the last unfiltered page that loadList or refreshList recorded,
			// so scrolling progress made before filtering comes back.
			allRingtones.clear();
			visibleRingtones.clear();
			allRingtones.addAll(allBackup);
			visibleRingtones.addAll(visibleBackup);
			 util.Logger.debug("2mlist", "" + allRingtones.size());
			 util.Logger.debug("2mlist1", "" + visibleRingtones.size());
			 util.Logger.debug("2mlist2", "" + visibleBackup.size());
			 util.Logger.debug("2mlist3", "" + allBackup.size());
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Shows the interstitial only after it has finished loading; otherwise it only logs.
	 */
	private void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			util.Logger.info("adfulls  ", "adfulls  fail");
		}
	}

	/**
	 * Adds i to the count read in onCreate and saves it as the quit preference, or saves i itself
	 * when no count was read, e.g. a stored 4 and i = 1 save 5. quitCount is not updated, so
	 * several calls in one session each start from the same value.
	 */
	final void  saveQuitCount(int i) {
		util.PreferenceStore s = new util.PreferenceStore(this);
		if ("".equals(quitCount)) {
			
			s.savePreference("quit",""+i);
	
		} else {
			int k = Integer.valueOf(quitCount).intValue() + i;
			s.savePreference("quit", ""+k);
		
		}
						
	}

	/**
	 * Clears all four lists, lists the directory, then prepares each file in turn on the single
	 * player to write "Length: " plus the formatted seconds into _artist, e.g. 185000 ms gives 185
	 * seconds. Everything runs on the calling thread while holding the allRingtones monitor.
	 */
	protected void reloadRingtones() {
		synchronized (allRingtones) {
			
			if (allRingtones.size() > 0) {
				allRingtones.clear();
			}
			if(visibleRingtones.size()>0){
				visibleRingtones.clear();
			}
			if(visibleBackup.size()>0){
				visibleBackup.clear();
			}
			if(allBackup.size()>0){
				allBackup.clear();
			}
			
			allRingtones.addAll(RingtoneFinder
					.listRingtones(RingtoneFinder.getMyRingDirectory()));

			loadedCount = allRingtones.size();

			// Show the length of each ringtone in the artist column
			for (int i = 0; i < loadedCount; i++) {
				try {
					String path = (String) ((HashMap)allRingtones.get(i)).get("_dir");
					// setDataSource needs an idle player, which is why the player is reset after
					// every file, whether it succeeded or failed.
					player.setDataSource(path);
					player.prepare();
					((HashMap) allRingtones.get(i)).put("_artist", "Length: " + util.DurationFormatter.formatDuration(player.getDuration() / 1000));

					player.reset();
				} catch (Exception e1) {
					e1.printStackTrace();
					// A failed file leaves the player in its error state; reset it for the next.
					player.reset();
				}

			}
		}
		
	}
	
	/**
	 * Spaces become underscores and the extension is kept, e.g. "old.mp3" renamed "My Tone"
	 * becomes "My_Tone.mp3". The title keeps the typed name. position is the row in allRingtones;
	 * the other lists hold the same row object, so they all show the change.
	 */
	protected void renameRingtone(final int position,final String filenames) {

		sanitizedName =filenames.replaceAll(" ", "_");
		String strDir = (String) ((HashMap)this.allRingtones.get(position)).get("_dir");
		util.Logger.debug("strDir",""+strDir);

		final int i = strDir.lastIndexOf("/");
		util.Logger.debug("i",""+i);
		String strDirroot = strDir.substring(0, i);
		util.Logger.debug("strDirroot",""+strDir.lastIndexOf("/", 0));
		File f = new File(strDir);
		String fileName = f.getName();
		// The extension is the text after the last dot; a name without a dot keeps the whole name,
		// e.g. "tone" renamed "New" becomes "New.tone".
		String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
		util.Logger.debug("nametpye",extension);
		File newf = new File(strDirroot + "/" + sanitizedName + "."+ extension);
		util.Logger.debug("filenew",""+newf);

		// Another file already under the new name is kept; the rename is refused instead.
		if (f.isFile()&&f.exists()&&!newf.exists()) {

			// renameTo reports failure by returning false rather than throwing, so the row is
			// updated only on true.
			boolean renamed = f.renameTo(newf);
			 if (renamed) {
			
			 ((HashMap) this.allRingtones.get(position)).put("_title",filenames);
			 ((HashMap) this.allRingtones.get(position)).put("_dir",strDirroot + "/" +sanitizedName + "." + extension);
			adapter.notifyDataSetChanged();
			Toast.makeText(this, R.string.tip_rename_success,
					Toast.LENGTH_SHORT).show();
			} else {
			Toast.makeText(this, R.string.tip_rename_fail_txt,
					Toast.LENGTH_SHORT).show();
			}
		} else {
		// The same toast also appears when the source is missing or is not a regular file.
		Toast.makeText(this, R.string.tip_fileexists_txt, Toast.LENGTH_SHORT)
				.show();
		}
	}

	/**
	 * Back is consumed by returning true, so the default handling does not run. A count divisible
	 * by 3 and below 1000 (0, 3, …, 999) shows the rate dialog; any other count tries the
	 * interstitial and shows the quit menu. With no count, only the quit menu shows, and other
	 * keys pass through.
	 */
	public boolean 
	onKeyDown(int keyCode, KeyEvent msg) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	       util.Logger.info("keyback", quitCount+" back");
	        if (!"".equals(quitCount)) {
				int i = Integer.parseInt(quitCount);
				util.Logger.info("keyback", i+" 2back");
				// Every third count below 1000 asks for a rating instead of the quit menu
				if (i % 3 == 0 && i < 1000) {
					util.Logger.info("Logger", "3");
					showRateDialog(this);

				} else {
					util.Logger.info("Logger", "4");
					// interstitialAd stays null when no network was available in onCreate.
					if (interstitialAd != null) {
						showInterstitial();
					} else {
						util.Logger.info("Logger",
										"Interstitial ad was not ready to be shown.");
					}
					showQuitDialog(this);
				}

			} else {

				showQuitDialog(this);
			}
	        return true;

	    }
	    
	    return super.onKeyDown(keyCode, msg);
	}
	
	/**
	 * The positive button (quitename_quite) goes to RingdroidCloseOnClick and the negative button
	 * (quitename_rate) goes to RateButtonListener.
	 */
	public void showRateDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(getResources().getString(R.string.quitename_notice))
				.setMessage(
						getResources().getString(R.string.quitename_connect))
				.setIcon(R.drawable.icon)
				.setPositiveButton(
						getResources().getString(R.string.quitename_quite),
						new RingdroidCloseOnClick(this))
				.setNegativeButton(
						getResources().getString(R.string.quitename_rate),
						new RateButtonListener(this)).show();
	}
	
	public void showQuitDialog(final Context context) {

		// RingdroidMarketOnClick receives the index of the chosen item, 0 to 2, in this order.
		String[] quitTitle = {
				context.getResources().getString(R.string.btn_gengduo),
				context.getResources().getString(R.string.txt_quit_body),
				context.getResources().getString(R.string.btn_cancel) };

		new AlertDialog.Builder(context)
				.setTitle(R.string.txt_quit_title)
				.setItems(quitTitle, new RingdroidMarketOnClick(this)).show();

	}
	
	
	/**
	 * Required by TextWatcher; filtering happens only in afterTextChanged.
	 */
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onCreate(Bundle icicle) {
		// The dialog and the player are created before anything else, and loadList needs the
		// player to measure durations.
		loadingDialog = new ProgressDialog(this);
		loadingDialog .setIndeterminate(true);
		loadingDialog.setMessage("Loading...");
		player = new MediaPlayer();

		super.onCreate(icicle);
		util.PreferenceStore p = new util.PreferenceStore(this);
		admobBannerUnit = p.loadPreference("config", "admobdroid");
		util.Logger.info("admobdroid",admobBannerUnit);
		admobFullscreenUnit = p.loadPreference("config", "admobfulls");
		util.Logger.info("admobfulls",admobFullscreenUnit);
		
		quitCount = p.loadPreference("config", "quit");
		
		setContentView(R.layout.ring_select);
		
		 // Ads are created only when a network is available; otherwise bannerAd and interstitialAd
		 // stay null, and onDestroy and onKeyDown check for that.
		 if (util.ConnectivityUtil.isNetworkAvailable(this)) {
			RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.rl2);
			bannerAd = new AdView(this);
			bannerAd.setAdSize(AdSize.SMART_BANNER);
			bannerAd.setAdUnitId(admobBannerUnit);
			bannerLayout.addView(bannerAd);
			bannerRequest = new AdRequest.Builder() .build();
			bannerAd.loadAd(bannerRequest);

			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(admobFullscreenUnit);
			interstitialAd.setAdListener(new InterstitialAdListener(this));

				
			AdRequest adRequest = new AdRequest.Builder()
					.build();
		   interstitialAd.loadAd(adRequest);

		}
		searchFilter = (EditText) findViewById(R.id.search_filter);
		if (searchFilter != null) {
			searchFilter.addTextChangedListener(this);
		}

		String sdcardState = Environment.getExternalStorageState();
		util.Logger.verbose("sdcard", sdcardState);
		// A shared card shows the error and skips loading, leaving the lists null. Any other state
		// that is not mounted also shows the error but still creates the lists and loads.
		if (sdcardState.equals(Environment.MEDIA_SHARED)) {

			CharSequence err = getResources().getText(R.string.sdcard_shared);
			showErrorDialog(err);
		} else {
			if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {

				CharSequence err = getResources().getText(R.string.no_sdcard);
				showErrorDialog(err);

			}

			allRingtones = new ArrayList();
			visibleRingtones = new ArrayList();
			visibleBackup = new ArrayList();
			allBackup = new ArrayList();
			loadList();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The single menu item has id 6, which onOptionsItemSelected matches.
		menu
				.add(0, 6, 0, R.string.txt_refresh)
				.setIcon(R.drawable.ic_menu_refresh);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 6, refresh, reloads the list as onResume does.
		if (item.getItemId() == 6) {
			// Clearing the text runs afterTextChanged, so the lists are restored from the backups
			// before loadList reloads them.
			searchFilter.setText("");
			loadList();
		}
		return true;
	}

	/**
	 * bannerAd is null when no network was available in onCreate.
	 */
	protected void onDestroy() {
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		player.release();
		super.onDestroy();
	}

	/**
	 * Clears any filter text and reloads on every resume, so together with onCreate's call the
	 * list loads twice on first start.
	 */
	public void onResume() {
		if (!TextUtils.isEmpty(searchFilter.getText().toString())) {
		try {
			searchFilter.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}
			
			
		}
		loadList();

		super.onResume();
	}

}
