/*
 * Previews audio files from a list passed in the launching intent. It plays the entry at
 * cur_index, lets the user step back and forth, share the file, or register it in the media store
 * as ringtone, notification or alarm. onCreate loads the ad banner, reads the list and index, and
 * creates the MediaPlayer and PreviewHandler; initViews then wires the listener objects and reads
 * the duration, and updateButtons starts playback. The listener classes all receive this activity
 * and reach its package-private fields such as playing and currentIndex. The URI from
 * registerRingtone also feeds the contact ringtone set in onActivityResult.
 */
package country.ring;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import util.DurationFormatter;
import util.Logger;
import util.PreferenceStore;

public class RingPreviewerActivity extends Activity {
	SeekBar progressBar;
	ImageButton playButton;
	WebView webView;
	TextView timeView;
	/**
	 * Position of the previewed entry in songList; updateButtons compares it with 0 and size-1 to
	 * enable the arrows.
	 */
	int currentIndex;
	MediaPlayer mediaPlayer;
	int selectedType;
	PreviewHandler progressHandler;
	String durationText;

	TextView endTimeView;
	String webUrl;
	/**
	 * Raw list from the "cur_list" extra; each element is cast to a HashMap and read by its "_dir"
	 * (file path) and "_title" keys.
	 */
	ArrayList songList = null;
	Thread progressThread = null;
	/**
	 * Set true whenever playback starts and cleared on Back and in onDestroy.
	 */
	boolean playing = true;
	/**
	 * Last URI produced by registerRingtone; it persists across calls, so a call for a missing
	 * file returns the earlier value, or null if there was none.
	 */
	Uri ringtoneUri = null;
	protected String logTag = "logger";
	private ImageButton returnButton, prevButton, nextButton, ringtoneButton, assignButton, notificationButton, alarmButton, shareButton;
	private TextView songNameView;
	private String mailTitle, mailChooserTitle;
	private String adUnitId;

	/**
	 * Must run after mediaPlayer, songList and currentIndex are set, since it attaches player
	 * listeners and loadDuration indexes songList. The progress thread is only constructed here,
	 * not started.
	 */
	private void initViews() {
		mailTitle = getResources().getString(R.string.rb_menu_mailtitile);
		mailChooserTitle = getResources().getString(R.string.rb_menu_mail);
		prevButton = (ImageButton) findViewById(R.id.btn_previewprev);
		nextButton = (ImageButton) findViewById(R.id.btn_previewnext);
		songNameView = (TextView) findViewById(R.id.tv_song_name);
		progressBar = (SeekBar) findViewById(R.id.pbview);
		playButton = (ImageButton) findViewById(R.id.btnplay);
		returnButton = (ImageButton) findViewById(R.id.rutun);
		alarmButton = (ImageButton) findViewById(R.id.alarm);
		assignButton = (ImageButton) findViewById(R.id.btn_assign);
		notificationButton = (ImageButton) findViewById(R.id.notification);
		ringtoneButton = (ImageButton) findViewById(R.id.ringtone);
		shareButton = (ImageButton) findViewById(R.id.btn_share);
		returnButton.setOnClickListener(new PreviewCloseListener(this));
		ringtoneButton.setOnClickListener(new SetRingOnClick(this));
		assignButton.setOnClickListener(new AssignClickListener(this));
		notificationButton.setOnClickListener(new SetNotificationOnClick(this));
		alarmButton.setOnClickListener(new SetAlarmOnClick(this));
		shareButton.setOnClickListener(new ShareOnClick(this));
		prevButton.setOnClickListener(new PrevItemOnClick(this));
		nextButton.setOnClickListener(new NextItemOnClick(this));
		playButton.setOnClickListener(new PlayPauseOnClick(this));
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
		timeView = (TextView) findViewById(R.id.tvtime);
		timeView.setText("0:0");
		endTimeView = (TextView) findViewById(R.id.tvend);
		// durationText takes the formatted length, or "" if the file could not be prepared.
		durationText = loadDuration();
		endTimeView.setText(durationText);
		progressThread = new Thread(new PlaybackProgressRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 0 is the only handled case: the returned data URI names a contact whose
		// custom_ringtone is pointed at the current file, registered as a ringtone (type 1).
		case 0:
			if (data != null)
				try {
					Uri uri = data.getData();
					ContentValues values = new ContentValues();
					values.put("custom_ringtone", registerRingtone(1).toString());
					// The id is the text after the last slash, e.g. ".../people/42" gives 42; a
					// non-numeric tail throws and ends in the failure toast.
					Long contactId = Long.parseLong(uri.toString().substring(uri.toString().lastIndexOf("/") + 1, uri.toString().length()));
					Logger.debug("iii", contactId + "   num");
					getContentResolver().update(uri, values, MediaStore.Audio.Media._ID + " = " + contactId, null);
					Toast.makeText(this, R.string.tip_set_ring_success, Toast.LENGTH_SHORT).show();
				} catch (Exception ex) {
					Toast.makeText(this, R.string.tip_set_ring_failed, Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ring_preview);

		// The banner's ad unit id comes from the "config" preference "admobPre".
		PreferenceStore prefs = new PreferenceStore(this);
		adUnitId = prefs.loadPreference("config", "admobPre");
		Logger.debug(logTag, "admob " + adUnitId);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.Previewad);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(adUnitId);

		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		Intent intent = getIntent();
		// Index and list are read before initViews, because loadDuration inside it indexes
		// songList with currentIndex.
		currentIndex = intent.getIntExtra("cur_index", 0);
		songList = (ArrayList) intent.getSerializableExtra("cur_list");
		// Player and handler are created before initViews, which attaches listeners to the player;
		// stopPlayback posts to the handler.
		mediaPlayer = new MediaPlayer();
		progressHandler = new PreviewHandler(this);
		durationText = "";
		initViews();
		// Sets the arrow states and the title, and starts the first playback.
		updateButtons();
	}

	private AdView adView;

	// Marks the current file as a ringtone in the media store, inserting it first if it is not there yet.
	final Uri registerRingtone(int type) {
		// The path comes from the "_dir" key of the current list entry.
		String strFile = (String) ((HashMap) songList.get(currentIndex)).get("_dir");
		Logger.debug(logTag, "strFile " + strFile);
		File sdPath = new File(strFile);
		ContentValues values = new ContentValues();
		// If the path is not an existing regular file, nothing is written and the earlier
		// ringtoneUri is returned unchanged.
		if (sdPath.isFile() && sdPath.exists()) {
			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			String where = MediaStore.Audio.Media.DATA + "=?";
			String[] values2 = { strFile };
			// Looks for a media row whose DATA column equals the path, sorted by _ID.
			Cursor newCur = getContentResolver().query(uri, null, where, values2, MediaStore.Audio.Media._ID);
			// An existing row gets the chosen type's flag set (IS_RINGTONE for any type but 2 and
			// 3); the other flags below are written only when inserting.
			if ((newCur.moveToFirst()) && (newCur.getCount() > 0)) {
				values.put(type == 2 ? MediaStore.Audio.Media.IS_NOTIFICATION : type == 3
						? MediaStore.Audio.Media.IS_ALARM : MediaStore.Audio.Media.IS_RINGTONE, true);
				// Column 0 of the first match is parsed as a long and appended to the external
				// audio URI.
				String id = newCur.getString(0);
				getContentResolver().update(uri, values, where, values2);
				ringtoneUri = ContentUris.withAppendedId(uri, Long.valueOf(id));
			} else if (!newCur.moveToFirst() || newCur.getCount() <= 0) {
				// New rows get the absolute path, the file name as title and the size in bytes.
				// Types 1, 2 and 3 each set one role flag true and the other roles plus IS_MUSIC
				// false; any other type inserts with no role flags.
				values.put(MediaStore.Audio.Media.DATA, sdPath.getAbsolutePath());
				Logger.debug(logTag, "strFile1 " + sdPath.getAbsolutePath());
				values.put(MediaStore.Audio.Media.TITLE, sdPath.getName());
				Logger.debug(logTag, "strFile2 " + sdPath.getName());
				values.put(MediaStore.Audio.Media.SIZE, sdPath.length());
				Logger.debug(logTag, "strFile3" + sdPath.length());

				if (type == 1) {
					Logger.debug(logTag, "1 1");
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
					values.put(MediaStore.Audio.Media.IS_ALARM, false);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				}
				if (type == 2) {
					values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
					values.put(MediaStore.Audio.Media.IS_ALARM, false);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				}
				if (type == 3) {
					values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
					values.put(MediaStore.Audio.Media.IS_ALARM, true);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				}
				// The insert target is the content URI for the storage volume that holds the path.
				Uri newUri = MediaStore.Audio.Media.getContentUriForPath(sdPath.getAbsolutePath());
				ringtoneUri = getContentResolver().insert(newUri, values);
			}
			newCur.close();
		}
		return ringtoneUri;
	}

	/**
	 * Sends the current file as a generic binary stream with the configured subject, through a
	 * chooser titled mailChooserTitle so the user picks the receiving app.
	 */
	final void shareFile() {
		String lujingmp3 = (String) ((HashMap) songList.get(currentIndex)).get("_dir");
		Logger.debug(logTag, "lujingmp3  " + lujingmp3);
		File file = new File(lujingmp3);
		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
		mailIntent.setType("application/octet-stream");
		startActivity(Intent.createChooser(mailIntent, mailChooserTitle));
	}

	/**
	 * Does nothing when the player is idle. Otherwise it stops and resets the player so a new data
	 * source can be set, shows the play icon and posts message 2 to progressHandler.
	 */
	final void stopPlayback() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			playButton.setImageResource(R.drawable.play);
			progressHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * With a non-empty list, the previous arrow is disabled at index 0 and the next arrow at the
	 * last index; e.g. with 3 entries and index 2, prev is enabled and next disabled. It then
	 * shows the "_title" and starts playback. A null or empty list hides both arrows and plays
	 * nothing.
	 */
	final void updateButtons() {
		if ((songList != null) && (songList.size() > 0)) {
			if (currentIndex <= 0) {
				prevButton.setClickable(false);
				prevButton.setImageDrawable(getResources().getDrawable(R.drawable.previewprev_s));
			} else {
				prevButton.setVisibility(View.VISIBLE);
				prevButton.setClickable(true);
				prevButton.setImageResource(R.drawable.xml_btn_previewprev);
			}
			if (currentIndex < songList.size() - 1) {
				nextButton.setVisibility(View.VISIBLE);
				nextButton.setClickable(true);
				nextButton.setImageResource(R.drawable.xml_btn_previewnext);
			} else {
				nextButton.setClickable(false);
				nextButton.setImageDrawable(getResources().getDrawable(R.drawable.previewnext_s));
			}
			String title = (String) ((HashMap) songList.get(currentIndex)).get("_title");
			songNameView.setText(title);
			startPlayback();
		} else {
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Prepares the player synchronously only to read its length in milliseconds, truncates to
	 * whole seconds (e.g. 95400 ms gives 95) and resets it, leaving the player idle for
	 * startPlayback. On IllegalStateException the player is reset; either caught failure returns
	 * "".
	 */
	final String loadDuration() {
		String strFile = (String) ((HashMap) songList.get(currentIndex)).get("_dir");
		try {
			stopPlayback();
			mediaPlayer.setDataSource(strFile);
			mediaPlayer.prepare();
			int seconds = mediaPlayer.getDuration() / 1000;
			mediaPlayer.reset();
			return DurationFormatter.formatDuration(seconds);
		} catch (IllegalStateException e) {
			mediaPlayer.reset();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Each call spawns a new thread running PlaybackStartRunnable, so the UI thread is not
	 * blocked; the button shows the stop icon at once.
	 */
	final void startPlayback() {
		playButton.setImageResource(R.drawable.stop);
		Logger.debug(logTag, "threarun play " + playing);
		playing = true;
		new Thread(new PlaybackStartRunnable(this)).start();
	}

	/**
	 * Only id 1 builds a dialog: a single-choice list of ring_types with nothing preselected, an
	 * OK button that applies the choice, and a cancel button. Any other id yields null. It also
	 * re-enables the play button.
	 */
	protected AlertDialog createRingtoneDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case 1: {
			playButton.setEnabled(true);
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(R.drawable.type_music).setTitle(R.string.ring_picker_title);
			builder.setSingleChoiceItems(R.array.ring_types, -1, new RingTypeChooser(this)).setPositiveButton(R.string.alertdialog_ok, new RingtoneSetListener(this))
					.setNegativeButton(R.string.alertdialog_cancel, new DismissClickListener(this));
			dialog = builder.create();
			break;
		}
		}
		return dialog;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return createRingtoneDialog(id);
	}

	@Override
	protected void onDestroy() {
		// 确保 AdView 所有资源都获得恰当的措置
		if (adView != null) {
			adView.destroy();
		}
		// The player is released last, after the ad view is destroyed and playing is cleared.
		playing = false;
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Back clears playing and stops the player even if it is idle; the key is still passed on to
	 * super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			playing = false;
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Stops only an active player, so leaving the screen silences the preview.
		if (mediaPlayer.isPlaying()) {
			stopPlayback();
		}
		super.onPause();
	}
}
