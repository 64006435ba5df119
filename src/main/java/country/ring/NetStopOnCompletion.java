/*
 * Completion listener that the prepare task installs after playback starts. It stops and resets
 * the player and puts the play icon back on the button.
 */
package country.ring;

import android.media.MediaPlayer;

class NetStopOnCompletion implements MediaPlayer.OnCompletionListener {
    final NetPrepareTask task;

    NetStopOnCompletion(NetPrepareTask task) {
        this.task = task;
    }

    public void onCompletion(MediaPlayer mp) {
        this.task.activity.player.stop();
        this.task.activity.player.reset();
        this.task.activity.playButton.setImageResource(R.drawable.play);
    }
}
