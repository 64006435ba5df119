/*
 * Background loop that runs once a second while playing is true. Each pass reads the player
 * position in milliseconds, or 0 when the player is not playing, and shows it on the progress bar.
 * It then sends the position to the handler as message 1, with the time formatted as text.
 */
package country.ring;

import android.os.Message;
import util.DurationFormatter;

class ListProgressUpdater implements Runnable {

    final RingPreviewerActivitybylis activity;
    private int position;


    ListProgressUpdater(RingPreviewerActivitybylis activity) {
        this.activity = activity;
    }

    public void run() {
        while (activity.playing) {
            if (this.activity.mediaPlayer.isPlaying())
                this.position = this.activity.mediaPlayer
                        .getCurrentPosition();
            else
                this.position = 0;
            this.activity.progressBar.setProgress(this.position);
            Message msg = new Message();
            msg.what = 1;
            // The position is cut to whole seconds, for example 3500 ms gives 3.
            msg.obj = DurationFormatter.formatDuration(this.position / 1000);
            this.activity.handler.sendMessage(msg);
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
