package com.evretra.app.models.post;

/**
 * The id is declared first so that Gson writes it first: PostsDao.findPostsByTag matches the
 * stored JSON text on "id":N.
 */
public class CategoriesDetailItem {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
