package country.ring;

import android.media.RingtoneManager;
import android.view.View;
import android.widget.Toast;

class SetAlarmOnClick implements View.OnClickListener {

    final RingPreviewerActivity activity;

    SetAlarmOnClick(RingPreviewerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        // Playback stops before the default alarm sound is changed.
        this.activity.stopPlayback();
        this.activity.registerRingtone(3);
        // The platform alarm type is 4 (TYPE_ALARM); the 3 above goes to registerRingtone, not to
        // RingtoneManager.
        RingtoneManager.setActualDefaultRingtoneUri(this.activity, 4, this.activity.ringtoneUri);
        Toast.makeText(this.activity, R.string.tip_set_alarm_success, 0).show();
    }
}
