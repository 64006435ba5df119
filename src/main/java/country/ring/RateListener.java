package country.ring;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateListener implements DialogInterface.OnClickListener {

    final MyLibrary library;

    RateListener(MyLibrary library) {
        this.library = library;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Opens this app's store page. Adding 1000 to the quit count keeps the rate prompt, shown
        // only below 1000, from asking again.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.library.getPackageName()));
        this.library.startActivity(intent);
        this.library.addQuitCount(1000);
        this.library.finish();
    }
}
