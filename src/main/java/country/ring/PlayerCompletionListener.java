/*
 * When playback completes, stops and resets the previewer's media player, reached through the
 * runnable's activity. This returns the player to idle and puts the play icon back.
 */
package country.ring;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final PlaybackStartRunnable host;

    PlayerCompletionListener(PlaybackStartRunnable runnable) {
        host = runnable;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        host.activity.mediaPlayer.stop();
        host.activity.mediaPlayer.reset();
        host.activity.playButton.setImageResource(R.drawable.play);
    }
}
