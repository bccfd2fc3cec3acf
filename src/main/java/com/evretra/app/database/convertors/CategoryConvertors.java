/*
 * Room type converters that keep a whole list of CategoriesDetailItem in one column as a single
 * JSON array string, written and read with Gson.
 */
package com.evretra.app.database.convertors;

import androidx.room.TypeConverter;

import com.evretra.app.models.post.CategoriesDetailItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryConvertors {
    @TypeConverter
    public static List<CategoriesDetailItem> fromString(String value) {
        // Type erasure drops the element type of a plain List, so the TypeToken passes ArrayList
        // of CategoriesDetailItem to Gson and each element is parsed as that class.
        Type type = new TypeToken<ArrayList<CategoriesDetailItem>>() {}.getType();
        return new Gson().fromJson(value,type);
    }

    @TypeConverter
    public static String fromArrayList(List<CategoriesDetailItem> value) {
        return new Gson().toJson(value);
    }
}
