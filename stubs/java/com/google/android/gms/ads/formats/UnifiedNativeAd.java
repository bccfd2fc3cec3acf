// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: a unified native ad
// (never made by the stand-in, which has no fill).
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
