// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: ad events; callers override
// the ones they need (the stand-in only ever delivers onAdFailedToLoad).
package com.google.android.gms.ads;

import android.util.Log;

public abstract class AdListener {

    public void onAdLoaded() {
        Log.d("AdListener", "ad loaded");
    }

    public void onAdFailedToLoad(int errorCode) {
        Log.d("AdListener", "ad failed to load: " + errorCode);
    }
}
