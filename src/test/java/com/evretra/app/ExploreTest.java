/*
 * Robolectric tests for the Explore screen that MainActivity's menu opens, whose
 * MixedContentFragment list shows the site's settings as sections, and for AddContentActivity,
 * whose switches add categories as sections. openExplore waits first for the fragment's list and
 * then for the add card to be the last item, which marks the sections as loaded. The view-type
 * constants match the adapter's, so positions are checked by form rather than by text. row scrolls
 * until a position has a view holder, and the last test reads the stored switches back from
 * CategoryDatabase on a worker thread.
 */
package com.evretra.app;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evretra.app.database.CategoryDatabase;
import com.evretra.app.fragments.MixedContentFragment;
import com.evretra.app.models.category.Sections;
import com.synnapps.carouselview.CarouselView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Explore (MainActivity's menu): the site's settings as sections, and the sections one adds in AddContentActivity. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    // VerticalRecyclerAdapter's view types
    private static final int CATEGORIES = 7, CAROUSEL = 99, LIST = 3, ROW = 1, ADD_CARD = 9;

    /**
     * Both fields are set by openExplore and read by the helpers below.
     */
    private MainActivity activity;
    private RecyclerView sections;

    @Before
    public void setUp() throws Exception {
        Helpers.resetApp();
    }

    private void openExplore() throws Exception {
        activity = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        shadowOf(activity).clickMenuItem(R.id.nav_explore);
        // Assigns sections inside the condition; until the fragment exists, the exception this
        // throws is caught by waitUntil and the check is tried again.
        Helpers.waitUntil("explore", () -> (sections = ((MixedContentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.mainContainer)).getView().findViewById(R.id.recycler_view)) != null);
        waitForAddCard();
    }

    private void waitForAddCard() throws Exception {
        // The add card comes last, so once it is in place the site's sections have loaded.
        Helpers.waitUntil("the add card", () -> type(sections.getAdapter().getItemCount() - 1) == ADD_CARD);
    }

    private int type(int position) {
        return sections.getAdapter().getItemViewType(position);
    }

    /** The laid-out view of a position of a list, scrolled to. */
    private static View row(RecyclerView list, int position) throws Exception {
        // Scrolls again on each try, because a scroll only creates the view holder after the
        // looper has been idled.
        Callable<Boolean> shown = () -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        };
        Helpers.waitUntil("position " + position, shown);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView inner(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * Expects the tap to open DetailActivity and returns its post id, or -1 if the extra is
     * missing.
     */
    private static int startedPost(View tapped) {
        tapped.performClick();
        Intent intent = Helpers.nextStarted();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("ARG_POSTID", -1);
    }

    @Test
    public void showsTheCategoriesRowAndTheSettingsSectionsInTheirForms() throws Exception {
        openExplore();
        // Five items: categories, carousel, list and row, then the add card.
        assertEquals(5, sections.getAdapter().getItemCount());
        assertEquals(CATEGORIES, type(0));
        assertEquals(CAROUSEL, type(1));
        assertEquals(LIST, type(2));
        assertEquals(ROW, type(3));

        RecyclerView categories = inner(row(sections, 0), R.id.catListRecyclerView);
        // The categories row shows the site's four categories in this order.
        String[] names = {"Crops", "Livestock", "Markets", "Weather"};
        assertEquals(names.length, categories.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], Helpers.text(row(categories, i), R.id.item_title));
        }

        CarouselView carousel = row(sections, 1).findViewById(R.id.carouselView);
        assertEquals(5, carousel.getPageCount());
        // The carousel fills its page after the row appears, so the test waits for a title.
        View page = row(sections, 1);
        Helpers.waitUntil("a carousel page", () -> ((TextView) page.findViewById(R.id.sliderTitleView)).getText().length() > 0);
        assertEquals("Spring planting calendar", Helpers.text(page, R.id.sliderTitleView));
        assertEquals("Top stories", Helpers.text(page, R.id.sliderCategoryTitle));
        // The tappable view is two levels above the title, and tapping it opens post 125.
        assertEquals(125, startedPost((View) page.findViewById(R.id.sliderTitleView).getParent().getParent()));

        View list = row(sections, 2);
        assertEquals("Livestock", Helpers.text(list, R.id.title));
        RecyclerView listPosts = inner(list, R.id.recyclerViewCell);
        // A LIST section shows its posts vertically, four here, and the first opens post 124.
        assertEquals(RecyclerView.VERTICAL, ((LinearLayoutManager) listPosts.getLayoutManager()).getOrientation());
        assertEquals(4, listPosts.getAdapter().getItemCount());
        assertEquals(124, startedPost(row(listPosts, 0)));

        View markets = row(sections, 3);
        assertEquals("Markets", Helpers.text(markets, R.id.title));
        RecyclerView rowPosts = inner(markets, R.id.recyclerViewCell);
        // A ROW section shows its posts horizontally.
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) rowPosts.getLayoutManager()).getOrientation());
        assertEquals(122, startedPost(row(rowPosts, 0)));
        View more = markets.findViewById(R.id.morePosts);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent intent = Helpers.nextStarted();
        assertEquals(PostListActivity.class.getName(), intent.getComponent().getClassName());
        // "More" opens the post list for category 4, passed as a string.
        assertEquals("4", intent.getStringExtra("category"));
    }

    @Test
    public void theAddCardOpensAddContentAndASwitchedOnCategoryShowsAfterARefresh() throws Exception {
        openExplore();
        // The number of sections before the add card.
        int siteSections = sections.getAdapter().getItemCount() - 1;
        row(sections, siteSections).findViewById(R.id.add_item_card).performClick();
        Intent intent = Helpers.nextStarted();
        assertEquals(AddContentActivity.class.getName(), intent.getComponent().getClassName());

        // Built through a controller so it can be destroyed, which must keep the switch.
        ActivityController<AddContentActivity> add = Robolectric.buildActivity(AddContentActivity.class, intent).setup();
        RecyclerView choices = add.get().findViewById(R.id.addContentRecyclerView);
        Helpers.waitUntil("the categories", () -> choices.getAdapter().getItemCount() == 3);
        assertEquals("Crops", Helpers.text(row(choices, 0), R.id.category_text));
        row(choices, 0).findViewById(R.id.category_switch).performClick();
        add.pause().stop().destroy();

        // shown as kept when the screen opens again (this also waits for the switches to be stored)
        ActivityController<AddContentActivity> again = Robolectric.buildActivity(AddContentActivity.class, intent).setup();
        RecyclerView kept = again.get().findViewById(R.id.addContentRecyclerView);
        // Waits until the reopened screen shows the first switch on; this also means the switch
        // was stored.
        Helpers.waitUntil("the kept switch", () -> ((SwitchCompat) row(kept, 0).findViewById(R.id.category_switch)).isChecked());
        assertFalse(((SwitchCompat) row(kept, 1).findViewById(R.id.category_switch)).isChecked());
        again.pause().stop().destroy();

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefresh);
        assertTrue(swipe.isEnabled());
        // SwipeRefreshLayout has no public way to fire its listener, so the test reads it from the
        // private field and calls it, after setting the refreshing state as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Refreshing adds one section, and the add card moves to stay last.
        Helpers.waitUntil("the added section", () -> sections.getAdapter().getItemCount() == siteSections + 2
                && type(siteSections + 1) == ADD_CARD);
        // The added category becomes a ROW section titled with its name.
        assertEquals(ROW, type(siteSections));
        assertEquals("Crops", Helpers.text(row(sections, siteSections), R.id.title));
        // Pull to refresh stays enabled after the refresh.
        assertTrue(swipe.isEnabled());
    }

    /** A screen shorter than the list, so scrolled rows are reused for other categories. */
    @Test
    @Config(qualifiers = "w320dp-h120dp")
    public void scrollingTheChoicesKeepsEachCategorysSwitch() throws Exception {
        // Opened straight, without MainActivity, on the short screen set by @Config.
        ActivityController<AddContentActivity> add = Robolectric.buildActivity(AddContentActivity.class,
                Helpers.intent(AddContentActivity.class)).setup();
        RecyclerView choices = add.get().findViewById(R.id.addContentRecyclerView);
        Helpers.waitUntil("the categories", () -> choices.getAdapter().getItemCount() == 3);
        choices.setItemViewCacheSize(0); // scrolled-off rows go straight to the pool, as in a long list
        // Switches on the first and third categories.
        for (int position : new int[]{0, 2}) row(choices, position).findViewById(R.id.category_switch).performClick();
        // Scrolls all the way down and then back up, idling after each step so rows are recycled
        // and bound to other positions.
        for (int dy : new int[]{10, -10}) {
            while (choices.canScrollVertically(dy)) {
                choices.scrollBy(0, dy);
                shadowOf(getMainLooper()).idle();
            }
        }
        // After scrolling, each row still shows its own category's switch: the first is on and the
        // second is off.
        assertTrue(((SwitchCompat) row(choices, 0).findViewById(R.id.category_switch)).isChecked());
        assertFalse(((SwitchCompat) row(choices, 1).findViewById(R.id.category_switch)).isChecked());
        add.pause().stop().destroy();

        List<Integer> chosen = new ArrayList<>();
        // Polls the database on a worker thread until all three categories are stored, collecting
        // the ids of the enabled ones.
        Helpers.waitUntil("the stored switches", () -> {
            List<Sections> stored = Helpers.offMain(() -> CategoryDatabase
                    .getAppDatabase(add.get()).categoryDao().getAllSections());
            chosen.clear();
            for (Sections s : stored) if (s.isEnabled()) chosen.add(s.getId());
            return stored.size() == 3;
        });
        // The two categories switched on have ids 2 and 4.
        assertEquals(Arrays.asList(2, 4), chosen);
    }
}
