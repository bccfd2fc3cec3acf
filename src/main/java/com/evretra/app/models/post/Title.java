/*
 * Post title in rendered form; unlike Content it has a setter.
 */
package com.evretra.app.models.post;

public class Title {
    private String rendered;

    public String getRendered() {
        return rendered;
    }

    public void setRendered(String rendered) {
        this.rendered = rendered;
    }
}
