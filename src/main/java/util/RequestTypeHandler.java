/*
 * Receives the message posted by the audio-type dialog. For what 1 it stores the MIME string as
 * requestedType, then calls prepareRecording.
 */
package util;

import android.os.Handler;
import android.os.Message;

class RequestTypeHandler extends Handler {
	final SoundRecorder recorder;

	RequestTypeHandler(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.debug(recorder.TAG, "the Message is:" + msg.what);
		switch (msg.what) {
		case 1:
			recorder.requestedType = ((String) msg.obj);
			Logger.debug(recorder.TAG,
					"mRequestedType is:" + recorder.requestedType);
			recorder.prepareRecording();
			break;
		// Other message codes are only logged.
		default:
			break;
		}
	}
}
