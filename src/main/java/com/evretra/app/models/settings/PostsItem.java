/*
 * Post reference with id, title and image URL; Setting also uses this shape for its category list.
 */
package com.evretra.app.models.settings;

public class PostsItem {
    private int id;
    private String title;
    private String img;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
