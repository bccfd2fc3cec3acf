/*
 * Wraps ApiInterface.getMedia: set a listener and a page, then execute() enqueues the request. The
 * listener is looked up when the answer arrives, so one set later is still used and a null one
 * drops the result. Failed HTTP answers go to onError with the text from ApiClient.error, and
 * network failures go there with the exception's message.
 */
package com.evretra.app.network;

import android.content.Context;

import com.evretra.app.models.media.Media;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one page of the media library; execute() may be called again (from any thread) for
 * other pages.
 */
public class GetMedia {

    public interface Listner {
        /**
         * Unlike the GetCategories listener, the total item count comes before the page count.
         */
        void onSuccessful(List<Media> mediaList, int totalMediaCount, int totalPageCount);

        void onError(String errorString);
    }

    private final ApiInterface apiInterface;
    private Listner listner;
    private int page = 1;

    public GetMedia(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public void setListner(Listner listner) {
        this.listner = listner;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void execute() {
        apiInterface.getMedia(page).enqueue(new Callback<List<Media>>() {
            @Override
            public void onResponse(Call<List<Media>> call, Response<List<Media>> response) {
                if (listner == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    // A missing or non-numeric header gives 0.
                    listner.onSuccessful(response.body(), ApiClient.header(response, "X-WP-Total"),
                            ApiClient.header(response, "X-WP-TotalPages"));
                } else {
                    listner.onError(ApiClient.error(response));
                }
            }

            @Override
            public void onFailure(Call<List<Media>> call, Throwable t) {
                if (listner != null) listner.onError(t.getLocalizedMessage());
            }
        });
    }
}
