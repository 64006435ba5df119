/*
 * Confirm button of the list previewer's type dialog. For the index that ListTypeSelectListener
 * stored, it calls registerRingtone with a code one higher than the index. It then sets the
 * matching system default to ringtoneUri and shows a success toast.
 */
package country.ring;

import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.widget.Toast;

class ListSetRingDialogListener implements DialogInterface.OnClickListener {

    final RingPreviewerActivitybylis activity;

    ListSetRingDialogListener(RingPreviewerActivitybylis activity) {
        this.activity = activity;
    }


    public void onClick(DialogInterface dialog, int which) {
        // selectedType holds the chosen list index: 0 is the ringtone, 1 the notification, 2 the
        // alarm. Any other value does nothing.
        switch (this.activity.selectedType) {
            case 0:
                // ringtoneUri is read only after registerRingtone returns, so the default gets
                // whatever that call left in the field. Codes 1, 2 and 3 go with ringtone,
                // notification and alarm.
                this.activity.registerRingtone(1);
                // Changing a system default sound goes through system settings, so the app needs
                // permission to write them.
                RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_RINGTONE, this.activity.ringtoneUri);
                Toast.makeText(this.activity, R.string.tip_set_ring_success, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                this.activity.registerRingtone(2);
                RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_NOTIFICATION, this.activity.ringtoneUri);
                Toast.makeText(this.activity, R.string.tip_set_notification_success, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                this.activity.registerRingtone(3);
                RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_ALARM, this.activity.ringtoneUri);
                Toast.makeText(this.activity, R.string.tip_set_alarm_success, Toast.LENGTH_SHORT).show();
        }
    }
}
