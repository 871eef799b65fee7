/*
 * Filter categories that set the filter sheet's title and item style.
 */
package com.quaratia.android.app.dialogs;

public enum FiltersType {
    PROJECT,
    CATEGORIES,
    STATUS,
    TASK_TYPE,
    PRIORITY,
    ASSIGNEES,
    AUTHORS,
    DATE
}
