package com.evretra.app.models.comment;

import com.google.gson.annotations.SerializedName;

/**
 * Avatar image URLs keyed by size in pixels; the list shows the 96 px one.
 */
public class AvatarUrls {
    @SerializedName("96")
    private String jsonMember96;

    public String getJsonMember96() {
        return jsonMember96;
    }
}
