package country.ring;

import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.widget.Toast;

class RingtoneSetListener implements DialogInterface.OnClickListener {

    final RingPreviewerActivity host;

    RingtoneSetListener(RingPreviewerActivity activity) {
        host = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // selectedType 0, 1 and 2 map to registerRingtone types 1, 2 and 3 and the matching system
        // default. The uri set is host.ringtoneUri, read after registering. The success toast
        // shows even when registering gave no uri. Other flag values do nothing.
        switch (host.selectedType) {
            case 0:
                host.registerRingtone(1);
                RingtoneManager.setActualDefaultRingtoneUri(host, RingtoneManager.TYPE_RINGTONE,
                        host.ringtoneUri);

                Toast.makeText(host, R.string.tip_set_ring_success, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                host.registerRingtone(2);
                RingtoneManager.setActualDefaultRingtoneUri(host, RingtoneManager.TYPE_NOTIFICATION,
                        host.ringtoneUri);

                Toast.makeText(host, R.string.tip_set_notification_success, Toast.LENGTH_SHORT).show();
                return;
            case 2:
                host.registerRingtone(3);
                RingtoneManager.setActualDefaultRingtoneUri(host, RingtoneManager.TYPE_ALARM,
                        host.ringtoneUri);

                Toast.makeText(host, R.string.tip_set_alarm_success, Toast.LENGTH_SHORT).show();
            default:
                return;
        }
    }
}
