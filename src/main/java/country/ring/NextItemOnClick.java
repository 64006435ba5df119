/*
 * Moves to the next item in the previewer. It increments currentIndex, reloads durationText, and
 * sends message 2 to reset the time labels.
 */
package country.ring;

import android.view.View;

class NextItemOnClick implements View.OnClickListener {

    final RingPreviewerActivity activity;

    NextItemOnClick(RingPreviewerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.currentIndex++;
        this.activity.durationText = this.activity.loadDuration();
        // durationText is set before this message is sent, so the handler shows the new item's
        // length.
        this.activity.progressHandler.sendEmptyMessage(2);
        this.activity.updateButtons();
    }
}
