package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads' AdRequest: an empty request; the stand-in never fills it.
public class AdRequest {

    /** The error code the stand-in reports for every load: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
