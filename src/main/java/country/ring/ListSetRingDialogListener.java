package country.ring;

import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.widget.Toast;

class ListSetRingDialogListener implements DialogInterface.OnClickListener {

    final RingPreviewerActivitybylis activity;

    ListSetRingDialogListener(RingPreviewerActivitybylis activity) {
        this.activity = activity;
    }


    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // flags holds the chosen list index: 0 is the ringtone, 1 the notification, 2 the alarm.
        // Any other value does nothing.
        switch (this.activity.flags) {
            case 0:
                this.activity.registerRingtone(1);
                // Types 1 and 2 are TYPE_RINGTONE and TYPE_NOTIFICATION.
                RingtoneManager.setActualDefaultRingtoneUri(this.activity, 1, this.activity.ringtoneUri);
                Toast.makeText(this.activity, R.string.tip_set_ring_success, 0).show();
                break;
            case 1:
                this.activity.registerRingtone(2);
                RingtoneManager.setActualDefaultRingtoneUri(this.activity, 2, this.activity.ringtoneUri);
                Toast.makeText(this.activity, R.string.tip_set_notification_success, 0).show();
                break;
            case 2:
                this.activity.registerRingtone(3);
                // The alarm's platform type is 4 (TYPE_ALARM), while registerRingtone gets 3.
                RingtoneManager.setActualDefaultRingtoneUri(this.activity, 4, this.activity.ringtoneUri);
                Toast.makeText(this.activity, R.string.tip_set_alarm_success, 0).show();
        }
    }
}
