package com.qualefen.max_dev.source.Models.Categories;

/**
 * A category as listed in the "Categories" answers. The id is the category's cve, or the year for
 * the year filter; the name is the label, or the letter for the alphabet filter.
 */
public class Category {
    private long id;
    private String name;

    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
