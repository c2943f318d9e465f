package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads' AdListener: ad event callbacks, all empty by default. With the
// stand-in only onAdFailedToLoad is ever called.
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
