/*
 * Holds one filter option as an id, display text and icon string. All three are fixed in the
 * constructor, and none is validated or null-checked.
 */
package com.quaratia.android.app.dialogs;

public class FilterModel {

    private final int id;
    private final String text;
    private final String icon;

    public FilterModel(int id, String text, String icon) {
        this.id = id;
        this.text = text;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }
}
