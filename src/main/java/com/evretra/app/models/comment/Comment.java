/*
 * Comment as Gson reads it from wp/v2/comments; snake_case keys map through @SerializedName and
 * the rest by field name, and there are no setters.
 */
package com.evretra.app.models.comment;

import com.google.gson.annotations.SerializedName;

public class Comment {
    private int id;
    private int post;
    /**
     * Id of the comment this one answers, or 0 for a top-level comment, matching the parent filter
     * of getComments.
     */
    private int parent;
    @SerializedName("author_name")
    private String authorName;
    /**
     * Kept as the string the API sends; nothing here parses it.
     */
    private String date;
    private CommentContent content;
    @SerializedName("author_avatar_urls")
    private AvatarUrls authorAvatarUrls;
    @SerializedName("child_comment_count")
    private int childCommentCount;

    public int getId() {
        return id;
    }

    public int getPost() {
        return post;
    }

    public int getParent() {
        return parent;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getDate() {
        return date;
    }

    public CommentContent getContent() {
        return content;
    }

    public AvatarUrls getAuthorAvatarUrls() {
        return authorAvatarUrls;
    }

    public int getChildCommentCount() {
        return childCommentCount;
    }
}
