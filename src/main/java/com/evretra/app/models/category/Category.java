/*
 * Room entity for the categories table; id is the primary key, so inserting a category with a
 * known id replaces its row. Room has no column type for cmb2, so CmbConvertor, registered on the
 * class, converts it for storage.
 */
package com.evretra.app.models.category;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.evretra.app.database.convertors.CmbConvertor;

@Entity(tableName = "categories")
@TypeConverters(CmbConvertor.class)
public class Category {
    @PrimaryKey
    private int id;
    private String name;
    private int count;
    /**
     * Stored through CmbConvertor; its app_fields block carries the category image and the hide
     * flag.
     */
    private Cmb2 cmb2;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Cmb2 getCmb2() {
        return cmb2;
    }

    public void setCmb2(Cmb2 cmb2) {
        this.cmb2 = cmb2;
    }
}
