package com.evretra.app.models.playlist;

/**
 * A YouTube playlist; the id is the playlist id.
 */
public class ItemsItem {
    private String id;
    private Snippet snippet;
    private ContentDetails contentDetails;

    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }
}
