package com.evretra.app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.evretra.app.R;

/**
 * A {@link JobIntentService} subclass for handling asynchronous task requests on
 * a separate thread; a widget broadcast may start it while the app is in the background.
 */
public class WidgetUpdateService extends JobIntentService {
    public static final String ACTION_UPDATE_APP_WIDGETS = "app.update_app_widget";
    public static final String ACTION_UPDATE_LIST_VIEW = "app.update_app_widget_list";

    /**
     * Starts this service to reload the list data and update all widgets. The
     * flag is not used; the list update action is always requested.
     *
     * @see JobIntentService
     */
    public static void startActionUpdateAppWidgets(Context context, boolean isUpdateList) {
        Intent intent = new Intent(context, WidgetUpdateService.class);
        intent.setAction(ACTION_UPDATE_LIST_VIEW);
        enqueueWork(context, WidgetUpdateService.class, 1, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPDATE_APP_WIDGETS.equals(action)) {
                handleActionUpdateAppWidgets();
            } else if (ACTION_UPDATE_LIST_VIEW.equals(action)) {
                handleActionUpdateListView();
            }
        }
    }

    /**
     * Fetches the posts from the network, updates all widgets and notifies
     * their list views that the data changed.
     */
    private void handleActionUpdateListView() {

        // Load data from Network
        WidgetData.fetchFromNetwork(getApplicationContext());

        // Widget Completes Update
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(this, PostsWidget.class));
        PostsWidget.updateAllAppWidget(this, appWidgetManager, appWidgetIds);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listView);
    }

    /**
     * Updates all widgets without reloading the list data.
     */
    private void handleActionUpdateAppWidgets() {
        // Widget Completes Update
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, PostsWidget.class));
        //Now update all widgets
        PostsWidget.updateAllAppWidget(this, appWidgetManager, appWidgetIds);
    }
}
