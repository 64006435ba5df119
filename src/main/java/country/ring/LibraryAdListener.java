/*
 * Ad event listener for MyLibrary that only writes debug log lines: the error code when a load
 * fails, and a note when the ad closes.
 */
package country.ring;

import com.google.android.gms.ads.AdListener;

import util.Logger;

class LibraryAdListener extends AdListener {

    final MyLibrary library;

    LibraryAdListener(MyLibrary library) {
        this.library = library;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.debug("Logger", "fulls load failed " + errorCode);
    }

    @Override
    public void onAdClosed() {
        Logger.debug("Logger", "fulls closed");
    }
}
