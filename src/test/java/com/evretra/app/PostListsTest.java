/*
 * Runs the post lists against the site's test data. It covers the home ViewPager's tabs, a
 * category list in PostListActivity, paging on scroll, the slider home and the grid, and it calls
 * GetRecentPost directly. The UI tests start an activity, wait for adapter counts filled by
 * network loads, and where needed tap a row and check the ARG_POSTID of the DetailActivity intent.
 * The expected counts and titles are what the site serves: category 2 holds 10 posts and category
 * 6 none.
 */
package com.evretra.app;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.evretra.app.fragments.PostListFragment;
import com.evretra.app.fragments.SimpleHomeWithSliderFragment;
import com.evretra.app.models.post.Post;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.network.GetRecentPost;
import com.synnapps.carouselview.CarouselView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The post lists against the site stand-in: home tabs, a category's list, the slider home and the grid. */
@RunWith(RobolectricTestRunner.class)
public class PostListsTest {

    @Before
    public void setUp() throws Exception {
        Helpers.resetApp();
    }

    @Test
    public void homeShowsTheSiteTabsFromTheNextStartAndATabKeepsItsPosts() throws Exception {
        Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        // The first start only stores the site's settings, with tab_size 3 here. The second start
        // below builds its tabs from them and has 4 pages, with Markets at index 3.
        Helpers.waitUntil("settings stored", () -> RuntimeEnvironment.getApplication()
                .getSharedPreferences(Config.DEF_SHAREF_PREF, 0).getInt("tab_size", 0) == 3);

        MainActivity again = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        ViewPager pager = again.findViewById(R.id.viewPager_main);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Markets", pager.getAdapter().getPageTitle(3));
        pager.setCurrentItem(3);
        // instantiateItem is used here only to reach the fragment at page 3 and read its list.
        View markets = ((PostListFragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
        RecyclerView list = markets.findViewById(R.id.postListRecyclerView);
        Helpers.waitUntil("Markets posts", () -> list.getAdapter().getItemCount() == 6);
        // coming back to the tab must not reload it into an error
        pager.setCurrentItem(0);
        pager.setCurrentItem(3);
        // The fixed pause gives any reload set off by reselecting the tab time to start, so the
        // wait below sees its outcome instead of passing before it begins.
        Thread.sleep(500);
        Helpers.waitUntil("the same posts", () -> list.getAdapter().getItemCount() == 6
                && markets.findViewById(R.id.noPostsFound).getVisibility() == View.GONE);
    }

    @Test
    public void categoryListShowsItsPostsRefreshesAndOpensATappedPost() throws Exception {
        // Category 2 lists 10 posts. The third row, Organic pest control, is post 117, the one
        // tapped later.
        PostListActivity activity = Helpers.start(PostListActivity.class, categoryIntent("2"));
        RecyclerView list = activity.findViewById(R.id.postListRecyclerView);
        Helpers.waitUntil("Crops posts", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("Organic pest control", Helpers.text(list.getLayoutManager().findViewByPosition(2), R.id.postListTitle));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.listSwipeToRefresh);
        // A one-element array lets the anonymous observer count full data set changes for the wait
        // below.
        int[] changes = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // private mListener is fetched and called directly. The wait needs the spinner stopped and
        // at least one onChanged.
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Helpers.waitUntil("refreshed", () -> !refresh.isRefreshing() && changes[0] > 0);
        assertEquals(10, list.getAdapter().getItemCount());

        // Position 2 is Organic pest control, so the started detail must carry 117.
        tap(list, 2);
        Intent started = Helpers.nextStarted();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(117, started.getIntExtra("ARG_POSTID", 0));
    }

    @Test
    public void listLoadsTheNextPageOnScroll() throws Exception {
        PostListActivity activity = Helpers.start(PostListActivity.class, categoryIntent("2"));
        Helpers.waitUntil("first list", () -> ((RecyclerView) activity.findViewById(R.id.postListRecyclerView)).getAdapter().getItemCount() > 0);
        // Swaps in a fragment built with 4 as its first argument. The wait below expects the 10
        // posts to arrive as pages of 4, 4 and 2.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.postListContainer, PostListFragment.newInstance(4, "2", null, null, 0, true)).commitNow();
        RecyclerView list = activity.findViewById(R.id.postListRecyclerView);
        // Each poll scrolls 3000 px down to reach the end and ask for the next page, until all 10
        // are listed.
        Helpers.waitUntil("the three pages of 4, 4 and 2 posts", () -> {
            list.scrollBy(0, 3000);
            return list.getAdapter().getItemCount() == 10;
        });
    }

    @Test
    public void emptyCategoryShowsNoPostsFound() throws Exception {
        // Category 6 has no posts, so the empty-state view must show and the adapter must stay at
        // 0.
        PostListActivity activity = Helpers.start(PostListActivity.class, categoryIntent("6"));
        Helpers.waitUntil("no posts", () -> activity.findViewById(R.id.noPostsFound).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.postListRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void sliderHomeShowsTenPostsInTheCarouselAndTheRestBelow() throws Exception {
        MainActivity activity = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        CarouselView carousel = activity.findViewById(R.id.carouselView);
        RecyclerView list = activity.findViewById(R.id.simpleHomeRecyclerView);
        // The slider home puts 10 posts in the carousel and 10 in the list below it. One scroll to
        // the end brings a second page, for 15 in the list.
        Helpers.waitUntil("slider", () -> carousel.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 10);
        assertEquals(10, carousel.getPageCount());
        Helpers.waitUntil("second page", () -> {
            list.scrollBy(0, 3000);
            return list.getAdapter().getItemCount() == 15;
        });

        // one made again after that first load, without force-loading, loads its own posts
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainContainer, SimpleHomeWithSliderFragment.newInstance(null, null, null, false)).commitNow();
        RecyclerView again = activity.findViewById(R.id.simpleHomeRecyclerView);
        // Built with false as its last argument, the new fragment must still fetch and list its
        // own 10 posts.
        Helpers.waitUntil("its own posts", () -> again.getAdapter().getItemCount() == 10);
    }

    @Test
    public void gridShowsAllPagesAndOpensATappedPost() throws Exception {
        MainActivity activity = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        shadowOf(activity).clickMenuItem(R.id.nav_grid);
        // The grid's first load is 20 items, and scrolling to the end brings it to 25.
        Helpers.waitUntil("grid", () -> ((RecyclerView) activity.findViewById(R.id.mixedGridRecyclerView)).getAdapter().getItemCount() == 20);
        RecyclerView grid = activity.findViewById(R.id.mixedGridRecyclerView);
        Helpers.waitUntil("second page", () -> {
            grid.scrollBy(0, 3000);
            return grid.getAdapter().getItemCount() == 25;
        });
        // Position 11 is post 114. It is scrolled into view first because findViewByPosition
        // returns null for a position that is not laid out.
        grid.scrollToPosition(11);
        Helpers.waitUntil("post 114 shown", () -> grid.getLayoutManager().findViewByPosition(11) != null);
        grid.getLayoutManager().findViewByPosition(11).performClick();
        Intent started = Helpers.nextStarted();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(114, started.getIntExtra("ARG_POSTID", 0));
    }

    @Test
    public void pagingStopsAtTheSitesTotalPagesAndFailuresReachOnError() throws Exception {
        // Category 2 at 4 a page: page 3 holds the last 2 of the 10 posts. Page 4 lies past the 3
        // pages the site reports and must reach onError with text starting "HTTP 400".
        assertEquals("2 posts, 10 in all, 3 pages", recentPosts(3));
        String beyondTheLast = recentPosts(4);
        assertTrue(beyondTheLast, beyondTheLast.startsWith("error HTTP 400"));
        // Points requests at an address that fails. The finally block restores the site's address
        // so later calls and tests reach it again.
        Config.SITE_URL = "http://127.0.0.1:1";
        try {
            String noSite = recentPosts(1);
            assertTrue(noSite, noSite.startsWith("error "));
        } finally {
            Config.SITE_URL = Helpers.site();
        }
    }

    //Crops (category 2, 10 posts) at 4 a page, through GetRecentPost as the lists call it
    private static String recentPosts(int page) throws Exception {
        // A one-element array that either callback fills; the wait below ends as soon as
        // onSuccessful or onError has run.
        String[] result = {null};
        GetRecentPost get = new GetRecentPost(ApiClient.getClient().create(ApiInterface.class), RuntimeEnvironment.getApplication());
        get.setOnCompleteListner(new GetRecentPost.Listner() {
            @Override
            public void onSuccessful(List<Post> posts, int totalCount, int totalPages) {
                result[0] = posts.size() + " posts, " + totalCount + " in all, " + totalPages + " pages";
            }

            @Override
            public void onError(String errorMessage) {
                result[0] = "error " + errorMessage;
            }
        });
        get.setCategory("2");
        get.setPerPage(4);
        get.setPage(page);
        get.execute();
        Helpers.waitUntil("answer", () -> result[0] != null);
        return result[0];
    }

    private static Intent categoryIntent(String category) {
        return Helpers.intent(PostListActivity.class).putExtra("category", category);
    }

    /**
     * Dispatches a DOWN and then an UP 50 ms later, 10 px inside the row's top-left corner, to the
     * RecyclerView itself rather than calling performClick, so the tap goes through the list's own
     * touch handling.
     */
    private static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
