/*
 * Handles the exit dialog that offers a store link. Choice 0 opens a market search for the
 * publisher name in btn_store, saves a quit count of 1 and finishes. Choice 1 saves the quit count
 * and finishes.
 */
package country.ring;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RingdroidMarketOnClick implements DialogInterface.OnClickListener {

    final RingdroidActivity activity;

    RingdroidMarketOnClick(RingdroidActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                String store = this.activity.getString(R.string.btn_store);
                String url = "market://search?q=pub:"
                        + store;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // startActivity throws when no app handles the market scheme, and that would skip
                // the quit-count and finish calls that follow.
                this.activity.startActivity(intent);

                this.activity.saveQuitCount(1);
                this.activity.finish();
                // falls through
            case 1:
                this.activity.saveQuitCount(1);
                this.activity.finish();
                break;

        }
    }
}
