/*
 * Robolectric tests for DetailActivity: the post's body in the web view, its images and links,
 * related posts, the menu, reading aloud with text to speech, and going back. useSite points
 * Config.SITE_URL at another address and clears ApiClient.retrofit along with it, and the @After
 * method restores the test application's site, so a test that points at an unreachable address
 * does not affect later tests. open waits until the title is shown and the web view is visible.
 * The SpeakingTts shadow is registered on the class, so the reading-aloud button can both start
 * and stop speech.
 */
package com.evretra.app;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.app.fragments.RelatedPostsFragment;
import com.evretra.app.network.ApiClient;
import com.evretra.app.stubs.SiteServer;
import com.evretra.app.webview.WebAppInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.ServerSocket;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading one post: body, images, links, related posts, menu, reading aloud, back. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = DetailActivityTest.SpeakingTts.class)
public class DetailActivityTest {

    /** An engine speaks until stopped; Robolectric's own shadow never reports speaking. */
    @Implements(TextToSpeech.class)
    public static class SpeakingTts extends ShadowTextToSpeech {
        /**
         * Reports speaking once some text has been spoken and until stop is called, so a second
         * tap on the button is seen as stopping speech.
         */
        @Implementation
        protected boolean isSpeaking() {
            return getLastSpokenText() != null && !isStopped();
        }
    }

    @Before
    public void setUp() throws Exception {
        Helpers.resetApp();
    }

    @After
    public void restoreSite() {
        // Runs even when a test fails, putting the site address back after useSite.
        useSite(Helpers.site());
    }

    static void useSite(String url) {
        Config.SITE_URL = url;
        // The shared client field is cleared together with the URL, as resetApp does.
        ApiClient.retrofit = null;
    }

    static DetailActivity open(Intent intent, String title) throws Exception {
        DetailActivity activity = Helpers.start(DetailActivity.class, intent);
        // Both conditions are needed because the title can come from the intent's extras before
        // the body loads, as the offline test shows.
        Helpers.waitUntil(title, () -> Helpers.text(activity.getWindow().getDecorView(), R.id.postTitleView).equals(title)
                && activity.findViewById(R.id.postWebView).getVisibility() == View.VISIBLE);
        return activity;
    }

    static DetailActivity open(int postId, String title) throws Exception {
        return open(Helpers.intent(DetailActivity.class).putExtra(DetailActivity.ARG_POSTID, postId), title);
    }

    private static String row(RecyclerView list, int position) {
        // A list that was never laid out has no view holders; measuring and laying it out with
        // fixed bounds creates them, so the position can be looked up.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 400);
        return Helpers.text(list.findViewHolderForAdapterPosition(position).itemView, R.id.horizontal_textview);
    }

    @Test
    public void showsThePostWithItsBodyAndRelatedPostsAndNoAds() throws Exception {
        DetailActivity activity = open(125, "Spring planting calendar");
        View root = activity.getWindow().getDecorView();
        // The post's ISO date is shown as a long date with a 12-hour time.
        assertEquals("Posted on May 25, 2024 08:30:00 AM", Helpers.text(root, R.id.autorDateView));
        assertEquals("4 Comments", Helpers.text(root, R.id.commentCountTextView));
        Helpers.waitUntil("featured image", () -> ((ImageView) activity.findViewById(R.id.postFeatImageView)).getDrawable() != null);
        ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) activity.findViewById(R.id.postWebView)).getLastLoadDataWithBaseURL();
        String page = load.data;
        // The asset base URL lets the relative stylesheet and script in the page load from the
        // app's bundled assets.
        assertEquals("file:///android_asset/", load.baseUrl);
        // The body's first image gets an onclick that calls imageClicked(0), which is the bridge
        // used in the next test.
        assertTrue(page, page.contains("href=\"defaultstyles.css\"") && page.contains("src=\"script.js\"")
                && page.contains("Plant beans and maize") && page.contains("onclick=\"imageClicked(0)\""));

        // Moves the main looper's clock forward three seconds, after which the related-posts
        // section must be visible.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, activity.relatedPostLayout.getVisibility());
        RecyclerView related = activity.findViewById(R.id.relatedPostFragmentRecyclerView);
        Helpers.waitUntil("related posts", () -> related.getAdapter().getItemCount() == 9);
        assertEquals("Greenhouse tomatoes", row(related, 0));
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first related post opens DetailActivity for post 120.
        assertEquals(120, Helpers.nextStarted().getIntExtra(DetailActivity.ARG_POSTID, 0));
        for (int id : new int[]{R.id.adView, R.id.adView2, R.id.adView3}) {
            View ad = activity.findViewById(id);
            // Ads are either hidden or take up no height.
            assertTrue(ad.getVisibility() != View.VISIBLE || ad.getHeight() == 0);
        }
    }

    @Test
    public void imageTapsAndLinksOpenTheViewerAPostOrTheBrowser() throws Exception {
        WebView webView = open(125, "Spring planting calendar").findViewById(R.id.postWebView);
        // The page's JavaScript bridge is registered under the name "Android"; calling it directly
        // does what a tap inside the page would do.
        WebAppInterface page = (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
        page.imageClicked(0);
        Intent viewer = Helpers.nextStarted();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("size", 0));
        assertEquals(0, viewer.getIntExtra("index", -1));
        // The viewer receives a count, a start index and one image_N extra per image, here a
        // single image with an absolute URL on the site.
        assertEquals(Helpers.site() + "/wp-content/uploads/calendar-chart.png", viewer.getStringExtra("image_0"));

        // A "?p=" link opens the post with that id.
        page.siteUrlClicked(Helpers.site() + "/?p=110");
        assertEquals(110, Helpers.nextStarted().getIntExtra(DetailActivity.ARG_POSTID, 0));
        // A permalink opens the post by its slug, and open checks that it loads.
        page.siteUrlClicked(Helpers.site() + "/preparing-soil-for-spring/");
        open(Helpers.nextStarted(), "Preparing soil for spring");

        // A link to another site is handled by the app (the method returns true) and opened in a
        // browser with ACTION_VIEW.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/"));
        Intent browser = Helpers.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/", browser.getDataString());
    }

    @Test
    public void menuSharesAndOpensCommentsAndTheFabReadsAloud() throws Exception {
        // The title contains a typographic apostrophe, U+2019, so the comparison is exact.
        DetailActivity activity = open(Helpers.intent(DetailActivity.class)
                .putExtra(DetailActivity.ARG_POST_SLUG, "selling-at-farmers-markets"), "Selling at farmers\u2019 markets");
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = Helpers.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the title, a newline and the permalink; startsWith allows
        // more text after it.
        assertTrue(text, text.startsWith("Selling at farmers\u2019 markets\n" + Helpers.site() + "/selling-at-farmers-markets/"));
        shadowOf(activity).clickMenuItem(R.id.action_comment);
        Intent comments = Helpers.nextStarted();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment menu passes the post id that the slug resolved to, 109, with comments
        // allowed.
        assertEquals(109, comments.getIntExtra("comment_post", 0));
        assertTrue(comments.getBooleanExtra("allow_comments", false));

        // The first tap reads the post's text aloud.
        activity.findViewById(R.id.fab).performClick();
        SpeakingTts tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("A tidy stall and clear prices bring buyers back week after week.", tts.getLastSpokenText());
        activity.findViewById(R.id.fab).performClick();
        assertTrue(tts.isStopped());
        // After the second tap, speech is stopped and only one text was spoken, so that tap did
        // not speak again.
        assertEquals(1, tts.getSpokenTextList().size());
    }

    @Test
    public void withoutTheSiteItShowsWhatItWasGivenAndAnError() throws Exception {
        // An address that cannot be reached, so the post request fails.
        useSite("http://127.0.0.1:9");
        View root = Helpers.start(DetailActivity.class, Helpers.intent(DetailActivity.class)
                .putExtra(DetailActivity.ARG_POSTID, 125).putExtra(DetailActivity.ARG_TITLE, "Spring planting calendar")
                .putExtra(DetailActivity.ARG_DATESTRING, "2024-05-25T08:30:00").putExtra(DetailActivity.ARG_COMMENT_COUNT, 1))
                .getWindow().getDecorView();
        // The failure is reported as a toast that starts with "Error: ".
        Helpers.waitUntil("error", () -> ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertEquals("Spring planting calendar", Helpers.text(root, R.id.postTitleView));
        assertEquals("Posted on May 25, 2024 08:30:00 AM", Helpers.text(root, R.id.autorDateView));
        // With no network, the title, date and comment count come from the extras; a count of 1
        // gives the singular form.
        assertEquals("1 Comment", Helpers.text(root, R.id.commentCountTextView));
    }

    @Test
    public void backGoesHomeFromANotificationAndWorksWithoutExtras() throws Exception {
        // FROM_NOTI marks a post opened from a notification; going back then starts MainActivity
        // and finishes this screen.
        DetailActivity fromPush = open(Helpers.intent(DetailActivity.class)
                .putExtra(DetailActivity.ARG_POSTID, 124).putExtra("FROM_NOTI", true), "Beekeeping for beginners");
        fromPush.onBackPressed();
        assertEquals(MainActivity.class.getName(), Helpers.nextStarted().getComponent().getClassName());
        assertTrue(fromPush.isFinishing());

        // Without extras the screen still opens; going back only finishes it and starts nothing.
        DetailActivity bare = Helpers.start(DetailActivity.class, Helpers.intent(DetailActivity.class));
        bare.onBackPressed();
        assertTrue(bare.isFinishing());
        assertNull(Helpers.nextStarted());
    }

    @Test
    public void relatedPostsKeepCountCategoriesAndExclusionAndReloadAfterAFailure() throws Exception {
        int port;
        // Opening and closing a socket on port 0 gives a free port where nothing listens yet, so
        // the first load fails; the site server starts on that port later.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        useSite("http://127.0.0.1:" + port);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Asks for 3 posts from categories "3, 4", leaving out post 122.
        RelatedPostsFragment fragment = RelatedPostsFragment.newInstance(3, "3, 4", "122");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        // After the failed load, the fragment shows the reload button and hides its progress bar.
        Helpers.waitUntil("reload button", () -> root.findViewById(R.id.reloadBtn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.relatedProgressBar).getVisibility());

        // Starts the site on the port that failed before, so the retry reaches it at the same
        // address.
        SiteServer site = SiteServer.start(port);
        try {
            root.findViewById(R.id.reloadBtn).performClick();
            // The progress bar shows as soon as reload is pressed, before any answer arrives.
            assertEquals(View.VISIBLE, root.findViewById(R.id.relatedProgressBar).getVisibility());
            RecyclerView list = root.findViewById(R.id.relatedPostFragmentRecyclerView);
            // Three posts arrive, as many as were asked for.
            Helpers.waitUntil("related posts", () -> list.getAdapter().getItemCount() == 3);
            assertEquals("Beekeeping for beginners", row(list, 0));
            assertEquals("A better milking routine", row(list, 1));
            assertEquals("Pricing your produce", row(list, 2));
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            site.stop();
        }
    }
}
