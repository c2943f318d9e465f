package com.google.android.gms.ads.rewarded;

// Stand-in for Google Mobile Ads' RewardedAd (pre-v20 API): no rewarded ad ever loads, so
// isLoaded() stays false and callers take their not-loaded path.

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Loads always fail with no fill; the request goes unused.
     */
    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    /** Nothing is loaded, so showing fails at once. */
    public void show(Activity activity, RewardedAdCallback callback) {
        if (callback != null) callback.onRewardedAdFailedToShow(RewardedAdCallback.ERROR_CODE_NOT_READY);
    }
}
