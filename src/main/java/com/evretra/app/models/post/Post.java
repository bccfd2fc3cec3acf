/*
 * Gson fills the fields from the API's JSON by name or @SerializedName, and Room maps the same
 * class to the posts table. Title, content, excerpt, next, previous, the featured image and the
 * category details are nested objects, each stored as one column through the type converters
 * listed on the class. Room builds rows with the default constructor and the setters, which every
 * stored field has.
 */
package com.evretra.app.models.post;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.evretra.app.database.convertors.BetterFeaturedImageConvertor;
import com.evretra.app.database.convertors.CategoryConvertors;
import com.evretra.app.database.convertors.ContentConvertor;
import com.evretra.app.database.convertors.ExcerptConvertor;
import com.evretra.app.database.convertors.NextConvertor;
import com.evretra.app.database.convertors.PreviousConvertor;
import com.evretra.app.database.convertors.TitleConvertor;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A WordPress post as the REST API sends it, and a saved (offline) post in PostsDatabase.
 * The category id list is not stored; categories_detail is, and it carries the ids.
 */
@Entity(tableName = "posts")
@TypeConverters({TitleConvertor.class, ContentConvertor.class, ExcerptConvertor.class, NextConvertor.class,
        PreviousConvertor.class, BetterFeaturedImageConvertor.class, CategoryConvertors.class})
public class Post {
    // The WordPress post id is the primary key, so the table holds one row per post id.
    @PrimaryKey
    private int id;
    private String date;
    private String slug;
    private String link;
    private Title title;
    private Content content;
    private Excerpt excerpt;
    // Named in snake_case so Gson matches the comment_status key without @SerializedName; the
    // column takes the same name.
    private String comment_status;
    // JSON key comment_count; with no @ColumnInfo the column is named commentCount.
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("better_featured_image")
    private BetterFeaturedImage betterFeaturedImage;
    // The column is named categories_detail like the JSON key, and CategoryConvertors writes the
    // list as text; changing how that text is written changes what PostsDao.findPostsByTag
    // matches.
    @SerializedName("categories_detail")
    @ColumnInfo(name = "categories_detail")
    private List<CategoriesDetailItem> categoriesDetail;
    // Only the id and slug of the next and previous posts are kept, which GetPost can load by.
    private Next next;
    private Previous previous;
    // @Ignore keeps Room from storing it, so a post read back from the database has null here;
    // only a post fresh from the API has the list.
    @Ignore
    private List<Integer> categories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public Excerpt getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(Excerpt excerpt) {
        this.excerpt = excerpt;
    }

    public String getComment_status() {
        return comment_status;
    }

    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public BetterFeaturedImage getBetterFeaturedImage() {
        return betterFeaturedImage;
    }

    public void setBetterFeaturedImage(BetterFeaturedImage betterFeaturedImage) {
        this.betterFeaturedImage = betterFeaturedImage;
    }

    public List<CategoriesDetailItem> getCategoriesDetail() {
        return categoriesDetail;
    }

    public void setCategoriesDetail(List<CategoriesDetailItem> categoriesDetail) {
        this.categoriesDetail = categoriesDetail;
    }

    public Next getNext() {
        return next;
    }

    public void setNext(Next next) {
        this.next = next;
    }

    public Previous getPrevious() {
        return previous;
    }

    public void setPrevious(Previous previous) {
        this.previous = previous;
    }

    // Null for saved posts; read category ids from getCategoriesDetail when the post may come from
    // the database.
    public List<Integer> getCategories() {
        return categories;
    }
}
