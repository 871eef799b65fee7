/*
 * Enumerates four ticket menu item kinds; declaration order sets each ordinal.
 */
package com.quaratia.android.app.ticket;

public enum TicketMenuItemType {
    STATS,
    DUE,
    ASSIGNED,
    RECURRENCE
}
