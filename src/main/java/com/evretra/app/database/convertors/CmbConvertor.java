/*
 * Room type converters that save a Cmb2 value in one column as Gson JSON text and rebuild it when
 * the row is read.
 */
package com.evretra.app.database.convertors;

import androidx.room.TypeConverter;

import com.evretra.app.models.category.Cmb2;
import com.google.gson.Gson;

public class CmbConvertor {
    @TypeConverter
    public static Cmb2 fromString(String value) {
        return new Gson().fromJson(value, Cmb2.class);
    }

    @TypeConverter
    public static String fromCmb2(Cmb2 value) {
        return new Gson().toJson(value);
    }
}
