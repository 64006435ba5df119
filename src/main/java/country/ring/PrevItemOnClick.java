/*
 * Moves to the previous item in the previewer. It decrements currentIndex, reloads durationText,
 * and sends message 2 to reset the time labels.
 */
package country.ring;

import android.view.View;

class PrevItemOnClick implements View.OnClickListener {

    final RingPreviewerActivity activity;

    PrevItemOnClick(RingPreviewerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        this.activity.currentIndex--;
        this.activity.durationText = this.activity.loadDuration();
        // durationText is updated before this message is sent, so the reset labels show the new
        // item's length.
        this.activity.progressHandler.sendEmptyMessage(2);
        this.activity.updateButtons();
    }
}
