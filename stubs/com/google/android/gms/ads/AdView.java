package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads' banner AdView: an empty view; no banner ever loads, so it shows
// nothing and its listener hears of a failed load.

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    /**
     * The adSize and adUnitId attributes are not read, unlike the library's AdView.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // The failure is answered later, so a listener set right after loadAd still hears it.
        NoFill.later(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
