/*
 * Supplies each widget list with a factory built from the post rows currently saved in shared
 * preferences.
 */
package com.evretra.app.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ListViewWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new AppWidgetListView(getApplicationContext(), WidgetData.getDataFromSharedPrefs(getApplicationContext()));
    }

}
