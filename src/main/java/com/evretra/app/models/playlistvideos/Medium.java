/*
 * URL of a playlist video's medium-size thumbnail, as Gson reads it.
 */
package com.evretra.app.models.playlistvideos;

public class Medium {
    private String url;

    public String getUrl() {
        return url;
    }
}
