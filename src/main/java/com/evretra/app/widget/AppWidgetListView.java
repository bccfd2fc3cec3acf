/*
 * Supplies the RemoteViews rows for a widget's collection view from a list of WidgetData,
 * reloading that list from shared preferences on each data refresh. Each row shows the title with
 * its HTML stripped and the subtitle. Each row also carries a fill-in intent with the post id and
 * raw title, which the widget's template intent completes on tap.
 */
package com.evretra.app.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.evretra.app.DetailActivity;
import com.evretra.app.R;

import java.util.ArrayList;

import org.jsoup.Jsoup;

/**
 * The rows of the widget's post list, read from the stored widget data; a tap fills the
 * widget's DetailActivity template with the post id and title.
 */
public class AppWidgetListView implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private ArrayList<WidgetData> items;

    public AppWidgetListView(Context context, ArrayList<WidgetData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Replaces the list given at construction; the host calls this before it reads rows again
        // after a data-changed notification.
        items = WidgetData.getDataFromSharedPrefs(context);
    }

    @Override
    public void onDestroy() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        WidgetData data = items.get(position);
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);
        // Jsoup parses the stored title as HTML, and text() keeps only the text, so tags and
        // entities do not show.
        row.setTextViewText(R.id.widgetItemTitle, Jsoup.parse(data.title).text());
        row.setTextViewText(R.id.widgetItemSubTitle, data.subTitle);
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra(DetailActivity.ARG_POSTID, data.id);
        fillInIntent.putExtra(DetailActivity.ARG_TITLE, data.title);
        // Both text views carry the same fill-in intent, so a tap on either one opens the post.
        row.setOnClickFillInIntent(R.id.widgetItemTitle, fillInIntent);
        row.setOnClickFillInIntent(R.id.widgetItemSubTitle, fillInIntent);
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading row.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The post id doubles as the row id, and hasStableIds promises that this id stays with its
        // post.
        return items.get(position).id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
