/*
 * Stand-in for Google's ads SDK (not served): the listener of an ad's events.
 * No ad network exists here; see BaseAdView and InterstitialAd for what fires these.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
