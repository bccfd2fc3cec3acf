package com.evretra.app.models.searchPlaylist;

/**
 * Thumbnail sizes of a search result; only the high-size one is read.
 */
public class Thumbnails {
    private High high;

    public High getHigh() {
        return high;
    }
}
