/*
 * Close button for the previewer. It stops playback, clears playing so the progress loop ends,
 * then finishes the activity.
 */
package country.ring;

import android.view.View;

class PreviewCloseListener  implements android.view.View.OnClickListener
    {

        PreviewCloseListener(RingPreviewerActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.stopPlayback();
            activity.playing = false;
            activity.finish();
        }

        final RingPreviewerActivity activity;
    }
