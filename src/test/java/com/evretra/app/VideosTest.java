/*
 * Exercises YoutubeActivity against the test server's YouTube-style endpoints: the channel's
 * playlists, a playlist's videos fetched page by page, and the intent that plays a tapped video.
 * rows() waits for an exact adapter count plus at least one laid-out child. tap() sends a down and
 * an up through the list's touch handling, then idles the main looper so the resulting activity
 * start has happened before the test reads it. farmLessons() chains the two to reach the first
 * playlist's first page.
 */
package com.evretra.app;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The channel's playlists, a playlist's videos page by page, and playing one, against the YouTube stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Before
    public void setUp() throws Exception {
        Helpers.resetApp();
    }

    /**
     * A laid-out child is required as well as the count, because callers read rows with
     * getChildAt.
     */
    private static RecyclerView rows(YoutubeActivity activity, int id, int count) throws Exception {
        Helpers.waitUntil(count + " rows", () -> {
            RecyclerView list = activity.findViewById(id);
            return list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
        });
        return activity.findViewById(id);
    }

    private static void tap(RecyclerView list, int position) throws Exception {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Both events share one downTime so the list reads them as a single tap, and each is
        // recycled after dispatch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(getMainLooper()).idle();
    }

    /** The first playlist's videos, once its first page (20 of 25) is listed. */
    private static RecyclerView farmLessons(YoutubeActivity activity) throws Exception {
        // The playlists list has 2 rows. Tapping row 0, Farming lessons, lists its first 20 of 25
        // videos.
        tap(rows(activity, R.id.playlistsRecyclerView, 2), 0);
        return rows(activity, R.id.playlistVideosRecyclerview, 20);
    }

    @Test
    public void theMenuOpensTheChannelsPlaylists() throws Exception {
        MainActivity main = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        shadowOf(main).clickMenuItem(R.id.nav_videos);
        YoutubeActivity activity = Helpers.start(YoutubeActivity.class, Helpers.nextStarted());
        RecyclerView list = rows(activity, R.id.playlistsRecyclerView, 2);
        Helpers.waitUntil("both rows laid out", () -> list.getChildCount() == 2);
        assertEquals("Farming lessons", Helpers.text(list.getChildAt(0), R.id.vl_title));
        // The second line of a playlist row shows its video count, 25 here and 4 for Market
        // reports.
        assertEquals("25 Videos", Helpers.text(list.getChildAt(0), R.id.vl_category));
        assertEquals("Market reports", Helpers.text(list.getChildAt(1), R.id.vl_title));
        assertEquals("4 Videos", Helpers.text(list.getChildAt(1), R.id.vl_category));
    }

    @Test
    public void aPlaylistsVideosPageByTokenAndATapPlaysOne() throws Exception {
        YoutubeActivity activity = Helpers.start(YoutubeActivity.class, Helpers.intent(YoutubeActivity.class));
        RecyclerView videos = farmLessons(activity);
        assertEquals("Lesson 1", Helpers.text(videos.getChildAt(0), R.id.vl_title));

        // A scroll far past the end asks for the next page; with 25 in all, it adds the last 5.
        videos.scrollBy(0, 100000);
        rows(activity, R.id.playlistVideosRecyclerview, 25);
        videos.scrollBy(0, 100000);
        View last = videos.getChildAt(videos.getChildCount() - 1);
        assertEquals("Lesson 25", Helpers.text(last, R.id.vl_title));

        tap(videos, videos.getChildCount() - 1);
        Intent play = Helpers.nextStarted();
        assertEquals(YouTubePlayActivity.class.getName(), play.getComponent().getClassName());
        // The play intent carries the tapped video's id as the videoId string extra.
        assertEquals("vid-PLfarmLessons-25", play.getStringExtra("videoId"));
    }

    @Test
    public void aPrivateVideoIsListedWithoutAPicture() throws Exception {
        YoutubeActivity activity = Helpers.start(YoutubeActivity.class, Helpers.intent(YoutubeActivity.class));
        // Row 1 is Market reports, with 4 videos. Its last entry must still be listed, titled
        // Private video.
        tap(rows(activity, R.id.playlistsRecyclerView, 2), 1);
        RecyclerView videos = rows(activity, R.id.playlistVideosRecyclerview, 4);
        videos.scrollBy(0, 100000);
        shadowOf(getMainLooper()).idle();
        assertEquals("Private video", Helpers.text(videos.getChildAt(videos.getChildCount() - 1), R.id.vl_title));
    }

    @Test
    public void aFailedPageLeavesTheListUsable() throws Exception {
        YoutubeActivity activity = Helpers.start(YoutubeActivity.class, Helpers.intent(YoutubeActivity.class));
        RecyclerView videos = farmLessons(activity);
        // Only the request for page two goes to a failing address. The finally block restores the
        // working URL so the retry below, and later tests, reach the server again.
        String working = Config.API_BASE_URL;
        Config.API_BASE_URL = "http://127.0.0.1:1/youtube/v3/playlistItems";
        try {
            videos.scrollBy(0, 100000);
            // The "Loading more posts..." toast shows as soon as the scroll asks for more, before
            // the request fails.
            assertEquals("Loading more posts...", ShadowToast.getTextOfLatestToast());
        } finally {
            Config.API_BASE_URL = working;
        }
        Helpers.waitUntil("the failure told", () -> ShadowToast.getTextOfLatestToast().startsWith("Failed to load"));
        // Scrolling on at the end asks again once the failure is in.
        Helpers.waitUntil("second page after the failure", () -> {
            // Scrolling up 10 px and back down on each poll runs the end-of-list check again until
            // the retried page brings the count to 25.
            videos.scrollBy(0, -10);
            videos.scrollBy(0, 10);
            return videos.getAdapter().getItemCount() == 25;
        });
        // After the failure and the retry, a tap on a row must still start YouTubePlayActivity.
        tap(videos, 0);
        assertEquals(YouTubePlayActivity.class.getName(), Helpers.nextStarted().getComponent().getClassName());
    }
}
