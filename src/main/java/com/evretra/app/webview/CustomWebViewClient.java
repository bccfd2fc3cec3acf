package com.evretra.app.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evretra.app.Config;
import com.evretra.app.DetailActivity;
import com.evretra.app.ImageViewerActivity;

import java.util.List;

/**
 * Keeps the post page in place and routes every link it follows: an image of the post opens the
 * image viewer, a post of the site opens in DetailActivity, anything else opens in the browser.
 */
public class CustomWebViewClient extends WebViewClient {

    private final Context context;
    private final List<String> images;

    public CustomWebViewClient(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ("file".equals(Uri.parse(url).getScheme())) return false;
        openUrl(context, url, images);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    /** Opens the image viewer on the post's images, starting at {@code index}. */
    static void openImage(Context context, List<String> images, int index) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("size", images.size());
        intent.putExtra("index", index);
        for (int i = 0; i < images.size(); i++) {
            intent.putExtra("image_" + i, images.get(i));
        }
        start(context, intent);
    }

    /**
     * Routes a link: one of the post's images, a post of the site ("site/slug/" or "site/?p=ID")
     * or, for anything else, the browser.
     */
    static void openUrl(Context context, String url, List<String> images) {
        int imageIndex = images.indexOf(url);
        if (imageIndex >= 0) {
            openImage(context, images, imageIndex);
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (url.startsWith(Config.SITE_URL)) {
            String postId = uri.getQueryParameter("p");
            List<String> segments = uri.getPathSegments();
            if (postId != null && postId.matches("\\d+")) {
                intent = new Intent(context, DetailActivity.class);
                intent.putExtra(DetailActivity.ARG_POSTID, Integer.parseInt(postId));
            } else if (segments.size() == 1) {
                intent = new Intent(context, DetailActivity.class);
                intent.putExtra(DetailActivity.ARG_POST_SLUG, segments.get(0));
            }
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("CustomWebViewClient", "No app opens " + intent.getData());
        }
    }
}
