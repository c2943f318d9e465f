package com.google.android.gms.ads.rewarded;

// Stand-in for Google Mobile Ads' RewardedAdCallback (pre-v20 API): events of a shown rewarded ad.
public abstract class RewardedAdCallback {

    public static final int ERROR_CODE_NOT_READY = 2;

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
