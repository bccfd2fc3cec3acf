/*
 * Thumbnail sizes of a playlist; only the high-size one is read.
 */
package com.evretra.app.models.playlist;

public class Thumbnails {
    private High high;

    public High getHigh() {
        return high;
    }
}
