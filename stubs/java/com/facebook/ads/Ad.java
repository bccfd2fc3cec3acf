// Stand-in for the Facebook Audience Network SDK, which no registry serves: any ad, as handed to listeners.
package com.facebook.ads;

public interface Ad {
}
