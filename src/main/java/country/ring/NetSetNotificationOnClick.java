/*
 * Notification button for the network previewer. It stops playback and saves the sound through
 * saveAsRingtone with code 2. It then sets the returned Uri as the system default notification
 * sound and shows a success toast.
 */
package country.ring;

import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class NetSetNotificationOnClick implements View.OnClickListener {

    final RingPreviewerActivitybynet activity;

    NetSetNotificationOnClick(RingPreviewerActivitybynet activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.stopPlayback();
        // Uses the Uri that saveAsRingtone returns.
        Uri uri = this.activity.saveAsRingtone(2);
        RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_NOTIFICATION, uri);
        Toast.makeText(this.activity, R.string.tip_set_notification_success, Toast.LENGTH_SHORT).show();
    }
}
