/*
 * Room entity for the sections table, holding a category's display name and whether the user has
 * switched that category on.
 */
package com.evretra.app.models.category;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A category the user can show as a home-screen section; the id is the category id.
 */
@Entity(tableName = "sections")
public class Sections {
    @PrimaryKey
    private int id;
    private String name;
    private boolean enabled;

    public Sections() {
    }

    @Ignore
    public Sections(int id, String name, boolean enabled) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
