/*
 * Progress-thread loop for the previewer. While playing is true it samples the player position
 * once a second, moves the progress bar, and posts what 1 with the elapsed-time text to
 * progressHandler.
 */
package country.ring;

import android.os.Message;

import util.DurationFormatter;
import util.Logger;

class PlaybackProgressRunnable implements Runnable
    {
        PlaybackProgressRunnable(RingPreviewerActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            Logger.info(activity.logTag, "threarun run " + activity.playing);
            while(activity.playing)
            {
                // A paused or stopped player is reported as 0, so the bar and text jump back to
                // the start.
                if(activity.mediaPlayer.isPlaying())
                    position = activity.mediaPlayer.getCurrentPosition();
                else
                    position = 0;
                activity.progressBar.setProgress(position);
                Message msg = new Message();
                msg.what = 1;
                // Milliseconds become whole seconds before formatting, e.g. 65400 ms gives 65.
                msg.obj = DurationFormatter.formatDuration(position / 1000);
                activity.progressHandler.sendMessage(msg);
                try
                {
                    Thread.sleep(1000L);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

            }
        }

        private int position;

        final RingPreviewerActivity activity;
    }
