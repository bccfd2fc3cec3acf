/*
 * Room database posts.db holding the posts table, shared through one instance that is built
 * lazily.
 */
package com.evretra.app.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evretra.app.models.post.Post;

/**
 * Posts the user saved for offline reading.
 */
@Database(entities = {Post.class}, version = 1, exportSchema = false)
public abstract class PostsDatabase extends RoomDatabase {
    private static PostsDatabase INSTANCE;

    public abstract PostsDao postsDao();

    // Built once under the class lock; queries through postsDao must run off the main thread
    // because the builder does not allow main-thread access.
    public static synchronized PostsDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), PostsDatabase.class, "posts.db").build();
        }
        return INSTANCE;
    }
}
