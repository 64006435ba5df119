/*
 * Dialog click listener with an empty body, so this button starts no action in the list previewer.
 */
package country.ring;

import android.content.DialogInterface;

class ListDialogCancelListener implements DialogInterface.OnClickListener {

    final RingPreviewerActivitybylis activity;

    ListDialogCancelListener(RingPreviewerActivitybylis activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
