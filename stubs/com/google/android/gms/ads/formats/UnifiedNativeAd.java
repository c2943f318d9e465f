package com.google.android.gms.ads.formats;

// Stand-in for Google Mobile Ads' UnifiedNativeAd: the stand-in never loads one; the type is
// here for the code that would receive and show it.
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
