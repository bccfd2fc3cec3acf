// Stand-in for the Facebook Audience Network SDK, which no registry serves: a native banner ad (the app only
// declares a field of this type).
package com.facebook.ads;

public class NativeBannerAd implements Ad {
}
