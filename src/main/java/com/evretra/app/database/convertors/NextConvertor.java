/*
 * Room type converters that save a Next value in one column as Gson JSON text and rebuild it on
 * read.
 */
package com.evretra.app.database.convertors;

import androidx.room.TypeConverter;

import com.evretra.app.models.post.Next;
import com.google.gson.Gson;

public class NextConvertor {
    @TypeConverter
    public static Next fromString(String value) {
        return new Gson().fromJson(value,Next.class);
    }

    @TypeConverter
    public static String fromNext(Next next) {
        return new Gson().toJson(next);
    }
}
