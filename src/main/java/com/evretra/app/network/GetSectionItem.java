/*
 * Set the count, the category ids and the listener, then execute() enqueues app/v1/sections. The
 * listener, read when the answer arrives, gets the list or an error text.
 */
package com.evretra.app.network;

import android.content.Context;

import com.evretra.app.models.settings.SectionsItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one home section per category id, each with up to count newest posts.
 */
public class GetSectionItem {

    public interface onComplete {
        void onSuccess(List<SectionsItem> sectionsItems);

        void onError(String error);
    }

    private final ApiInterface apiInterface;
    private onComplete listner;
    /**
     * Defaults to 0 and is always sent, as the count parameter of the route is an int.
     */
    private int count;
    private String id;

    public GetSectionItem(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public void setCount(int count) {
        this.count = count;
    }

    //Comma-separated category ids
    public void setId(String id) {
        // Cleaned on the way in: "1, 2" becomes "1,2", and a blank or null string becomes null,
        // which leaves the categories parameter out.
        this.id = ApiClient.clean(id, true);
    }

    public void setListner(onComplete listner) {
        this.listner = listner;
    }

    public void execute() {
        apiInterface.getSections(id, count).enqueue(new Callback<List<SectionsItem>>() {
            @Override
            public void onResponse(Call<List<SectionsItem>> call, Response<List<SectionsItem>> response) {
                // With no listener, the answer is dropped.
                if (listner == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    listner.onSuccess(response.body());
                } else {
                    // The error text is the HTTP code plus the site's message when the body has
                    // one.
                    listner.onError(ApiClient.error(response));
                }
            }

            @Override
            public void onFailure(Call<List<SectionsItem>> call, Throwable t) {
                if (listner != null) listner.onError(t.getLocalizedMessage());
            }
        });
    }
}
