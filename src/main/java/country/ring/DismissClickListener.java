/*
 * A dialog button listener that keeps its previewer activity but does nothing on click, so the
 * dialog just closes.
 */
package country.ring;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final RingPreviewerActivity host;

    DismissClickListener(RingPreviewerActivity activity) {
        host = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
