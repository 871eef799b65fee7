/*
 * Task-type filter choices, each storing the fixed text label that getText returns unchanged.
 */
package com.quaratia.android.app.dialogs;

public enum TasksTypeFilter {
    ALL("Tasks and bugs"),
    IS_TASK("Tasks only"),
    IS_BUG("Bugs only");

    private final String text;

    TasksTypeFilter(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
