/*
 * Lets page script reach two methods that pass image and link clicks to CustomWebViewClient's
 * openImage and openUrl, using the post's image list that was given at construction.
 */
package com.evretra.app.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.List;

/** The page's "Android" object: script.js forwards image and site-link clicks here. */
public class WebAppInterface {

    private final Context context;
    private final List<String> images;

    public WebAppInterface(Context context, WebView webView, List<String> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Methods marked JavascriptInterface are called on a WebView background thread, not the main
     * thread.
     */
    @JavascriptInterface
    public void imageClicked(int index) {
        CustomWebViewClient.openImage(context, images, index);
    }

    @JavascriptInterface
    public void siteUrlClicked(String url) {
        CustomWebViewClient.openUrl(context, url, images);
    }
}
