/*
 * Ringtone button for the single previewer. It stops playback and calls registerRingtone with code
 * 1. It then sets ringtoneUri as the system default ringtone and shows a success toast.
 */
package country.ring;

import android.media.RingtoneManager;
import android.view.View;
import android.widget.Toast;

class SetRingOnClick implements View.OnClickListener {

    final RingPreviewerActivity activity;

    SetRingOnClick(RingPreviewerActivity activity) {
        this.activity = activity;
    }


    public void onClick(View v) {
        this.activity.stopPlayback();
        this.activity.registerRingtone(1);
        // ringtoneUri is read only after registerRingtone returns, so the default gets whatever
        // that call left in the field.
        RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_RINGTONE, this.activity.ringtoneUri);
        Toast.makeText(this.activity, R.string.tip_set_ring_success, Toast.LENGTH_SHORT).show();
    }
}
