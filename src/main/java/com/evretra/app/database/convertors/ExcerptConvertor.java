/*
 * Room type converters that save an Excerpt value in one column as Gson JSON text and rebuild it
 * when the row is read.
 */
package com.evretra.app.database.convertors;

import androidx.room.TypeConverter;

import com.evretra.app.models.post.Excerpt;
import com.google.gson.Gson;

public class ExcerptConvertor {
    @TypeConverter
    public static Excerpt fromString(String value) {
        return new Gson().fromJson(value,Excerpt.class);
    }

    @TypeConverter
    public static String fromExcerpt(Excerpt excerpt) {
        return new Gson().toJson(excerpt);
    }
}
