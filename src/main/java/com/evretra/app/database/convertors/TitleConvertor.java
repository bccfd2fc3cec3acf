/*
 * Room type converters that store a Title as its rendered text alone rather than as JSON; a null
 * Title becomes a null column, and reading always yields a new Title.
 */
package com.evretra.app.database.convertors;

import androidx.room.TypeConverter;

import com.evretra.app.models.post.Title;

public class TitleConvertor {
    @TypeConverter
    public static Title fromString(String value) {
        Title title =  new Title();
        title.setRendered(value);
        return title;
    }

    @TypeConverter
    public static String fromTitle(Title title) {
        return title == null ? null : title.getRendered();
    }

}
