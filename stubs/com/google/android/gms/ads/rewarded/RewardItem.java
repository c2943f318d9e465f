package com.google.android.gms.ads.rewarded;

// Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad grants. The code reads
// nothing from it.
public interface RewardItem {
}
