/*
 * Robolectric tests for the media gallery that MainActivity's menu opens in a MediaGridFragment,
 * and for the ImageViewerActivity a tap opens. openGallery waits until the grid exists;
 * scrollUntil keeps scrolling to the end so that following pages load; tap clicks a cell and reads
 * the image names from the viewer's intent. FILES is the expected order across both pages, and the
 * tests compare it after paging and after a refresh. The failure test points the site at an
 * unreachable address and restores it in a finally block.
 */
package com.evretra.app;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.evretra.app.fragments.MediaGridFragment;
import com.evretra.app.network.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The media gallery (MainActivity's menu: media) and the image viewer it opens. */
@RunWith(RobolectricTestRunner.class)
public class MediaGalleryTest {

    // the site's media, newest first: page 1 holds the first ten, page 2 the last two
    private static final List<String> FILES = Arrays.asList("pond", "beehives", "goats", "hay", "sunset",
            "greenhouse", "market", "well", "orchard", "tractor", "barn", "field");

    /**
     * Set by openGallery and used by the helpers.
     */
    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        Helpers.resetApp();
    }

    private void openGallery() throws Exception {
        activity = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        shadowOf(activity).clickMenuItem(R.id.nav_media);
        // Assigns grid inside the condition, so the wait ends once the fragment's view exists.
        Helpers.waitUntil("the gallery", () -> (grid = activity.findViewById(R.id.mediaGrid)) != null);
    }

    private View gallery() {
        return ((MediaGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer)).getView();
    }

    /** Scrolls to the end until the grid holds the given number of images. */
    private void scrollUntil(int images) throws Exception {
        Helpers.waitUntil(images + " images", () -> {
            // Scrolling to the last cell on every try lets the grid ask for its next page.
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return grid.getAdapter().getItemCount() == images;
        });
    }

    /** Taps the cell at the position and returns the viewer's intent with the image files it names. */
    private Intent tap(int position, List<String> files) throws Exception {
        // Scrolls on each try until the cell has a view holder.
        Helpers.waitUntil("cell " + position, () -> {
            grid.scrollToPosition(position);
            return grid.findViewHolderForAdapterPosition(position) != null;
        });
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = Helpers.nextStarted();
        assertEquals(ImageViewerActivity.class.getName(), intent.getComponent().getClassName());
        // Reads the image_0 to image_(size-1) extras and keeps each URL's file name without
        // ".png"; a URL ending in "/hay.png" gives "hay".
        for (int i = 0; i < intent.getIntExtra("size", 0); i++) {
            String url = intent.getStringExtra("image_" + i);
            files.add(url.substring(url.lastIndexOf('/') + 1).replace(".png", ""));
        }
        return intent;
    }

    @Test
    public void loadsTheNextPageOnScrollAndRefreshKeepsOneCopyOfEach() throws Exception {
        openGallery();
        // Twelve images are ten from page 1 and two from page 2.
        scrollUntil(12);
        List<String> files = new ArrayList<>();
        // The viewer gets every loaded image, not only the tapped one, so FILES can be compared
        // whole.
        tap(11, files);
        assertEquals(FILES, files);

        SwipeRefreshLayout swipe = activity.findViewById(R.id.mediaSwipeToRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh has finished once the spinner stops.
        Helpers.waitUntil("the first page again", () -> !swipe.isRefreshing());
        scrollUntil(12);
        files.clear();
        tap(0, files);
        // After the refresh, the same twelve images appear once each, in the same order.
        assertEquals(FILES, files);
        assertEquals(View.GONE, gallery().findViewById(R.id.noPostsFound).getVisibility());
    }

    @Test
    public void tapOpensTheViewerOnThatImage() throws Exception {
        openGallery();
        List<String> files = new ArrayList<>();
        Intent intent = tap(3, files);
        // The viewer starts at the tapped position.
        assertEquals(3, intent.getIntExtra("index", -1));
        assertEquals("hay", files.get(3));

        ImageViewerActivity viewer = Helpers.start(ImageViewerActivity.class, intent);
        ViewPager pager = viewer.findViewById(R.id.imageViewPager);
        // The pager opens on the image that was tapped.
        assertEquals(3, pager.getCurrentItem());
        // The counter is one-based: position 3 shows "4 / " and the total.
        assertEquals("4 / " + files.size(), Helpers.text(viewer.getWindow().getDecorView(), R.id.imageCounter));
        pager.setCurrentItem(4);
        // Paging updates the counter.
        assertEquals("5 / " + files.size(), Helpers.text(viewer.getWindow().getDecorView(), R.id.imageCounter));
    }

    @Test
    public void failureShowsNoPostsFound() throws Exception {
        String site = Config.SITE_URL;
        try {
            activity = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
            // Switched only after MainActivity has started, so only the gallery's request goes to
            // the unreachable address.
            Config.SITE_URL = "http://127.0.0.1:9";
            ApiClient.retrofit = null;
            shadowOf(activity).clickMenuItem(R.id.nav_media);
            Helpers.waitUntil("noPostsFound", () -> gallery().findViewById(R.id.noPostsFound).getVisibility() == View.VISIBLE);
            // After the failure, the loading view is hidden and "no posts found" is shown.
            assertEquals(View.GONE, gallery().findViewById(R.id.loadingView).getVisibility());
        } finally {
            // Restored in finally so later tests use the site again, even when this one fails.
            Config.SITE_URL = site;
            ApiClient.retrofit = null;
        }
    }
}
