/*
 * Retrofit turns each method into an HTTP call that is returned unsent; the Get* classes enqueue
 * these calls and hand the results to a listener. Boxed Integer and String parameters can be null
 * and are then left out, while an int parameter is always sent, even when it is 0.
 */
package com.evretra.app.network;

import com.evretra.app.models.category.Category;
import com.evretra.app.models.comment.Comment;
import com.evretra.app.models.media.Media;
import com.evretra.app.models.playlist.MPlaylists;
import com.evretra.app.models.playlistvideos.MPlaylistVideos;
import com.evretra.app.models.post.Post;
import com.evretra.app.models.settings.SectionsItem;
import com.evretra.app.models.settings.Setting;
import com.evretra.app.models.tag.Tag;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The site's REST routes (relative to ApiClient.BASE_URL) and the YouTube routes (full URL).
 * A null argument leaves its query parameter out.
 */
public interface ApiInterface {

    //categories, exclude: comma-separated ids; embed: "_embed" flag
    @GET("wp/v2/posts")
    Call<List<Post>> getPostList(@Query("page") int page, @Query("categories") String categories,
                                 @Query("search") String search, @Query("exclude") String exclude,
                                 @Query("_embed") String embed, @Query("per_page") Integer perPage,
                                 @Query("tags") Integer tag);

    /**
     * An unknown id comes back as an unsuccessful response, which GetPost reports through
     * ApiClient.error.
     */
    @GET("wp/v2/posts/{id}")
    Call<Post> getPost(@Path("id") int id);

    /**
     * The answer is a list, empty when no post has the slug; GetPost takes its first element.
     */
    @GET("wp/v2/posts")
    Call<List<Post>> getPostsBySlug(@Query("slug") String slug);

    /**
     * hideEmpty is boxed, so null sends no hide_empty and the site's default applies.
     */
    @GET("wp/v2/categories")
    Call<List<Category>> getCategories(@Query("page") int page, @Query("hide_empty") Integer hideEmpty);

    /**
     * Here hide_empty is an int, so it is always sent; 0 asks for tags with no posts as well.
     */
    @GET("wp/v2/tags")
    Call<List<Tag>> getTags(@Query("page") int page, @Query("per_page") Integer perPage,
                            @Query("search") String search, @Query("hide_empty") int hideEmpty);

    /**
     * Only the page is chosen; the page size is the site's default.
     */
    @GET("wp/v2/media")
    Call<List<Media>> getMedia(@Query("page") int page);

    //parent 0 = top-level comments
    @GET("wp/v2/comments")
    Call<List<Comment>> getComments(@Query("post") int post, @Query("parent") int parent,
                                    @Query("page") int page, @Query("per_page") Integer perPage);

    /**
     * Sent as a form body rather than as query parameters; parent 0 posts a top-level comment.
     */
    @FormUrlEncoded
    @POST("wp/v2/comments")
    Call<Comment> addComment(@Field("post") int post, @Field("parent") int parent,
                             @Field("author_name") String authorName, @Field("author_email") String authorEmail,
                             @Field("content") String content);

    /**
     * A site route outside wp/v2, under app/v1.
     */
    @GET("app/v1/settings")
    Call<Setting> getSettings();

    //One section per category id (comma-separated), each with up to count newest posts
    @GET("app/v1/sections")
    Call<List<SectionsItem>> getSections(@Query("categories") String categories, @Query("count") int count);

    @GET
    Call<MPlaylists> getPlaylists(@Url String url, @Query("channelId") String channelId,
                                  @Query("part") String part, @Query("maxResults") int maxResults,
                                  @Query("key") String key);

    /**
     * For the first page pass a null pageToken, which leaves it out; later pages pass the previous
     * MPlaylistVideos.getNextPageToken until it is null.
     */
    @GET
    Call<MPlaylistVideos> getPlaylistVideos(@Url String url, @Query("key") String key,
                                            @Query("channelId") String channelId,
                                            @Query("pageToken") String pageToken,
                                            @Query("playlistId") String playlistId,
                                            @Query("part") String part, @Query("maxResults") int maxResults);
}
