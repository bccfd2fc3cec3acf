/*
 * Room database over the categories and sections tables, reached through one instance shared by
 * the whole process.
 */
package com.evretra.app.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evretra.app.models.category.Category;
import com.evretra.app.models.category.Sections;

/**
 * Cached categories, and the categories the user picked as home-screen sections.
 */
@Database(entities = {Category.class, Sections.class}, version = 1, exportSchema = false)
public abstract class CategoryDatabase extends RoomDatabase {
    private static CategoryDatabase INSTANCE;

    public abstract CategoryDao categoryDao();

    // synchronized so two threads cannot both find INSTANCE null and build two databases; the
    // application context keeps an activity from being held. The builder does not allow
    // main-thread queries, so DAO calls must run off the main thread.
    public static synchronized CategoryDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), CategoryDatabase.class, "categories.db").build();
        }
        return INSTANCE;
    }
}
