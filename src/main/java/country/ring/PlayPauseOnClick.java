/*
 * Play/pause toggle for the single previewer: a playing player is stopped, and otherwise playback
 * starts.
 */
package country.ring;

import android.view.View;

class PlayPauseOnClick implements View.OnClickListener {

    final RingPreviewerActivity activity;

    PlayPauseOnClick(RingPreviewerActivity activity) {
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
