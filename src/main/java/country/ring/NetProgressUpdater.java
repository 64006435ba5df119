/*
 * Background loop that runs once a second while isPlayingFlag is true. Each pass reads the player
 * position in milliseconds, or 0 when the player is not playing, and shows it on the progress bar.
 * It then sends message 1 to progressHandler with the time formatted as text.
 */
package country.ring;

import android.os.Message;
import util.DurationFormatter;

class NetProgressUpdater implements Runnable {

    final RingPreviewerActivitybynet activity;
    private int position;


    NetProgressUpdater(RingPreviewerActivitybynet activity) {
        this.activity = activity;
    }

    public void run() {
        while (activity.isPlayingFlag) {
            if (this.activity.player.isPlaying())
                this.position = this.activity.player.getCurrentPosition();
            else
                this.position = 0;
            this.activity.progressBar.setProgress(this.position);
            Message msg = new Message();
            msg.what = 1;
            // Milliseconds are cut to whole seconds, for example 59999 ms gives 59.
            msg.obj = DurationFormatter.formatDuration(this.position / 1000);
            this.activity.progressHandler.sendMessage(msg);
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
