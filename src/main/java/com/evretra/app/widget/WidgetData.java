/*
 * Represents one widget list row and keeps all rows as a JSON array string under a fixed key in
 * the "SharedPrefs" preferences. createSampleDataForWidget seeds placeholder rows only when that
 * store is empty. fetchFromNetwork replaces the store with up to ten downloaded posts and notifies
 * the widgets. getDataFromSharedPrefs parses the store back into objects for the list factory, and
 * buildList converts posts without touching storage.
 */
package com.evretra.app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.evretra.app.R;
import com.evretra.app.models.post.Post;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WidgetData {

    /**
     * Title and subtitle default to empty strings, so a row built without data never holds null
     * text.
     */
    public int id;
    public String title = "";
    public String subTitle = "";

    /**
     * The same key is declared in PostsWidget, and every read and write of stored rows here uses
     * it.
     */
    private static final String JSON_KEY = "app_widget_json_post_data";

    /**
     * Seeds ten rows titled and subtitled 1 to 10, each with id 0. Nothing is written if at least
     * one row is already stored, and a stored value that is not a JSON array is only logged.
     */
    public static void createSampleDataForWidget(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE);
        String json = preferences.getString(JSON_KEY, "[]");
        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() == 0) {
                for (int i = 0; i < 10; i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", 0);
                    jsonObject.put("title", "Test Title: " + (i + 1));
                    jsonObject.put("subTitle", "This is subtitle: " + (i + 1));
                    jsonArray.put(jsonObject);
                }
                // The write is asynchronous on disk, but the in-memory preferences change at once,
                // so an immediate read sees the rows.
                preferences.edit().putString(JSON_KEY, jsonArray.toString()).apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns rows in stored order, and a missing key yields "[]" and so an empty list. A row
     * lacking id, title or subTitle throws JSONException, which stops parsing and returns only the
     * rows read before it.
     */
    public static ArrayList<WidgetData> getDataFromSharedPrefs(Context context) {
        ArrayList<WidgetData> arrayList = new ArrayList<>();
        if (arrayList.isEmpty()) {
            SharedPreferences preferences = context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE);
            String json = preferences.getString(JSON_KEY, "[]");
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    WidgetData widgetData = new WidgetData();
                    widgetData.id = jsonObject.getInt("id");
                    widgetData.title = jsonObject.getString("title");
                    widgetData.subTitle = jsonObject.getString("subTitle");

                    Log.e("JSONDATA", "Data: " + widgetData.id + ";" + widgetData.title + ";");

                    arrayList.add(widgetData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return arrayList;
    }

    /**
     * Maps posts in order, turning the rendered title into the title and the date string into the
     * subtitle. The list must not be null, since the for-each would throw.
     */
    public static ArrayList<WidgetData> buildList(List<Post> posts) {
        ArrayList<WidgetData> arrayList = new ArrayList<>();
        for (Post post : posts) {
            WidgetData widgetData = new WidgetData();
            widgetData.id = post.getId();
            widgetData.title = post.getTitle().getRendered();
            widgetData.subTitle = post.getDate();
            arrayList.add(widgetData);
        }
        return arrayList;
    }

    /**
     * Returns as soon as the request is queued, before any rows change. Retrofit delivers the
     * callback on the Android main thread, where storing and the Toasts happen.
     */
    public static void fetchFromNetwork(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE);
        String json = preferences.getString(JSON_KEY, "[]");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<List<Post>> call = apiInterface.getPostList(1, null, null, null, "embed", null, null);
        call.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                // A non-success status or an empty body leaves the stored rows untouched.
                if (response.isSuccessful() && response.body() != null) {

                    Toast.makeText(context, "Loaded "+ response.body().size(), Toast.LENGTH_LONG).show();

                    try {
                        JSONArray jsonArray = new JSONArray();
                        if (jsonArray.length() == 0) {
                            // Keeps at most the first ten posts, so 25 posts store 10 and 4 posts
                            // store 4. The subtitle is stored empty, so the post date is not kept.
                            for (int i = 0; i < 10 && i < response.body().size(); i++) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", response.body().get(i).getId());
                                jsonObject.put("title", response.body().get(i).getTitle().getRendered());
                                jsonObject.put("subTitle", ""); // example empty field
                                jsonArray.put(jsonObject);
                            }
                            // Replaces the previous rows entirely, sample rows included.
                            preferences.edit().putString(JSON_KEY, jsonArray.toString()).apply();
                            AppWidgetManager manager = AppWidgetManager.getInstance(context);
                            // Storing first matters, because this call makes the host ask each
                            // widget's list factory to refresh from the saved rows.
                            manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(
                                    new ComponentName(context, PostsWidget.class)), R.id.listView);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, "Unknown response from server", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                // A network or conversion failure shows its message and keeps the stored rows as
                // they were.
                Toast.makeText(context, "Error: "+ t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
