/*
 * One entry of a playlistItems page: its snippet for display and contentDetails for the video id.
 */
package com.evretra.app.models.playlistvideos;

public class ItemsItem {
    private Snippet snippet;
    private ContentDetails contentDetails;

    public Snippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }
}
