/*
 * When playback ends, this zeroes the progress bar and resets the player. It then clears
 * isPlayingFlag so the progress loop exits, and sends message 2 so the handler resets the time
 * labels. Any exception is swallowed.
 */
package country.ring;

import android.media.MediaPlayer;

class NetCompletionListener implements MediaPlayer.OnCompletionListener {

    final RingPreviewerActivitybynet activity;

    NetCompletionListener(RingPreviewerActivitybynet activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer player) {
        try {
            this.activity.progressBar.setMax(0);
            this.activity.progressBar.setProgress(0);
            this.activity.player.reset();
            this.activity.isPlayingFlag = false;
            this.activity.progressHandler.sendEmptyMessage(2);
        } catch (Exception e) {
        }

    }
}
