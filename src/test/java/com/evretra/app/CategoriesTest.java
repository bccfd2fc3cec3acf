/*
 * Run against a stub site. The tests open the categories and tags screens from MainActivity's
 * drawer, wait for their lists to fill page by page, tap rows and check the started intents, and
 * start PostListActivity for a category or a tag. Failure cases point Config.SITE_URL at port 9 on
 * the local host, at a stub server stopped mid-test, or at a socket that never answers. Each time
 * they clear ApiClient.retrofit so that the next request goes to the new address. The tall screen
 * qualifier lets most lists lay out many rows without scrolling.
 */
package com.evretra.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.app.fragments.CategoryFragment;
import com.evretra.app.fragments.NotificationFragments;
import com.evretra.app.fragments.TagsFragment;
import com.evretra.app.network.ApiClient;
import com.evretra.app.stubs.SiteServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The categories grid, the tags list, and the posts of one category or tag. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
public class CategoriesTest {

    /**
     * The visible category names the grid must hold, whether loaded online or from storage.
     */
    private static final List<String> SHOWN = Arrays.asList("Crops", "Livestock", "Markets", "Weather");
    /**
     * The site URL in effect before the test, kept so restoreSite can put it back.
     */
    private String site;

    @Before
    public void setUp() throws Exception {
        Helpers.resetApp();
        site = Config.SITE_URL;
    }

    @After
    public void restoreSite() {
        Config.SITE_URL = site;
        // Clearing the cached Retrofit instance, as goDead also does, lets the next request use
        // the restored URL instead of an address a test set.
        ApiClient.retrofit = null;
    }

    private static void goDead() {
        Config.SITE_URL = "http://127.0.0.1:9";
        ApiClient.retrofit = null;
    }

    /** MainActivity with the menu item picked; the list of the fragment it shows. */
    private static RecyclerView open(MainActivity main, int menuItem, Class<? extends Fragment> type, int listId) throws Exception {
        // The fragment shown before the click is kept so the wait can tell a newly attached
        // fragment from the old one, even when the same type is reopened.
        Fragment before = shown(main);
        shadowOf(main).clickMenuItem(menuItem);
        // Waiting for getView also ensures the findViewById below has a view to search.
        Helpers.waitUntil("fragment", () -> shown(main) != before && type.isInstance(shown(main)) && shown(main).getView() != null);
        return shown(main).getView().findViewById(listId);
    }

    private static void allPages(RecyclerView grid) throws Exception {
        Helpers.waitUntil("second page", () -> {
            // Each poll scrolls further down, so the endless scroll listener asks for the next
            // page; 12 rows means both pages have arrived.
            grid.scrollBy(0, 3000);
            return grid.getAdapter().getItemCount() == 12;
        });
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    private static MainActivity main() {
        return Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
    }

    @Test
    public void gridShowsTheVisibleCategoriesPageByPageAndOpensOne() throws Exception {
        RecyclerView grid = open(main(), R.id.nav_categories, CategoryFragment.class, R.id.categoryRecyclerView);
        // 13 categories by name, 10 a page; the hidden "Farm Life" is on the first page
        allPages(grid);
        assertTrue(Rows.texts(grid, R.id.categoryTitle).containsAll(SHOWN));
        assertTrue(!Rows.texts(grid, R.id.categoryTitle).contains("Farm Life"));

        int crops = Rows.texts(grid, R.id.categoryTitle).indexOf("Crops");
        // The count view shows Crops' post count as text.
        assertEquals("10", Helpers.text(Rows.of(grid).get(crops), R.id.categoryCount));
        Rows.tap(grid, crops);
        // The category id travels in the started intent as a string, together with its name.
        Intent opened = Helpers.nextStarted();
        assertEquals("2", opened.getStringExtra("category"));
        assertEquals("Crops", opened.getStringExtra("category_name"));
    }

    @Test
    public void offlineTheStoredCategoriesShow() throws Exception {
        MainActivity main = main();
        RecyclerView online = open(main, R.id.nav_categories, CategoryFragment.class, R.id.categoryRecyclerView);
        allPages(online);

        goDead();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the site dead and no active network, the 12 rows can only come from what the online
        // visit stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView offline = open(main, R.id.nav_categories, CategoryFragment.class, R.id.categoryRecyclerView);
        Helpers.waitUntil("stored categories", () -> Rows.of(offline).size() == 12);
        assertTrue(Rows.texts(offline, R.id.categoryTitle).containsAll(SHOWN));
    }

    @Test
    public void tagsListShowsCountsAndOpensATag() throws Exception {
        RecyclerView tags = open(main(), R.id.nav_tags, TagsFragment.class, R.id.tagsRecycler);
        // Two pages of tags make 11 rows; the first three are checked for their name order and
        // their counts.
        Helpers.waitUntil("both pages of tags", () -> Rows.of(tags).size() == 11);
        assertEquals(Arrays.asList("dairy", "irrigation", "organic"), Rows.texts(tags, R.id.tag_name).subList(0, 3));
        assertEquals(Arrays.asList("2", "4", "7"), Rows.texts(tags, R.id.count).subList(0, 3));
        // Row 1 is irrigation, whose card tap must start a screen for tag id 8.
        Rows.of(tags).get(1).findViewById(R.id.mainTagsCard).performClick();
        assertEquals(8, Helpers.nextStarted().getIntExtra("tag", 0));
    }

    @Test
    public void tagsFailureEndsTheLoading() throws Exception {
        MainActivity main = main();
        goDead();
        // The site is dead before the screen opens, so the very first page fails.
        RecyclerView tags = open(main, R.id.nav_tags, TagsFragment.class, R.id.tagsRecycler);
        View loading = shown(main).getView().findViewById(R.id.loadingView);
        Helpers.waitUntil("loading ended", () -> loading.getVisibility() == View.GONE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to load"));
        assertEquals(0, tags.getAdapter().getItemCount());
    }

    /** A short screen, so the second page waits for a scroll to the end. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h320dp")
    public void aFailedTagsPageIsAskedForAgain() throws Exception {
        // Port 0 lets the stub pick a free port, which is kept so the server can come back at the
        // same address.
        SiteServer own = SiteServer.start(0);
        int port = own.getPort();
        Config.SITE_URL = own.getUrl();
        ApiClient.retrofit = null;
        RecyclerView tags = open(main(), R.id.nav_tags, TagsFragment.class, R.id.tagsRecycler);
        Helpers.waitUntil("first page", () -> tags.getAdapter().getItemCount() == 10);
        // Stopping the stub before the scroll makes the second-page request fail.
        own.stop();
        tags.scrollBy(0, 3000);
        // The toast shows that the failed page has been reported before the server comes back.
        Helpers.waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast().startsWith("Failed to load :"));
        own = SiteServer.start(port);
        try {
            Helpers.waitUntil("second page", () -> {
                // Scrolling up and back down fires onScrolled again without passing the end, which
                // is what makes the list ask for the failed page a second time.
                tags.scrollBy(0, -10);
                tags.scrollBy(0, 10);
                return tags.getAdapter().getItemCount() == 11;
            });
        } finally {
            // Stops the server even when the wait gives up, so the port is freed for later tests.
            own.stop();
        }
    }

    @Test
    public void leavingTagsBeforeTheirRequestFailsIsQuiet() throws Exception {
        MainActivity main = main();
        ServerSocket silent = new ServerSocket(0); // takes the request and never answers
        Config.SITE_URL = "http://127.0.0.1:" + silent.getLocalPort();
        ApiClient.retrofit = null;
        open(main, R.id.nav_tags, TagsFragment.class, R.id.tagsRecycler);
        View loading = shown(main).getView().findViewById(R.id.loadingView);
        // Switching to notifications removes the tags fragment while its request is still open.
        open(main, R.id.nav_notifications, NotificationFragments.class, R.id.notificationRecycler);
        silent.close(); // the request fails now, with the tags screen gone
        // The late failure must not throw, and the loading view of the removed fragment is still
        // expected to hide.
        Helpers.waitUntil("the failure", () -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void categoryPostsAreListedUnderItsName() throws Exception {
        PostListActivity list = Helpers.start(PostListActivity.class, Helpers.intent(PostListActivity.class)
                .putExtra("category", "3").putExtra("category_name", "Livestock"));
        // The category name passed in the intent becomes the action bar title.
        assertEquals("Livestock", list.getSupportActionBar().getTitle());
        RecyclerView posts = list.findViewById(R.id.postListRecyclerView);
        Helpers.waitUntil("posts", () -> Rows.of(posts).size() == 7);
        assertEquals("Beekeeping for beginners", Rows.texts(posts, R.id.postListTitle).get(0));
        assertTrue(Rows.texts(posts, R.id.postListTitle).contains("Keeping goats healthy"));
        Rows.tap(posts, 0);
        // A row tap passes the post id under the ARG_POSTID key; 124 is the post in the first row.
        assertEquals(124, Helpers.nextStarted().getIntExtra("ARG_POSTID", 0));
    }

    @Test
    public void tagPostsAreListed() throws Exception {
        PostListActivity list = Helpers.start(PostListActivity.class,
                Helpers.intent(PostListActivity.class).putExtra("tag", 8));
        // The tag list is found under simpleHomeRecyclerView, not postListRecyclerView.
        RecyclerView posts = list.findViewById(R.id.simpleHomeRecyclerView);
        Helpers.waitUntil("posts", () -> Rows.of(posts).size() == 4);
        // Checks the full order of the four titles, not just that they are present.
        assertEquals(Arrays.asList("Spring planting calendar", "Greenhouse tomatoes", "Water saving on small farms",
                "Drip irrigation basics"), Rows.texts(posts, R.id.postListTitle));
    }
}
