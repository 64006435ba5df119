/*
 * Click handler that forwards every click on its view to RingPreviewerActivity's shareFile.
 */
package country.ring;

import android.view.View;

class ShareOnClick implements View.OnClickListener {

    final RingPreviewerActivity activity;

    ShareOnClick(RingPreviewerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.shareFile();
    }
}
