package country.ring;

import android.content.DialogInterface;

class ListTypeSelectListener implements DialogInterface.OnClickListener {

    final RingPreviewerActivitybylis activity;


    ListTypeSelectListener(RingPreviewerActivitybylis activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Only records the choice; the confirm listener acts on flags later.
        this.activity.flags = paramInt;
    }
}
