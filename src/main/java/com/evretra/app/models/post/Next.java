/*
 * Id and slug of the post the API gives as next.
 */
package com.evretra.app.models.post;

public class Next {
    private int id;
    private String slug;

    public int getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }
}
