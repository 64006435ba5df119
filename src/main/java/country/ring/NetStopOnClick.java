package country.ring;

import android.view.View;

class NetStopOnClick implements View.OnClickListener {

    final RingPreviewerActivitybynet activity;

    NetStopOnClick(RingPreviewerActivitybynet activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        // Despite the class name, this shares the file and leaves playback as it is.
        this.activity.shareFile();
    }
}
