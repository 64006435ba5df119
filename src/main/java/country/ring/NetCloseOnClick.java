/*
 * Close button for the network previewer: it stops playback, clears isPlayingFlag so the progress
 * loop ends, and finishes the activity.
 */
package country.ring;

import android.view.View;

class NetCloseOnClick implements View.OnClickListener {

    final RingPreviewerActivitybynet activity;
    NetCloseOnClick(RingPreviewerActivitybynet activity){
        this.activity=activity;
    }

    public void onClick(View v) {
        this.activity.stopPlayback();
        this.activity.isPlayingFlag = false;
        this.activity.finish();
    }
}
