/*
 * Feeds MediaPlayer buffering updates into the previewer's progress bar. The buffered percentage
 * goes straight in as the bar's progress value, and any exception from the bar is swallowed.
 */
package country.ring;

import android.media.MediaPlayer;

class BufferingListener   implements android.media.MediaPlayer.OnBufferingUpdateListener
    {

        BufferingListener(RingPreviewerActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent)
        {
            try
            {
                activity.progressBar.setProgress(percent);

            }
            catch(Exception e){}
        }

        final RingPreviewerActivity activity;
    }
