package country.ring;

import android.media.MediaPlayer;

class NetBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final RingPreviewerActivitybynet activity;

    NetBufferingListener(RingPreviewerActivitybynet activity) {
        this.activity = activity;
    }

    /**
     * percent is the buffered percentage (0 to 100); the bar counts milliseconds, so it shows as
     * that share of the bar's secondary progress.
     */
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        try {
            this.activity.progressBar.setSecondaryProgress(
                    percent * this.activity.progressBar.getMax() / 100);
        } catch (Exception e) {
        }

    }
}
