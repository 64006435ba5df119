/*
 * Play/pause toggle for the network previewer: a playing player is stopped, and otherwise playback
 * starts. The early return keeps both branches from running on one click.
 */
package country.ring;

import android.view.View;

class NetPlayPauseOnClick implements View.OnClickListener {

    final RingPreviewerActivitybynet activity;


    NetPlayPauseOnClick(RingPreviewerActivitybynet activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.player.isPlaying()) {
            this.activity.stopPlayback();
            return;
        }
        this.activity.startPlayback();
    }
}
