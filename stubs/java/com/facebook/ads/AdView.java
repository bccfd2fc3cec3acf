// Stand-in for the Facebook Audience Network SDK, which no registry serves: a banner view (the app only
// destroys it). Never filled, so it holds no content.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
