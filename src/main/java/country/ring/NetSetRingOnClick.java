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

    public void onClick(View paramView) {
        this.activity.stopPlayback();
        // The Uri comes from the return value of saveAsRingtone, not from a stored field.
        Uri localUri = this.activity.saveAsRingtone(1);
        RingtoneManager.setActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_RINGTONE, localUri);
        Toast.makeText(this.activity, R.string.tip_set_ring_success, Toast.LENGTH_SHORT).show();
    }
}
