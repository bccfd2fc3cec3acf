/*
 * Saves posts from an opened DetailActivity through its save menu item, then checks both the rows
 * in the posts table and the OfflinePosts list built from them. One test points the app at another
 * address to show a saved post opens from storage alone, and the @After hook puts the site address
 * back. Opening a post and changing the address go through DetailActivityTest.open and useSite.
 */
package com.evretra.app;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.app.database.PostsDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved posts: save from a post, list, open without the site, remove by a swipe. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePostsTest {

    @Before
    public void setUp() throws Exception {
        Helpers.resetApp();
    }

    @After
    public void restoreSite() {
        // Runs after every test, whether it passed or failed, so the address set in
        // aSavedPostOpensWithoutTheSite does not carry into the next test.
        DetailActivityTest.useSite(Helpers.site());
    }

    /**
     * Each click waits for a new toast, counted against the total before that click, that reads
     * "Saved successfully". A repeat save of the same post must therefore also report success.
     */
    private static void save(int postId, String title, int times) throws Exception {
        DetailActivity post = DetailActivityTest.open(postId, title);
        for (int i = 0; i < times; i++) {
            int toasts = ShadowToast.shownToastCount();
            shadowOf(post).clickMenuItem(R.id.action_save);
            Helpers.waitUntil("saved", () -> ShadowToast.shownToastCount() > toasts
                    && "Saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    private static int storedRows() throws Exception {
        return Helpers.offMain(() -> PostsDatabase
                .getAppDatabase(RuntimeEnvironment.getApplication()).postsDao().getAll().size());
    }

    /**
     * The holder at the last position, rows - 1, exists only once every row is bound; the adapter
     * count must then be exactly rows.
     */
    private static OfflinePosts openList(int rows) throws Exception {
        OfflinePosts list = Helpers.start(OfflinePosts.class, Helpers.intent(OfflinePosts.class));
        Helpers.waitUntil(rows + " rows", () -> list.recyclerView.findViewHolderForAdapterPosition(rows - 1) != null);
        assertEquals(rows, list.recyclerView.getAdapter().getItemCount());
        return list;
    }

    private static String title(RecyclerView list, int row) {
        return Helpers.text(list.findViewHolderForAdapterPosition(row).itemView, R.id.vl_title);
    }

    @Test
    public void savingTwiceListsThePostOnce() throws Exception {
        // Saving post 125 twice must leave one stored row and one entry in the list.
        save(125, "Spring planting calendar", 2);
        assertEquals(1, storedRows());
        // The menu item starts OfflinePosts. That intent is only checked, and openList then starts
        // its own instance.
        shadowOf(Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class))).clickMenuItem(R.id.nav_saved);
        assertEquals(OfflinePosts.class.getName(), Helpers.nextStarted().getComponent().getClassName());
        RecyclerView list = openList(1).recyclerView;
        assertEquals("Spring planting calendar", title(list, 0));
        assertEquals("Crops", Helpers.text(list.findViewHolderForAdapterPosition(0).itemView, R.id.vl_category));
    }

    @Test
    public void aSavedPostOpensWithoutTheSite() throws Exception {
        save(124, "Beekeeping for beginners", 1);
        // From here the site cannot serve the post, so the tap must open the saved copy, flagged
        // by ARG_OFFLINE.
        DetailActivityTest.useSite("http://127.0.0.1:9");
        openList(1).recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = Helpers.nextStarted();
        assertTrue(open.getBooleanExtra(DetailActivity.ARG_OFFLINE, false));
        DetailActivity post = DetailActivityTest.open(open, "Beekeeping for beginners");
        // The date line and the page body must both come from what was stored at save time.
        assertEquals("Posted on May 24, 2024 09:00:00 AM", Helpers.text(post.getWindow().getDecorView(), R.id.autorDateView));
        assertTrue(shadowOf((android.webkit.WebView) post.findViewById(R.id.postWebView))
                .getLastLoadDataWithBaseURL().data.contains("Start with one hive"));
    }

    @Test
    public void aSwipeRemovesTheRowItShowsEvenAfterADrag() throws Exception {
        save(124, "Beekeeping for beginners", 1);
        save(125, "Spring planting calendar", 1);
        OfflinePosts activity = openList(2);
        RecyclerView list = activity.recyclerView;
        // itemTouchOnMove(0, 1) acts as a drag that swaps the two rows. The tap and the swipe
        // after it check that positions follow the new order, not the order the posts were saved
        // in.
        activity.itemTouchOnMove(0, 1);
        Helpers.waitUntil("moved", () -> title(list, 0).equals("Spring planting calendar"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(125, Helpers.nextStarted().getIntExtra(DetailActivity.ARG_POSTID, 0));

        // Position 0 now shows Spring planting calendar, post 125. Swiping it must remove that
        // post from the table and the adapter, so a freshly opened list shows only Beekeeping for
        // beginners.
        activity.itemSwiped(0, ItemTouchHelper.LEFT);
        Helpers.waitUntil("removed", () -> storedRows() == 1 && list.getAdapter().getItemCount() == 1);
        assertEquals("Beekeeping for beginners", title(openList(1).recyclerView, 0));
    }
}
