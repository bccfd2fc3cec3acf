/*
 * Answer of app/v1/settings: home tabs, categories as PostsItem entries, and sections; Gson leaves
 * any list null when its key is missing.
 */
package com.evretra.app.models.settings;

import java.util.List;

public class Setting {
    private List<TabsItem> tabs;
    private List<PostsItem> categories;
    private List<SectionsItem> sections;

    public List<TabsItem> getTabs() {
        return tabs;
    }

    public List<PostsItem> getCategories() {
        return categories;
    }

    public List<SectionsItem> getSections() {
        return sections;
    }
}
