/*
 * Title, description and thumbnails of one playlist video, read from its YouTube snippet object.
 */
package com.evretra.app.models.playlistvideos;

public class Snippet {
    private String title;
    private String description;
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
