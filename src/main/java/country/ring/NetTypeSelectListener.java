package country.ring;

import android.content.DialogInterface;

class NetTypeSelectListener implements DialogInterface.OnClickListener {

    final RingPreviewerActivitybynet activity;


    NetTypeSelectListener(RingPreviewerActivitybynet activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Only records the choice; the confirm listener acts on selectedType later.
        this.activity.selectedType = paramInt;
    }
}
