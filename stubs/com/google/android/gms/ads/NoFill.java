package com.google.android.gms.ads;

// Part of the Google Mobile Ads stand-in (not a class of the real library): runs a load's answer
// on the main thread after the caller's current work, as the real loads answer later.

import android.os.Handler;
import android.os.Looper;

final class NoFill {

    private NoFill() {
    }

    static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
