/*
 * URL of the playlist's high-size thumbnail, as Gson reads it.
 */
package com.evretra.app.models.playlist;

public class High {
    private String url;

    public String getUrl() {
        return url;
    }
}
