package com.evretra.app.models.settings;

/**
 * A home-screen tab: the category id it lists and its title.
 */
public class TabsItem {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
