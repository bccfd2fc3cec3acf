/*
 * URL of a search result's high-size thumbnail, as Gson reads it.
 */
package com.evretra.app.models.searchPlaylist;

public class High {
    private String url;

    public String getUrl() {
        return url;
    }
}
