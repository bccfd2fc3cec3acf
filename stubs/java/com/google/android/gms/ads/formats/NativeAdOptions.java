// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: native-ad request options
// (the app sets none).
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
