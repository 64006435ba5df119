/*
 * Handles exit confirmation by setting the recorder's exit status to 1 and then finishing the
 * activity.
 */
package util;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final SoundRecorder recorder;

	ExitConfirmListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		recorder.setExitStatus(1);
		recorder.finish();
	}
}
