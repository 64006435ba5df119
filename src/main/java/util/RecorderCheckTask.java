/*
 * Runnable that calls stopRecording on the recorder whenever its recording flag is false.
 */
package util;

class RecorderCheckTask implements Runnable {
	final SoundRecorder recorder;

	RecorderCheckTask(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		if (!recorder.recording)
			recorder.stopRecording();
	}
}
