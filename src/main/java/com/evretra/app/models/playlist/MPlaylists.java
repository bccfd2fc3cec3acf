package com.evretra.app.models.playlist;

import java.util.List;

/**
 * One page of a YouTube playlists answer; nextPageToken is null on the last page.
 */
public class MPlaylists {
    private List<ItemsItem> items;
    private String nextPageToken;

    public List<ItemsItem> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
