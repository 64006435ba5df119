package country.ring;

import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class NetSetRingOnClick implements View.OnClickListener {
    final RingPreviewerActivitybynet activity;

    NetSetRingOnClick(RingPreviewerActivitybynet activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.stopPlayback();
        // The Uri comes from the return value of saveAsRingtone, not from a stored field.
        Uri uri = this.activity.saveAsRingtone(1);
        RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(this.activity, R.string.tip_set_ring_success, Toast.LENGTH_SHORT).show();
    }
}
