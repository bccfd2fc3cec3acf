/*
 * Post excerpt in the rendered form sent under excerpt.rendered.
 */
package com.evretra.app.models.post;

public class Excerpt {
    private String rendered;

    public String getRendered() {
        return rendered;
    }
}
