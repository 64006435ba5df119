package country.ring;

import android.media.MediaPlayer;

class NetBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final RingPreviewerActivitybynet activity;

    NetBufferingListener(RingPreviewerActivitybynet activity) {
        this.activity = activity;
    }

    /**
     * paramInt is the buffered percentage (0 to 100); the bar counts milliseconds, so it shows as
     * that share of the bar's secondary progress.
     */
    public void onBufferingUpdate(MediaPlayer player, int paramInt) {
        try {
            this.activity.progressBar.setSecondaryProgress(
                    paramInt * this.activity.progressBar.getMax() / 100);
        } catch (Exception e) {
        }

    }
}
