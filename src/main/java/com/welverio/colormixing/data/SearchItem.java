/*
 * Gson fills the string fields from one search row; the getters expose them unchanged, and the
 * selection flag is the only mutable state.
 */
package com.welverio.colormixing.data;

/**
 * One row of the search results. The id is the cart id of the colour; isSelected is set by the
 * list, not by the reply.
 */
public class SearchItem {

    String id;
    String make;
    String model;
    /**
     * Field names double as the reply's keys, so renaming one stops Gson from filling it.
     */
    String color_code;
    String cat_make;
    String description;
    String color_group;
    String location;
    /**
     * transient keeps Gson from reading or writing it, so every parsed row starts unselected.
     */
    transient boolean isSelected;

    public String getId() {
        return id;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getColor_code() {
        return color_code;
    }

    public String getCat_make() {
        return cat_make;
    }

    public String getDescription() {
        return description;
    }

    public String getColor_group() {
        return color_group;
    }

    public String getLocation() {
        return location;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
