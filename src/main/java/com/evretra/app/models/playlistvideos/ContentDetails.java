/*
 * YouTube id of the video that one playlist item points to.
 */
package com.evretra.app.models.playlistvideos;

public class ContentDetails {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
