/*
 * Playlist title and thumbnail set, read by Gson from the YouTube snippet object.
 */
package com.evretra.app.models.playlist;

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
