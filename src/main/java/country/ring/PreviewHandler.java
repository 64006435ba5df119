/*
 * Updates the previewer's views from messages sent by other threads, on the looper of the thread
 * that created the handler. Message 1 carries the elapsed time as a String and is shown only while
 * the player is playing. Message 2 resets the labels to 0:0 and durationText. Message 3 carries a
 * Boolean that either loads webUrl or hides the web view.
 */
package country.ring;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PreviewHandler extends Handler {

    final RingPreviewerActivity activity;

    PreviewHandler(RingPreviewerActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.activity.timeView != null)
                    if (this.activity.mediaPlayer.isPlaying())
                        this.activity.timeView.setText((String) msg.obj);
                break;
            case 2:
                if (this.activity.timeView != null) {
                    this.activity.timeView.setText("0:0");
                    this.activity.endTimeView.setText(this.activity.durationText);
                }
                break;
            case 3:
                if (((Boolean) msg.obj).booleanValue())
                    this.activity.webView.loadUrl(this.activity.webUrl);
                else
                    this.activity.webView.setVisibility(View.GONE);
        }
        super.handleMessage(msg);
    }
}
