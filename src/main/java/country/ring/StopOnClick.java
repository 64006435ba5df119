package country.ring;

import android.view.View;

class StopOnClick implements View.OnClickListener {

    final RingPreviewerActivity activity;

    StopOnClick(RingPreviewerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        // Despite the class name, this shares the current file and leaves playback as it is.
        this.activity.shareFile();
    }
}
