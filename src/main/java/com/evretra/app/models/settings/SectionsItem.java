/*
 * Gson reads this both inside the sections list of Setting and as each element of the
 * app/v1/sections answer that GetSectionItem passes on. Every field except posts has a setter, so
 * a section can be changed after loading, while posts is filled only by Gson.
 */
package com.evretra.app.models.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A home-screen section. Type: 1 = slider, 2 = list, anything else = default row.
 */
public class SectionsItem {
    private String title;
    private String image;
    private int type;
    @SerializedName("post_count")
    private int postCount;
    /**
     * Category the section belongs to, read from category_id.
     */
    @SerializedName("category_id")
    private int categoryId;
    /**
     * Null when the answer has no posts key; there is no setter.
     */
    private List<PostsItem> posts;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public List<PostsItem> getPosts() {
        return posts;
    }
}
