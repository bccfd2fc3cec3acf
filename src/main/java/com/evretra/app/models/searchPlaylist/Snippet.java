package com.evretra.app.models.searchPlaylist;

/**
 * Title and thumbnails of one search result, read from its YouTube snippet.
 */
public class Snippet {
    private String title;
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
