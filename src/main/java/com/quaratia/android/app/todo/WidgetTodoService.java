/*
 * Gives the widget host a new factory for each bound intent, built with the application context
 * instead of the service itself.
 */
package com.quaratia.android.app.todo;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetTodoService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetTodoRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
