/*
 * Number of videos in the playlist, read from contentDetails.itemCount.
 */
package com.evretra.app.models.playlist;

public class ContentDetails {
    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }
}
