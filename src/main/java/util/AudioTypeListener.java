/*
 * Maps a choice in the audio-type dialog to a MIME type string. It then disables the record button
 * and posts a message with what 1 to the recorder's handler.
 */
package util;

import android.content.DialogInterface;
import android.os.Message;

class AudioTypeListener implements DialogInterface.OnClickListener {
	final SoundRecorder recorder;

	AudioTypeListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Message msg = new Message();
		msg.what = 1;
		// Item 0 gives 3GPP and any other index gives AMR.
		switch (which) {
		case 0:
			msg.obj = "audio/3gpp";
			break;
		case 1:
			msg.obj = "audio/amr";
		default:
			msg.obj = "audio/amr";
			break;
		}
		recorder.recordButton.setEnabled(false);
		recorder.handler.sendMessage(msg);
	}
}
