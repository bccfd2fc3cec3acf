/*
 * Tag from wp/v2/tags; count is how many posts carry it.
 */
package com.evretra.app.models.tag;

public class Tag {
    private int id;
    private String name;
    private int count;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
