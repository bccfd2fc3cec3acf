package com.evretra.app.network;

import android.content.Context;
import android.util.Log;

import com.evretra.app.models.post.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one page of posts, filtered by category ids, search words, excluded ids and a tag id.
 * execute() may be called again (from any thread) after changing the page or filters; the
 * listener is called on the main thread.
 */
public class GetRecentPost {

    public interface Listner {
        void onSuccessful(List<Post> posts, int totalCount, int totalPages);

        void onError(String errorMessage);
    }

    private final ApiInterface apiInterface;
    private Listner listner;
    private int page = 1;
    //More than the site's default of 10, so a home slider with its list below has enough posts
    private int perPage = 20;
    private String category;
    private String search;
    private String excluded;
    private Integer tag;
    //Callers pass their fragment's id (always "0"); it is only logged, never sent
    private String tempdata;

    public GetRecentPost(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public void setOnCompleteListner(Listner listner) {
        this.listner = listner;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setExcluded(String excluded) {
        this.excluded = excluded;
    }

    //0 or null: no tag filter
    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public void setTempdata(String tempdata) {
        this.tempdata = tempdata;
    }

    public void execute() {
        Call<List<Post>> call = apiInterface.getPostList(page, ApiClient.clean(category, true),
                ApiClient.clean(search, false), ApiClient.clean(excluded, true), null, perPage,
                tag != null && tag > 0 ? tag : null);
        call.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                if (listner == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    listner.onSuccessful(response.body(), ApiClient.header(response, "X-WP-Total"),
                            ApiClient.header(response, "X-WP-TotalPages"));
                } else {
                    Log.e("GetRecentPost", "Request " + tempdata + " failed: " + call.request().url());
                    listner.onError(ApiClient.error(response));
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                if (listner != null) listner.onError(t.getLocalizedMessage());
            }
        });
    }
}
