/*
 * Dialog click listener with an empty body, so this button starts no action in the network
 * previewer.
 */
package country.ring;

import android.content.DialogInterface;

class NetDialogCancelListener implements DialogInterface.OnClickListener {

    final RingPreviewerActivitybynet activity;

    NetDialogCancelListener(RingPreviewerActivitybynet activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
