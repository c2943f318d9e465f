package com.google.android.gms.ads.formats;

// Stand-in for Google Mobile Ads' NativeAdOptions: default options, nothing to set.
public class NativeAdOptions {

    private NativeAdOptions() {
    }

    /**
     * Offers no setters, unlike the library's Builder.
     */
    public static class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
