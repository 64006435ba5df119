package country.ring;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateButtonListener implements DialogInterface.OnClickListener {

    final RingdroidActivity activity;

    RateButtonListener(RingdroidActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Opens this app's store page. Adding 1000 to the quit count keeps the rate prompt, shown
        // only below 1000, from asking again.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.activity.getPackageName()));
        this.activity.startActivity(intent);
        this.activity.saveQuitCount(1000);
        this.activity.finish();
    }
}
