/*
 * Resets the previewer when a track ends. It zeroes the bar's max and progress, resets the player
 * for reuse, and clears playing so PlaybackProgressRunnable's loop exits. Then it sends what 2 to
 * progressHandler.
 */
package country.ring;

import android.media.MediaPlayer;

import util.Logger;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
    {

        PlaybackCompletionListener(RingPreviewerActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onCompletion(MediaPlayer mp)
        {
            try
            {
                activity.progressBar.setMax(0);
                activity.progressBar.setProgress(0);
                activity.mediaPlayer.reset();
                activity.playing = false;
                Logger.info(activity.logTag, String.valueOf(activity.playing));
                activity.progressHandler.sendEmptyMessage(2);

            }
            catch(Exception e){}

        }

        final RingPreviewerActivity activity;
    }
