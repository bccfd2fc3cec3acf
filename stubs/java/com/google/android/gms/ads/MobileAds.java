// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves. This stand-in never has an ad
// to show: every load ends in AdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialized for " + applicationId + " (stand-in: no ads are served)");
    }
}
