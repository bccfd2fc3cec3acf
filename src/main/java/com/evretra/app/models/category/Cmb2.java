package com.evretra.app.models.category;

import com.google.gson.annotations.SerializedName;

/**
 * The custom fields block of a category ("cmb2"); the app's own fields sit under "app_fields".
 */
public class Cmb2 {
    @SerializedName("app_fields")
    private CategoryFields wordroidFields;

    public CategoryFields getWordroidFields() {
        return wordroidFields;
    }
}
