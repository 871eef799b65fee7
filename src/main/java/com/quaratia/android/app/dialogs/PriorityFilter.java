/*
 * Priority filter choices, ALL plus eight numbered levels, each holding a fixed text label.
 */
package com.quaratia.android.app.dialogs;

public enum PriorityFilter {
    ALL("All priorities"),
    /**
     * Declaration order makes ordinals match the numbers: ALL is 0, PRIORITY_1 is 1, PRIORITY_8 is
     * 8.
     */
    PRIORITY_1("Priority 1"),
    PRIORITY_2("Priority 2"),
    PRIORITY_3("Priority 3"),
    PRIORITY_4("Priority 4"),
    PRIORITY_5("Priority 5"),
    PRIORITY_6("Priority 6"),
    PRIORITY_7("Priority 7"),
    PRIORITY_8("Priority 8");

    private final String text;

    PriorityFilter(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
