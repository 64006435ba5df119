/*
 * Stores the tapped item index in selectedType. The confirm listener reads it later to choose
 * ringtone, notification or alarm.
 */
package country.ring;

import android.content.DialogInterface;

class NetTypeSelectListener implements DialogInterface.OnClickListener {

    final RingPreviewerActivitybynet activity;


    NetTypeSelectListener(RingPreviewerActivitybynet activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.selectedType = which;
    }
}
