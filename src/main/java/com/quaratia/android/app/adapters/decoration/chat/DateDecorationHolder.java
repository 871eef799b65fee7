/*
 * Marks a list item that carries a date for the sticky chat header.
 */
package com.quaratia.android.app.adapters.decoration.chat;

import java.util.Date;

public interface DateDecorationHolder {
    Date getDate();
}
