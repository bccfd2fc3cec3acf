/*
 * Featured-image URLs from better_featured_image, the full image and a thumbnail; Post keeps the
 * whole object in one column through BetterFeaturedImageConvertor.
 */
package com.evretra.app.models.post;

import com.google.gson.annotations.SerializedName;

public class BetterFeaturedImage {
    @SerializedName("source_url")
    private String sourceUrl;
    @SerializedName("post_thumbnail")
    private String postThumbnail;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getPostThumbnail() {
        return postThumbnail;
    }
}
