/*
 * Confirm button of the network previewer's type dialog. It turns the stored selectedType into a
 * saveAsRingtone code one higher than the index. It then sets the matching system default and
 * shows a success toast.
 */
package country.ring;

import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.widget.Toast;

class NetSetRingDialogListener implements DialogInterface.OnClickListener {

    final RingPreviewerActivitybynet activity;


    NetSetRingDialogListener(RingPreviewerActivitybynet activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // selectedType is the index that NetTypeSelectListener stored: 0 is the ringtone, 1 the
        // notification and 2 the alarm. Any other value does nothing.
        switch (this.activity.selectedType) {
            case 0:
                // The return value is not used here. The default is set from savedRingtoneUri,
                // which is read after saveAsRingtone returns.
                this.activity.saveAsRingtone(1);
                RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_RINGTONE, this.activity.savedRingtoneUri);
                Toast.makeText(this.activity, R.string.tip_set_ring_success, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                this.activity.saveAsRingtone(2);
                RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_NOTIFICATION, this.activity.savedRingtoneUri);
                Toast.makeText(this.activity, R.string.tip_set_notification_success, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                this.activity.saveAsRingtone(3);
                RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_ALARM, this.activity.savedRingtoneUri);
                Toast.makeText(this.activity, R.string.tip_set_alarm_success, Toast.LENGTH_SHORT).show();
        }
    }
}
