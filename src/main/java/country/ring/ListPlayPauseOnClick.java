/*
 * Play/pause toggle for the list previewer: a playing player is stopped, and otherwise playback
 * starts. The early return keeps both branches from running on one click.
 */
package country.ring;

import android.view.View;

class ListPlayPauseOnClick implements View.OnClickListener {

    final RingPreviewerActivitybylis activity;

    ListPlayPauseOnClick(RingPreviewerActivitybylis activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.mediaPlayer.isPlaying()) {
            this.activity.stopPlayback();
            return;
        }
        this.activity.startPlayback();
    }
}
