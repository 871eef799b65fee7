package com.quaratia.android.app.utils;

import com.quaratia.android.app.model.TodoList;

public class MyWidgetUtils {

    /**
     * Only the widget id and the six appearance fields are written; every other field of to keeps
     * its value.
     */
    public static void setTodoListFields(TodoList to, TodoList from, int widgetId) {
        to.setAppWidgetId(widgetId);
        to.setAddButtonText(from.isAddButtonText());
        to.setAddButtonAlpha(from.getAddButtonAlpha());
        to.setShowTopPanel(from.isShowTopPanel());
        to.setBackgroundColorWhite(from.isBackgroundColorWhite());
        to.setBackgroundAlpha(from.getBackgroundAlpha());
        to.setFontSize(from.getFontSize());
    }

    public static void setDefaults(TodoList item) {
        item.setAppWidgetId(-1);
        item.setAddButtonText(false);
        item.setAddButtonAlpha(255);
        item.setShowTopPanel(true);
        item.setBackgroundColorWhite(false);
        item.setBackgroundAlpha(255);
        item.setFontSize(14);
    }

}
