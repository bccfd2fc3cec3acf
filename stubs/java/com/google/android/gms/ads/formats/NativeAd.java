// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: the native-ad base type.
// The stand-in never fills, so no instance is made; the getters are what the app's ad views read.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
