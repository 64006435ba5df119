/*
 * When playback ends, this zeroes the progress bar and resets the player. It then clears playing
 * so the progress loop stops, and sends message 2 so the handler resets the time labels. Any
 * exception is swallowed.
 */
package country.ring;

import android.media.MediaPlayer;

class ListCompletionListener implements MediaPlayer.OnCompletionListener {

    final RingPreviewerActivitybylis activity;

    ListCompletionListener(RingPreviewerActivitybylis activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer player) {
        try {
            this.activity.progressBar.setMax(0);
            this.activity.progressBar.setProgress(0);
            this.activity.mediaPlayer.reset();
            this.activity.playing = false;
            this.activity.handler.sendEmptyMessage(2);
        } catch (Exception e) {
        }

    }
}
