/*
 * When the dialog is cancelled and the audio recorder reports state 0, the record button gets its
 * record image back.
 */
package util;

import Cn.sasj.country.ring.R;

import android.content.DialogInterface;

class RecordCancelListener implements DialogInterface.OnCancelListener {
	final SoundRecorder recorder;

	RecordCancelListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (recorder.audioRecorder.getState() == 0)
			recorder.recordButton.setImageResource(R.drawable.record_record);
	}
}
