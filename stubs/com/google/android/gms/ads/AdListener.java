/*
 * Stand-in for the AdMob SDK's AdListener; the stand-in InterstitialAd never calls it.
 */
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here, while the SDK's AdListener also has failure, open and close
 * callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
