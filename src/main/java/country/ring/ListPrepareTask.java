/*
 * Loads filePath into the shared player, then prepares and starts it synchronously. It then sets
 * the progress bar's maximum to the duration in milliseconds. Any failure is printed and skipped.
 */
package country.ring;

import util.DurationFormatter;

class ListPrepareTask implements Runnable {

    final RingPreviewerActivitybylis activity;


    ListPrepareTask(RingPreviewerActivitybylis activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            String str = this.activity.filePath;
            this.activity.mediaPlayer.setDataSource(str);
            this.activity.mediaPlayer.prepare();
            this.activity.mediaPlayer.start();
            this.activity.mediaPlayer
                    .setOnCompletionListener(new ListStopOnCompletion(this));
            // getDuration can report a negative value when the length is unknown, so the value is
            // clamped to 0 to keep the bar's maximum non-negative.
            int i = this.activity.mediaPlayer.getDuration();
            if (i < 0)
                i = 0;
            this.activity.progressBar.setMax(i);

            // The duration is passed as whole seconds, for example 65400 ms gives 65.
            this.activity.durationText = DurationFormatter.formatDuration(i / 1000);

            // The progress thread is started only when it is not already running.
            if (!this.activity.progressThread.isAlive())
                this.activity.progressThread.start();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
