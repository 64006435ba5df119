/*
 * Ad event listener that only logs, at info level under one tag: the error code when an ad fails
 * to load, and a note when the ad closes.
 */
package country.ring;

import com.google.android.gms.ads.AdListener;

import util.Logger;

class InterstitialAdListener extends AdListener {

    final RingdroidActivity activity;

    InterstitialAdListener(RingdroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.info("adfulls", "load failed " + errorCode);
    }

    @Override
    public void onAdClosed() {
        Logger.info("adfulls", "closed");
    }
}
