/*
 * Copies a Category's id and name once, when it is built. Its display name starts as that plain
 * name and can later be replaced by any CharSequence, including text that carries styling spans.
 */
package com.quaratia.android.app.ticket.dialog_ticket_category;

import com.quaratia.android.app.model.Category;

public class ProjectCategory {

    private final int id;
    private final String name;
    /**
     * This is the only mutable field: setDisplayName changes what is shown, while getName still
     * returns the original text.
     */
    private CharSequence displayName;

    public ProjectCategory(Category category) {
        this.id = category.getId();
        this.name = category.getName();
        this.displayName = category.getName();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CharSequence getDisplayName() {
        return displayName;
    }

    public void setDisplayName(CharSequence displayName) {
        this.displayName = displayName;
    }
}
