/*
 * Drives the posts home-screen widget. System update and resize callbacks do not draw directly but
 * queue work with WidgetUpdateService, and that service calls updateAllAppWidget back here. That
 * method rebuilds each widget from its current size options. The title is hidden on short widgets
 * and otherwise opens MainActivity, and the list is bound to ListViewWidgetService with a
 * DetailActivity click template.
 */
package com.evretra.app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.evretra.app.DetailActivity;
import com.evretra.app.MainActivity;
import com.evretra.app.R;

/**
 * Implementation of App Widget functionality.
 */
public class PostsWidget extends AppWidgetProvider {

    private static final String JSON_KEY = "app_widget_json_post_data";

    /**
     * Reads this widget's current size options so the layout fits what the host reports, then
     * pushes the result to this widget alone.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Bundle bundle = appWidgetManager.getAppWidgetOptions(appWidgetId);
        RemoteViews remoteViews = getViewForBiggerWidget(context, bundle);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Rebuilds each given widget in array order, so an empty array does nothing.
     */
    public static void updateAllAppWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetId) {
        for (int id : appWidgetId) {
            updateAppWidget(context, appWidgetManager, id);
        }
    }

    /**
     * The passed ids are not used here, because the queued service work looks up and refreshes
     * every widget of this provider itself.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUpdateService.startActionUpdateAppWidgets(context, true);
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * Runs when the user resizes a widget, and queues a rebuild that reads the new size options.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Bundle bundle = appWidgetManager.getAppWidgetOptions(appWidgetId);

        int minWidth = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        if (minWidth < 3*100) {
            WidgetUpdateService.startActionUpdateAppWidgets(context, true);
        } else {
            WidgetUpdateService.startActionUpdateAppWidgets(context, true);
        }

        // Keeps the base provider's own handling of the options change.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * Get RemoteViews for a bigger widget - list view
     * @param context Context
     * @param bundle Bundle
     * @return RemoteViews
     */
    private static RemoteViews getViewForBiggerWidget(Context context, Bundle bundle) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.posts_widget);
        // Height is in dp as reported by the host. A value of 80 hides the title and leaves the
        // whole height to the list, while 110 shows the title and makes it clickable.
        int minHeight = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        if (minHeight < 100) {
            remoteViews.setViewVisibility(R.id.titleTextView, View.GONE);
        } else {

            remoteViews.setViewVisibility(R.id.titleTextView, View.VISIBLE);
            // OnClick for title
            Intent openMainActivityIntent = new Intent(context, MainActivity.class);
            openMainActivityIntent.putExtra("text", "Coming from the Widget title click.");
            // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent
            // keeps its identity but has its extras replaced by these.
            PendingIntent openMainActivityPendingIntent = PendingIntent.getActivity(context, 0, openMainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.titleTextView, openMainActivityPendingIntent);

        }

        Intent activityIntent = new Intent(context, DetailActivity.class);
        // This intent targets a different component from the title intent, so the two do not match
        // even though both use request code 0.
        PendingIntent activityPendingIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setRemoteAdapter(R.id.listView, new Intent(context, ListViewWidgetService.class));
        // The template has no item data of its own, and on click the framework merges each list
        // item's fill-in intent into it.
        remoteViews.setPendingIntentTemplate(R.id.listView, activityPendingIntent);

        return remoteViews;
    }

}
