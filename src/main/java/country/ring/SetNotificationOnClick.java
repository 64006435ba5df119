/*
 * Notification button for the single previewer. It stops playback and calls registerRingtone with
 * code 2. It then sets ringtoneUri as the system default notification sound and shows a success
 * toast.
 */
package country.ring;

import android.media.RingtoneManager;
import android.view.View;
import android.widget.Toast;

class SetNotificationOnClick implements View.OnClickListener {

    final RingPreviewerActivity activity;

    SetNotificationOnClick(RingPreviewerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.stopPlayback();
        this.activity.registerRingtone(2);
        // ringtoneUri is read after registerRingtone returns, so it gets whatever that call left
        // in the field.
        RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_NOTIFICATION, this.activity.ringtoneUri);
        Toast.makeText(this.activity, R.string.tip_set_notification_success, Toast.LENGTH_SHORT).show();
    }
}
