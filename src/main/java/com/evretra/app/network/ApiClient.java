package com.evretra.app.network;

import android.os.Handler;
import android.os.Looper;

import com.evretra.app.Config;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.Executor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client for the site's REST API (Config.SITE_URL + "/wp-json/"). It is built again
 * when retrofit is set to null or Config.SITE_URL has changed (the "demo_site_url" setting).
 * Callbacks always run on the main thread, as every listener touches views.
 */
public class ApiClient {
    public static String BASE_URL = Config.SITE_URL + "/wp-json/";
    public static Retrofit retrofit = null;
    private static String builtFor;

    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static synchronized Retrofit getClient() {
        String url = Config.SITE_URL + "/wp-json/";
        if (retrofit == null || !url.equals(builtFor)) {
            BASE_URL = url;
            builtFor = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .callbackExecutor(MAIN_THREAD)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    //A count header such as X-WP-Total, 0 when it is missing or not a number
    public static int header(Response<?> response, String name) {
        try {
            return Integer.parseInt(response.headers().get(name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    //"HTTP 404 Invalid post ID.": the code and the site's own message when it sent one
    public static String error(Response<?> response) {
        String message = response.message();
        try {
            JsonObject body = new Gson().fromJson(response.errorBody().string(), JsonObject.class);
            message = body.get("message").getAsString();
        } catch (Exception ignored) {
        }
        return "HTTP " + response.code() + " " + message;
    }

    //Ids or words typed with spaces ("1, 2") are sent without them; empty means no filter
    static String clean(String value, boolean stripSpaces) {
        if (value == null) return null;
        value = stripSpaces ? value.replace(" ", "") : value.trim();
        return value.isEmpty() ? null : value;
    }
}
