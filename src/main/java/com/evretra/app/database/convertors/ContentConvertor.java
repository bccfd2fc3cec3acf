/*
 * Room type converters that save a Content value in one column as Gson JSON text and rebuild it
 * when the row is read.
 */
package com.evretra.app.database.convertors;

import androidx.room.TypeConverter;

import com.evretra.app.models.post.Content;
import com.google.gson.Gson;

public class ContentConvertor {
    @TypeConverter
    public static Content fromString(String value) {
        return new Gson().fromJson(value,Content.class);
    }

    @TypeConverter
    public static String fromContent(Content content) {
        return new Gson().toJson(content);
    }
}
