/*
 * Dialog button that saves a quit count of 1 and then finishes the activity. The save is done
 * before finish is requested.
 */
package country.ring;

import android.content.DialogInterface;

class RingdroidCloseOnClick implements DialogInterface.OnClickListener {

    final RingdroidActivity activity;

    RingdroidCloseOnClick(RingdroidActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog,
                        int which) {
        this.activity.saveQuitCount(1);
        this.activity.finish();
    }
}
