package com.evretra.app.models.searchPlaylist;

/**
 * A YouTube search result shown in the playlist list.
 */
public class ItemsItem {
    private Snippet snippet;

    public Snippet getSnippet() {
        return snippet;
    }
}
