/*
 * Runs the posts widget end to end under Robolectric with app state reset before each test. It
 * seeds sample widget data, places a PostsWidget on the shadow widget manager and checks that a
 * job for WidgetUpdateService was scheduled. It then runs that service's work directly and waits
 * for the stored posts to change. Rows built by ListViewWidgetService's factory go into the
 * widget's ListView through HostRows, and clicking one must start DetailActivity for that row's
 * post.
 */
package com.evretra.app.widget;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.evretra.app.DetailActivity;
import com.evretra.app.Helpers;
import com.evretra.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget against the site stand-in: an update fills its list, a tapped row opens the post. */
@RunWith(RobolectricTestRunner.class)
public class PostsWidgetTest {

    @Before
    public void setUp() throws Exception {
        Helpers.resetApp();
    }

    @Test
    public void updateFillsTheListAndATappedRowOpensThePost() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WidgetData.createSampleDataForWidget(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Makes every widget update rebuild the host's views, so getViewFor returns views built
        // from the latest RemoteViews rather than earlier ones.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int widgetId = widgets.createWidget(PostsWidget.class, R.layout.posts_widget);
        // Takes the first pending job, so the test fails with an index error if creating the
        // widget scheduled no job.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(WidgetUpdateService.class.getName(), job.getService().getClassName());
        // the job's work, run here on the main thread (Robolectric builds the list's service only there)
        Robolectric.buildService(WidgetUpdateService.class).create().get()
                .onHandleWork(new Intent(WidgetUpdateService.ACTION_UPDATE_LIST_VIEW));

        // Polls until the first stored post has id 125, which marks the list as replaced by the
        // update's result.
        Helpers.waitUntil("stored posts", () -> WidgetData.getDataFromSharedPrefs(app).get(0).id == 125);
        List<WidgetData> stored = WidgetData.getDataFromSharedPrefs(app);
        assertEquals(10, stored.size());
        assertEquals("Spring planting calendar", stored.get(0).title);

        // the list is backed by ListViewWidgetService; told that the data changed, the host reloads its rows
        ListView list = widgets.getViewFor(widgetId).findViewById(R.id.listView);
        assertNotNull(list.getAdapter());
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(ListViewWidgetService.class)
                .create().get().onGetViewFactory(new Intent());
        // Called the way a host calls it before asking for rows, so the factory has loaded the
        // stored posts before getCount.
        rows.onDataSetChanged();
        assertEquals(10, rows.getCount());
        list.setAdapter(new HostRows(rows));
        // The exact 360 by 1000 pixel measure and layout make the ListView create its child rows;
        // without them getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 1000);
        // Index 1 is the second row, whose post has id 124, next after the first row's 125.
        View row = list.getChildAt(1);
        assertEquals("Beekeeping for beginners", Helpers.text(row, R.id.widgetItemTitle));
        row.findViewById(R.id.widgetItemTitle).performClick();
        Intent started = Helpers.nextStarted();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        // A missing extra would give the default 0 and fail here.
        assertEquals(124, started.getIntExtra(DetailActivity.ARG_POSTID, 0));
    }

    /** The rows as a widget host shows a collection's: each marked as a collection item (FLAG_WIDGET_IS_COLLECTION_CHILD). */
    private static class HostRows extends BaseAdapter {
        private final RemoteViewsService.RemoteViewsFactory rows;

        HostRows(RemoteViewsService.RemoteViewsFactory rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Returns null because the ListView only needs views, counts and ids from this
            // adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return rows.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RemoteViews row = rows.getViewAt(position);
            try {
                // addFlags is not public API, so it is called by reflection; flag 2 marks the row
                // as a collection child, so a fill-in click intent set on it takes effect.
                RemoteViews.class.getMethod("addFlags", int.class).invoke(row, 2);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // Ignores convertView, so every call inflates a fresh row from the factory's
            // RemoteViews.
            return row.apply(parent.getContext(), parent);
        }
    }
}
