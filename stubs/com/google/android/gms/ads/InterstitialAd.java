package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads' InterstitialAd (pre-v20 API): no interstitial ever loads, so
// isLoaded() stays false and callers take their not-loaded path.

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Fails with no fill even when no ad unit id was set.
     */
    public void loadAd(AdRequest request) {
        NoFill.later(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so there is nothing to show. */
    public void show() {
    }
}
