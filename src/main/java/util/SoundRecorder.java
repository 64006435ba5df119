package util;

import Cn.sasj.country.ring.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

import country.ring.RingtoneFinder;

/**
 * The recorder tab: records the microphone into the My ringtones folder as 3GPP or AMR.
 */
public class SoundRecorder extends Activity implements View.OnClickListener {
	static final String TAG = "SoundRecorder";
	/**
	 * Byte limit given to the estimator for one recording file.
	 */
	static final long MAX_FILE_BYTES = Integer.MAX_VALUE;

	ImageButton recordButton;
	RequestTypeHandler handler;
	AudioRecorder audioRecorder;
	boolean recording = false;
	String requestedType;

	private TextView remainingView;
	private StorageTimeEstimator estimator;
	private ReminderReceiver receiver;
	private AdView adView;
	private String path;
	private File recordFile;
	private int exitStatus = 0;

	/**
	 * Shows the remaining seconds once a second while recording, and stops the recording when
	 * they run out.
	 */
	private final Runnable timerTask = new Runnable() {
		@Override
		public void run() {
			if (!recording)
				return;
			long seconds = estimator.getRemainingSeconds();
			remainingView.setText(getString(R.string.record_remaining, seconds));
			if (seconds <= 0) {
				recording = false;
				stopRecording();
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	static File internalDir() {
		return Environment.getDataDirectory();
	}

	static File externalDir() {
		return Environment.getExternalStorageDirectory();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_recorder);
		recordButton = (ImageButton) findViewById(R.id.btn_record);
		remainingView = (TextView) findViewById(R.id.tv_remaining);
		recordButton.setOnClickListener(this);
		handler = new RequestTypeHandler(this);
		audioRecorder = new AudioRecorder();
		estimator = new StorageTimeEstimator();
		receiver = new ReminderReceiver(this) {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				// Once the reminder has stopped the recorder, the screen stops as a tap does.
				if (recording && audioRecorder.getState() == 0) {
					recording = false;
					stopRecording();
				}
			}
		};
		registerReceiver(receiver, new IntentFilter("android.intent.action.EVENT_REMINDER"));

		String dir = RingtoneFinder.getMyRingDirectory();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			setPath(dir);
		} else {
			// Without external storage the internal folder is offered; the dialog must be answered.
			new AlertDialog.Builder(this).setTitle(R.string.app_name)
					.setMessage(getString(R.string.record_no_sdcard, dir))
					.setPositiveButton(R.string.btn_ok, new PathSelectListener(this, dir))
					.setCancelable(false).show();
		}

		String adUnitId = new PreferenceStore(this).loadPreference("config", "admobrecord");
		Logger.debug(TAG, "admob " + adUnitId);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.recordad);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(adUnitId);
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * While idle, asks for the format; while recording, stops through a RecorderCheckTask.
	 */
	@Override
	public void onClick(View v) {
		if (recording) {
			recording = false;
			handler.post(new RecorderCheckTask(this));
		} else {
			recordButton.setImageResource(R.drawable.stop);
			String[] types = { "3GPP", "AMR" };
			new AlertDialog.Builder(this).setTitle(R.string.record_type_title)
					.setItems(types, new AudioTypeListener(this))
					.setOnCancelListener(new RecordCancelListener(this)).show();
		}
	}

	void setExitStatus(int status) {
		exitStatus = status;
	}

	/**
	 * The folder ends with "/"; the estimator counts external space when it lies on external
	 * storage.
	 */
	void setPath(String path) {
		this.path = path;
		estimator.setUseExternal(path.startsWith(externalDir().getPath()));
	}

	/**
	 * Names the new file after the requested type and posts a RecorderTask, or restores the
	 * button when there is no free space.
	 */
	void prepareRecording() {
		estimator.reset();
		if (!estimator.hasSpace()) {
			Toast.makeText(this, R.string.record_no_space, Toast.LENGTH_SHORT).show();
			recordButton.setImageResource(R.drawable.record_record);
			recordButton.setEnabled(true);
			return;
		}
		String ext = "audio/3gpp".equals(requestedType) ? ".3gpp" : ".amr";
		recordFile = new File(path, "record_" + System.currentTimeMillis() + ext);
		// AMR-NB at 12200 bit/s.
		estimator.setBitRate(12200);
		estimator.setTarget(recordFile, MAX_FILE_BYTES);
		handler.post(new RecorderTask(this));
	}

	void startRecording() {
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();
		if (!audioRecorder.start(recordFile, requestedType)) {
			Toast.makeText(this, R.string.record_failed, Toast.LENGTH_SHORT).show();
			recordButton.setImageResource(R.drawable.record_record);
			recordButton.setEnabled(true);
			return;
		}
		recording = true;
		recordButton.setEnabled(true);
		handler.post(timerTask);
	}

	void stopRecording() {
		handler.removeCallbacks(timerTask);
		audioRecorder.stop();
		recordButton.setImageResource(R.drawable.record_record);
		remainingView.setText("");
		Toast.makeText(this, getString(R.string.record_saved, recordFile.getPath()),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Back is always consumed: while recording it asks before stopping and quitting, otherwise it
	 * shows the More apps / Quit menu.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (recording) {
				new AlertDialog.Builder(this).setTitle(R.string.txt_quit_title)
						.setMessage(R.string.record_quit_running)
						.setPositiveButton(R.string.btn_ok, new ExitConfirmListener(this))
						.setNegativeButton(R.string.btn_cancel, null).show();
			} else {
				String[] items = { getString(R.string.btn_gengduo),
						getString(R.string.txt_quit_body) };
				new AlertDialog.Builder(this).setTitle(R.string.txt_quit_title)
						.setItems(items, new MarketLinkClickListener(this)).show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Closing, whatever the exit status, ends the countdown and keeps what was recorded so far.
		handler.removeCallbacks(timerTask);
		audioRecorder.stop();
		unregisterReceiver(receiver);
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
