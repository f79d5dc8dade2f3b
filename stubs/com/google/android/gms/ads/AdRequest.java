/*
 * Stand-in for the AdMob SDK's AdRequest: an empty request that the stand-in InterstitialAd takes.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * The Builder accepts no options and builds an empty request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
