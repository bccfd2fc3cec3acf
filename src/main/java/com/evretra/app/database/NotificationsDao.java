/*
 * Room access to the notifications table, where notifications are added one at a time, read back
 * together and removed by passing the stored object.
 */
package com.evretra.app.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.evretra.app.models.Notification;

import java.util.List;

@Dao
public interface NotificationsDao {
    /**
     * With no conflict strategy given, inserting a notification whose id is already stored fails
     * instead of replacing the row.
     */
    @Insert
    void insertNotification(Notification notification);

    //Newest first
    @Query("SELECT * FROM notifications ORDER BY id DESC")
    List<Notification> getAll();

    /**
     * Room finds the row by primary key, so the object passed must carry the stored id.
     */
    @Delete
    void deleteNotification(Notification notification);
}
