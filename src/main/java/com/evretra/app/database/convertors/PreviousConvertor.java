/*
 * Room type converters that save a Previous value as Gson JSON text in one column and turn that
 * text back into the object on read.
 */
package com.evretra.app.database.convertors;

import androidx.room.TypeConverter;

import com.evretra.app.models.post.Previous;
import com.google.gson.Gson;

public class PreviousConvertor {
    @TypeConverter
    public static Previous fromString(String value) {
        return new Gson().fromJson(value,Previous.class);
    }

    @TypeConverter
    public static String fromPrevious(Previous previous) {
        return new Gson().toJson(previous);
    }
}
