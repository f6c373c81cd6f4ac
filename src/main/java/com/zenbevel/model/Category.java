/*
 * Pairs a category id with its name, either filled by Gson from the Id and Name keys or built
 * directly with the constructor.
 */
package com.zenbevel.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category of classes; id -1 stands for all.
 */
public class Category {

    @SerializedName("Id")
    private int id;
    @SerializedName("Name")
    private String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
