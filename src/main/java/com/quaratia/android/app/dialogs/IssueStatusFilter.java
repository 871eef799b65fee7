/*
 * Issue status filter choices, each storing the fixed text label that getText returns unchanged.
 */
package com.quaratia.android.app.dialogs;

public enum IssueStatusFilter {
    ALL("All statuses"),
    IS_OPEN("Open"),
    RESOLVED("Resolved"),
    CLOSED("Closed");

    private final String text;

    IssueStatusFilter(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
