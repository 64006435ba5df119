/*
 * Dialog button that only finishes the activity, without the saveQuitCount call that the close and
 * market buttons make.
 */
package country.ring;

import android.content.DialogInterface;

class RingdroidFinishOnClick implements DialogInterface.OnClickListener {

    final RingdroidActivity activity;


    RingdroidFinishOnClick(RingdroidActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog,
                        int which) {
        this.activity.finish();
    }
}
