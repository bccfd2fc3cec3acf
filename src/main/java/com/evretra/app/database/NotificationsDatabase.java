/*
 * Room database notifications.db holding the notifications table, reached through one shared
 * instance that is built lazily.
 */
package com.evretra.app.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evretra.app.models.Notification;

/**
 * Received push notifications, listed on the notifications screen.
 */
@Database(entities = {Notification.class}, version = 1, exportSchema = false)
public abstract class NotificationsDatabase extends RoomDatabase {
    private static NotificationsDatabase INSTANCE;

    public abstract NotificationsDao notificationsDao();

    // The first caller builds the database under the class lock, and later callers get the same
    // object; the application context keeps a caller's activity from being held.
    public static synchronized NotificationsDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), NotificationsDatabase.class, "notifications.db").build();
        }
        return INSTANCE;
    }
}
