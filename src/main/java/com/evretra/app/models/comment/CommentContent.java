/*
 * Comment body in the rendered form the API sends under content.rendered.
 */
package com.evretra.app.models.comment;

public class CommentContent {
    private String rendered;

    public String getRendered() {
        return rendered;
    }
}
