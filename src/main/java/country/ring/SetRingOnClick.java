package country.ring;

import android.media.RingtoneManager;
import android.view.View;
import android.widget.Toast;

class SetRingOnClick implements View.OnClickListener {

    final RingPreviewerActivity activity;

    SetRingOnClick(RingPreviewerActivity activity) {
        this.activity = activity;
    }


    public void onClick(View paramView) {
        // Playback stops before the default ringtone is changed.
        this.activity.stopPlayback();
        this.activity.registerRingtone(1);
        // Type 1 is RingtoneManager.TYPE_RINGTONE; a toast duration of 0 is LENGTH_SHORT.
        RingtoneManager.setActualDefaultRingtoneUri(this.activity, 1, this.activity.ringtoneUri);
        Toast.makeText(this.activity, R.string.tip_set_ring_success, 0).show();
    }
}
