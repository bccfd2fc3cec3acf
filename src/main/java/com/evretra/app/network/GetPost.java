/*
 * Three paths lead to the listener: a slug search in wp/v2/posts, a fetch of wp/v2/posts/{id}, or
 * onFailure for network errors. A non-null slug wins over the id, and only setSlug(null) switches
 * back to the id path. If neither is set, the id stays 0, so post 0 is requested.
 */
package com.evretra.app.network;

import android.content.Context;

import com.evretra.app.models.post.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one post: by slug when a slug is set, otherwise by id.
 */
public class GetPost {

    public interface Listner {
        void onSuccess(Post post);

        void onError(String message);
    }

    private final ApiInterface apiInterface;
    private Listner listner;
    private int postId;
    private String slug;

    public GetPost(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setListner(Listner listner) {
        this.listner = listner;
    }

    public void execute() {
        if (slug != null) {
            apiInterface.getPostsBySlug(slug).enqueue(new Callback<List<Post>>() {
                @Override
                public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                    if (listner == null) return;
                    // A failed answer or a missing body is reported before the list is looked at,
                    // so an empty list means the site answered but no post has the slug.
                    if (!response.isSuccessful() || response.body() == null) {
                        listner.onError(ApiClient.error(response));
                    } else if (response.body().isEmpty()) {
                        // Fixed text, unlike the other errors, which carry the HTTP code.
                        listner.onError("Post not found");
                    } else {
                        // With several matches, only the first is passed on.
                        listner.onSuccess(response.body().get(0));
                    }
                }

                @Override
                public void onFailure(Call<List<Post>> call, Throwable t) {
                    // The exception's message, which may be null.
                    if (listner != null) listner.onError(t.getLocalizedMessage());
                }
            });
        } else {
            apiInterface.getPost(postId).enqueue(new Callback<Post>() {
                @Override
                public void onResponse(Call<Post> call, Response<Post> response) {
                    if (listner == null) return;
                    if (response.isSuccessful() && response.body() != null) {
                        listner.onSuccess(response.body());
                    } else {
                        listner.onError(ApiClient.error(response));
                    }
                }

                @Override
                public void onFailure(Call<Post> call, Throwable t) {
                    if (listner != null) listner.onError(t.getLocalizedMessage());
                }
            });
        }
    }
}
