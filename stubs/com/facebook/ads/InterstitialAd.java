/*
 * Stand-in for the Facebook Audience Network SDK's InterstitialAd (not served on Maven Central; ad
 * services are not rebuilt): it takes the calls the app makes and never fills an ad.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /**
     * Does nothing: no request is sent and the listener is never called, so isAdLoaded stays
     * false.
     */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
