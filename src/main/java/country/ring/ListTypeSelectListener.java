/*
 * Stores the tapped item index in selectedType. The confirm listener reads it later to choose
 * ringtone, notification or alarm.
 */
package country.ring;

import android.content.DialogInterface;

class ListTypeSelectListener implements DialogInterface.OnClickListener {

    final RingPreviewerActivitybylis activity;


    ListTypeSelectListener(RingPreviewerActivitybylis activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.selectedType = which;
    }
}
