/*
 * Dialog click listener with an empty body, so this button starts no action in the list activity.
 */
package country.ring;

import android.content.DialogInterface;

class RingdroidNoOpDialogListener implements DialogInterface.OnClickListener {


    final RingdroidActivity activity;

    RingdroidNoOpDialogListener(RingdroidActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
