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

    public void onClick(View paramView) {
        this.activity.stopPlayback();
        // Uses the Uri that saveAsRingtone returns. Type 2 is TYPE_NOTIFICATION.
        Uri localUri = this.activity.saveAsRingtone(2);
        RingtoneManager.setActualDefaultRingtoneUri(this.activity, 2, localUri);
        Toast.makeText(this.activity, R.string.tip_set_notification_success, 0).show();
    }
}
