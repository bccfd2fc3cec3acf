/*
 * Thumbnail sizes of a playlist video; high and medium are read, and either is null when the
 * answer lacks it.
 */
package com.evretra.app.models.playlistvideos;

public class Thumbnails {
    private High high;
    private Medium medium;

    public High getHigh() {
        return high;
    }

    public Medium getMedium() {
        return medium;
    }
}
