/*
 * Room type converters that store a BetterFeaturedImage column as a Gson JSON string and parse
 * that string back into the object when read.
 */
package com.evretra.app.database.convertors;

import androidx.room.TypeConverter;

import com.evretra.app.models.post.BetterFeaturedImage;
import com.google.gson.Gson;

public class BetterFeaturedImageConvertor {
    @TypeConverter
    public static BetterFeaturedImage fromString(String value) {
        return new Gson().fromJson(value,BetterFeaturedImage.class);
    }

    @TypeConverter
    public static String fromBetterFeaturedImage(BetterFeaturedImage value) {
        return new Gson().toJson(value);
    }
}
