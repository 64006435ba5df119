/*
 * Click handler that forwards every click on its view to RingPreviewerActivitybynet's shareFile.
 */
package country.ring;

import android.view.View;

class NetShareOnClick implements View.OnClickListener {

    final RingPreviewerActivitybynet activity;

    NetShareOnClick(RingPreviewerActivitybynet activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.shareFile();
    }
}
