/*
 * Close button for the list previewer: it stops playback, clears the playing flag that keeps the
 * progress loop running, and then finishes the activity.
 */
package country.ring;

import android.view.View;

class ListCloseOnClick implements View.OnClickListener {

    final RingPreviewerActivitybylis activity;

    ListCloseOnClick(RingPreviewerActivitybylis activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.stopPlayback();
        this.activity.playing = false;
        this.activity.finish();
    }
}
