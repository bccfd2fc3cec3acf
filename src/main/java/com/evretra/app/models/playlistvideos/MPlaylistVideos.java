package com.evretra.app.models.playlistvideos;

import java.util.List;

/**
 * One page of a YouTube playlistItems answer; nextPageToken is null on the last page.
 */
public class MPlaylistVideos {
    private List<ItemsItem> items;
    private String nextPageToken;

    public List<ItemsItem> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
