/*
 * URL of a playlist video's high-size thumbnail, as Gson reads it.
 */
package com.evretra.app.models.playlistvideos;

public class High {
    private String url;

    public String getUrl() {
        return url;
    }
}
