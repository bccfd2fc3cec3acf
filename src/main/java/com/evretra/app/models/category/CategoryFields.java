package com.evretra.app.models.category;

import com.google.gson.annotations.SerializedName;

public class CategoryFields {
    @SerializedName("category_image")
    private String categoryImage;
    //"on" when the category is hidden in the app
    @SerializedName("hide_category")
    private String hideCategory;

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getHideCategory() {
        return hideCategory;
    }
}
