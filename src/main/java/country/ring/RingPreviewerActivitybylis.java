/*
 * Previews one audio file whose path arrives in the "oneringfile" intent extra. The screen has a
 * play/pause button, a close button, a progress display and a ring-type dialog that registers the
 * file in the media store. onCreate loads a medium-rectangle ad, reads the path, and creates the
 * MediaPlayer and ListHandler; initViews then wires listeners and reads the duration, and
 * showSongName displays the name and starts playback. Playback preparation runs on a worker
 * thread, and stopPlayback posts message 2 to the handler. The listener classes all receive this
 * activity and reach its package-private fields.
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
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import util.DurationFormatter;
import util.Logger;
import util.PreferenceStore;

public class RingPreviewerActivitybylis extends Activity {
	ProgressBar progressBar;
	ImageButton playButton;
	WebView webView;
	TextView timeView;
	MediaPlayer mediaPlayer;
	int selectedType;
	ListHandler handler;
	String durationText;
	TextView endTimeView;
	/**
	 * filePath is the single previewed file; showSongName, loadDuration and registerRingtone all
	 * read it.
	 */
	String webUrl, filePath;
	private ArrayList songList = null;
	Thread progressThread = null;
	boolean playing = true;
	/**
	 * Last URI from registerRingtone; a call for a missing file leaves it unchanged and returns
	 * it.
	 */
	Uri ringtoneUri = null;
	private String logTag = "logger";
	private ImageButton returnButton;
	private TextView songNameView;
	private String mailTitle, mailChooserTitle;
	private AdView adView;

	/**
	 * Must run after mediaPlayer and filePath are set, because it attaches player listeners and
	 * loadDuration opens filePath. The progress thread is built here but not started.
	 */
	private void initViews() {
		mailTitle = getResources().getString(R.string.rb_menu_mailtitile);
		mailChooserTitle = getResources().getString(R.string.rb_menu_mail);
		songNameView = (TextView) findViewById(R.id.tv_song_name);
		progressBar = (ProgressBar) findViewById(R.id.pbview);
		playButton = (ImageButton) findViewById(R.id.btnplay);
		returnButton = (ImageButton) findViewById(R.id.rutun);
		playButton.setOnClickListener(new ListPlayPauseOnClick(this));
		returnButton.setOnClickListener(new ListCloseOnClick(this));
		mediaPlayer.setOnCompletionListener(new ListCompletionListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new ListBufferingListener(this));
		timeView = (TextView) findViewById(R.id.tvtime);
		timeView.setText("0:0");
		endTimeView = (TextView) findViewById(R.id.tvend);
		durationText = loadDuration();
		endTimeView.setText(durationText);
		progressThread = new Thread(new ListProgressUpdater(this));
	}

	// Marks the file as a ringtone in the media store, inserting it first if it is not there yet.
	final Uri registerRingtone(int type) {
		// Works on the single filePath from the intent; type 2 or 3 picks notification or alarm,
		// any other ringtone. An existing row gets only that flag set.
		String strFile = filePath;
		File sdPath = new File(strFile);
		ContentValues values = new ContentValues();
		// Nothing is registered when the path is not an existing regular file.
		if (sdPath.isFile() && sdPath.exists()) {
			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			String where = MediaStore.Audio.Media.DATA + "=?";
			String[] values2 = { strFile };
			Cursor newCur = getContentResolver().query(uri, null, where, values2, MediaStore.Audio.Media._ID);
			if ((newCur.moveToFirst()) && (newCur.getCount() > 0)) {
				values.put(type == 2 ? MediaStore.Audio.Media.IS_NOTIFICATION : type == 3
						? MediaStore.Audio.Media.IS_ALARM : MediaStore.Audio.Media.IS_RINGTONE, true);
				// Column 0 of the first matching row is parsed as the id for the returned content
				// URI.
				String id = newCur.getString(0);
				getContentResolver().update(uri, values, where, values2);
				ringtoneUri = ContentUris.withAppendedId(uri, Long.valueOf(id));
			} else if (!newCur.moveToFirst() || newCur.getCount() <= 0) {
				// Inserted rows carry the path, the file name as title and the byte size. Types 1
				// to 3 each set one role true and IS_MUSIC false; other types set no role flags.
				values.put(MediaStore.Audio.Media.DATA, sdPath.getAbsolutePath());
				values.put(MediaStore.Audio.Media.TITLE, sdPath.getName());
				values.put(MediaStore.Audio.Media.SIZE, sdPath.length());
				if (type == 1) {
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
				Uri newUri = MediaStore.Audio.Media.getContentUriForPath(sdPath.getAbsolutePath());
				ringtoneUri = getContentResolver().insert(newUri, values);
			}
			newCur.close();
		}
		return ringtoneUri;
	}

	/**
	 * Acts only on an active player: it stops and resets it, shows the play icon and posts message
	 * 2 to handler.
	 */
	final void stopPlayback() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			playButton.setImageResource(R.drawable.play);
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Shows the part after the last slash with underscores removed, e.g.
	 * "/sdcard/ring/my_song.mp3" shows "mysong.mp3", then starts playback. A path with no slash is
	 * shown whole.
	 */
	private void showSongName() {
		int nameStart = 0;
		String path = filePath;
		nameStart = path.lastIndexOf('/') + 1;
		String songName = path.substring(nameStart);
		songName = songName.replaceAll("_", "");
		songNameView.setText(songName);
		startPlayback();
	}

	/**
	 * Prepares the player only to read its length, truncating milliseconds to whole seconds (e.g.
	 * 61200 gives 61), and resets it; caught failures return "".
	 */
	private String loadDuration() {
		String strFile = filePath;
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
	 * Each call starts a new thread running ListPrepareTask and sets playing true at once.
	 */
	final void startPlayback() {
		playButton.setImageResource(R.drawable.stop);
		playing = true;
		new Thread(new ListPrepareTask(this)).start();
	}

	/**
	 * Only id 1 builds the single-choice ring-type dialog with OK and cancel buttons; other ids
	 * give null.
	 */
	protected AlertDialog createRingtoneDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case 1: {
			playButton.setEnabled(true);
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(R.drawable.type_music).setTitle(R.string.ring_picker_title);
			builder.setSingleChoiceItems(R.array.ring_types, -1, new ListTypeSelectListener(this)).setPositiveButton(R.string.alertdialog_ok, new ListSetRingDialogListener(this))
					.setNegativeButton(R.string.alertdialog_cancel, new ListDialogCancelListener(this));
			dialog = builder.create();
			break;
		}
		}
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ring_previewbylis);
		PreferenceStore prefs = new PreferenceStore(this);
		// The ad unit id comes from the "config" preference "admobPrelis".
		String admobPrelis = prefs.loadPreference("config", "admobPrelis");
		Logger.debug(logTag, "admob " + admobPrelis);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.Previewlisad);
		adView = new AdView(this);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(admobPrelis);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		Intent intent = getIntent();
		// The path is read before initViews, since loadDuration uses it there.
		filePath = intent.getStringExtra("oneringfile");
		mediaPlayer = new MediaPlayer();
		handler = new ListHandler(this);
		durationText = "";
		initViews();
		showSongName();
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
		// playing is cleared and the player released after the ad view is destroyed.
		playing = false;
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears playing and stops the player even when idle, then passes the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			playing = false;
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Leaving the screen stops an active preview.
		if (mediaPlayer.isPlaying()) {
			stopPlayback();
		}
		super.onPause();
	}
}
