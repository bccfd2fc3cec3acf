/*
 * Media-library entry from wp/v2/media; only sourceUrl has a getter, while toString also prints
 * the id.
 */
package com.evretra.app.models.media;

import com.google.gson.annotations.SerializedName;

public class Media {
    private int id;
    @SerializedName("source_url")
    private String sourceUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }

    @Override
    public String toString() {
        return "Media{id=" + id + ", sourceUrl=" + sourceUrl + "}";
    }
}
