/*
 * Shows one video in a WebView that loads YouTube's embed page for the "videoId" extra, under a
 * toolbar with no title whose up arrow goes back. The WebView is paused, resumed and destroyed
 * along with the activity, so playback stops when the screen is left and the view is released when
 * the activity ends.
 */
package com.evretra.app;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Plays the video "videoId" in YouTube's embedded player page.
 */
public class YouTubePlayActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Config.themes[getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE).getInt("arg_theme_color", 0)]);
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_play);
        Toolbar toolbar = findViewById(R.id.youtubePlayToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.youtubeWebView);
        // The embed page runs its player in JavaScript, and the WebChromeClient gives the page a
        // handler for browser-level events.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Uri.encode escapes reserved characters so the id stays a single path segment; for
        // example, a slash in the id becomes %2F.
        webView.loadUrl("https://www.youtube.com/embed/" + Uri.encode(getIntent().getStringExtra("videoId")));
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity so its media and timers stop first.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
