/*
 * Room queries for the cached category list and for the sections chosen for the home screen. Both
 * inserts replace any row whose primary key already exists, so saving a freshly fetched list again
 * updates the stored rows in place rather than failing.
 */
package com.evretra.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.evretra.app.models.category.Category;
import com.evretra.app.models.category.Sections;

import java.util.List;

@Dao
public interface CategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllCategories(List<Category> categories);

    @Query("SELECT * FROM categories")
    List<Category> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSections(List<Sections> sections);

    @Query("SELECT * FROM sections")
    List<Sections> getAllSections();

    @Query("SELECT * FROM sections WHERE enabled = 1")
    List<Sections> getAllCheckedSections();
}
