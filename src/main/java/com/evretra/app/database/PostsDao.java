package com.evretra.app.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.evretra.app.models.post.Post;

import java.util.List;

@Dao
public interface PostsDao {
    @Query("SELECT * FROM posts WHERE id = :postId LIMIT 1")
    Post findByPostId(int postId);

    //Saving a post again replaces the stored copy
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Post... posts);

    @Query("SELECT * FROM posts")
    List<Post> getAll();

    @Delete
    void delete(Post post);

    /**
     * Saved posts of one category, given its id as text (null = all saved posts). The id list of
     * a post is not stored, so this looks for "id":N in the stored categories_detail JSON.
     */
    @Query("SELECT * FROM posts WHERE :category IS NULL OR categories_detail LIKE '%\"id\":' || :category || ',%'")
    List<Post> findPostsByTag(String category);
}
