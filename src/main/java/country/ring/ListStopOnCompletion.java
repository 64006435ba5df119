/*
 * Completion listener that the prepare task installs after playback starts. It stops and resets
 * the player and puts the play icon back on the button.
 */
package country.ring;

import android.media.MediaPlayer;

class ListStopOnCompletion implements MediaPlayer.OnCompletionListener {
    final ListPrepareTask task;

    ListStopOnCompletion(ListPrepareTask task) {
        this.task = task;
    }

    public void onCompletion(MediaPlayer mp) {
        this.task.activity.mediaPlayer.stop();
        this.task.activity.mediaPlayer.reset();
        this.task.activity.playButton.setImageResource(R.drawable.play);
    }
}
