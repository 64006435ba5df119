package country.ring;

import android.media.MediaPlayer;

class ListBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final RingPreviewerActivitybylis activity;

    ListBufferingListener(RingPreviewerActivitybylis activity) {
        this.activity = activity;
    }

    /**
     * percent is the buffered percentage (0 to 100) and is written straight into the progress
     * bar.
     */
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        try {
            this.activity.progressBar.setProgress(percent);
        } catch (Exception e) {
        }

    }
}
