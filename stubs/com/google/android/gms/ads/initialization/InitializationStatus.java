package com.google.android.gms.ads.initialization;

// Stand-in for Google Mobile Ads' InitializationStatus: the stand-in has no mediation adapters,
// so the status carries nothing.
public interface InitializationStatus {
}
