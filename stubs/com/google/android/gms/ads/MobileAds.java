package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads' MobileAds: a service stand-in with no ad network behind it.
// Initialisation completes at once and no adapter reports a status.

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * The listener runs before initialize returns, with a status that lists no adapters.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus() {
            });
        }
    }
}
