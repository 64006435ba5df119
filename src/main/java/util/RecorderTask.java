/*
 * Runnable that calls startRecording on the recorder when run.
 */
package util;

class RecorderTask implements Runnable {
	final SoundRecorder recorder;

	RecorderTask(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		recorder.startRecording();
	}
}
