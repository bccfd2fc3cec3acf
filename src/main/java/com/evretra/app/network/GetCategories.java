/*
 * Wraps ApiInterface.getCategories: set a listener, a page and an optional hide-empty flag, then
 * execute() sends the request asynchronously. The listener is read when the answer arrives, so one
 * set after execute() but before the response is still called; with none set, the result is
 * dropped. Success passes the list with total pages and total items taken from the X-WP-TotalPages
 * and X-WP-Total headers.
 */
package com.evretra.app.network;

import android.content.Context;

import com.evretra.app.models.category.Category;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one page of categories; execute() may be called again (from any thread) for other pages.
 */
public class GetCategories {

    public interface Listner {
        void onSuccessful(List<Category> categoryList, int totalPageCount, int totalItems);

        void onError(String message);
    }

    private final ApiInterface apiInterface;
    private Listner listner;
    private int page = 1;
    //1: only categories that have posts; null: all
    private Integer hideEmpty;

    public GetCategories(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public void setListner(Listner listner) {
        this.listner = listner;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Once set, the value is always sent, 0 included; there is no way back to null.
     */
    public void setHideEmpty(int hideEmpty) {
        this.hideEmpty = hideEmpty;
    }

    public void execute() {
        apiInterface.getCategories(page, hideEmpty).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                if (listner == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    // Both counts are 0 when a header is missing or not a number, since
                    // ApiClient.header falls back to 0.
                    listner.onSuccessful(response.body(), ApiClient.header(response, "X-WP-TotalPages"),
                            ApiClient.header(response, "X-WP-Total"));
                } else {
                    listner.onError(ApiClient.error(response));
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                if (listner != null) listner.onError(t.getLocalizedMessage());
            }
        });
    }
}
