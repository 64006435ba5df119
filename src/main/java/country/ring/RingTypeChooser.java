package country.ring;

import android.content.DialogInterface;

/**
 * Records the chosen item index into the activity's selectedType; nothing acts on it here.
 */
class RingTypeChooser implements DialogInterface.OnClickListener {

    final RingPreviewerActivity activity;

    RingTypeChooser(RingPreviewerActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.selectedType = which;
    }
}
