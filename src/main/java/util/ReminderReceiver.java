/*
 * Broadcast receiver for the EVENT_REMINDER action. If the audio recorder's state is 1, it resets
 * the record button image and stops the recorder.
 */
package util;

import Cn.sasj.country.ring.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReminderReceiver extends BroadcastReceiver {
	final SoundRecorder recorder;

	ReminderReceiver(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(recorder.TAG, "intent active");
		// Every received intent is logged first; actions other than the reminder stop there.
		if (intent.getAction().equals("android.intent.action.EVENT_REMINDER")) {
			Logger.debug(recorder.TAG, "intent" + intent);

			if (recorder.audioRecorder.getState() == 1) {
				recorder.recordButton.setImageResource(R.drawable.record_record);//恢復錄音時的提示
				recorder.audioRecorder.stop();
			}
		}
	}
}
