/*
 * Post body in the rendered form sent under content.rendered.
 */
package com.evretra.app.models.post;

public class Content {
    private String rendered;

    public String getRendered() {
        return rendered;
    }
}
