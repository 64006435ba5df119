/*
 * Starts the selected track on the activity's shared MediaPlayer. The results go back into the
 * activity's progressBar, durationText and progressThread fields, which the progress loop and
 * completion handling read.
 */
package country.ring;

import java.util.HashMap;

import util.DurationFormatter;
import util.Logger;

/**
 * Plays the songList entry at currentIndex, sets the bar range and starts the progress thread if
 * needed.
 */
class PlaybackStartRunnable implements Runnable
    {
        PlaybackStartRunnable(RingPreviewerActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            try
            {
                HashMap hashmap = (HashMap)activity.songList.get(activity.currentIndex);
                String strDir = (String)hashmap.get("_dir");
                activity.mediaPlayer.setDataSource(strDir);
                activity.mediaPlayer.prepare();
                activity.mediaPlayer.start();
                activity.mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
                int duration = activity.mediaPlayer.getDuration();
                // getDuration returns -1 when the length is unknown; clamping to 0 keeps the bar
                // max and the duration text non-negative.
                if(duration < 0)
                    duration = 0;
                activity.progressBar.setMax(duration);
                // For example, 125000 ms becomes 125 seconds before formatting.
                activity.durationText = DurationFormatter.formatDuration(duration / 1000);
                // Thread.start throws on a thread that is already running, so the loop is started
                // only when it is not alive.
                if(!activity.progressThread.isAlive())
                {
                    Logger.info(activity.logTag, "threarun start " + activity.playing);
                    activity.progressThread.start();
                }
            }
            catch(Exception e)
            {
                // Any failure, such as an index outside songList or an unreadable path, is printed
                // and playback does not start.
                e.printStackTrace();
            }
        }

        final RingPreviewerActivity activity;
    }
