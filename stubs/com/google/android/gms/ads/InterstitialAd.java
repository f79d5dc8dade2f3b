/*
 * Stand-in for the AdMob SDK's InterstitialAd (not served on Maven Central; ad services are not
 * rebuilt): it takes the calls the app makes and never fills an ad, so no listener is called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Does nothing and never calls the listener, whereas the SDK requests an ad and reports the
     * outcome to it.
     */
    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
