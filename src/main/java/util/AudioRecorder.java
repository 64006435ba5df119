package util;

import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone with the AMR-NB encoder. State 0 is idle and 1 is recording.
 */
class AudioRecorder {
	private MediaRecorder recorder;
	private int state = 0;

	int getState() {
		return state;
	}

	/**
	 * "audio/amr" writes an AMR file and any other type a 3GPP file. Returns false, still at
	 * state 0, when the recorder cannot start.
	 */
	boolean start(File file, String type) {
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			if ("audio/amr".equals(type))
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			else
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Logger.debug("AudioRecorder", "start failed: " + e);
			recorder.release();
			recorder = null;
			return false;
		}
		state = 1;
		return true;
	}

	/**
	 * Stops and releases the recorder; does nothing when idle.
	 */
	void stop() {
		if (state == 0)
			return;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// Thrown when stopped before any audio was received.
			Logger.debug("AudioRecorder", "stop failed: " + e);
		}
		recorder.release();
		recorder = null;
		state = 0;
	}
}
