package com.quaratia.android.app.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.TodoList;
import com.quaratia.android.app.model.TodoTask;

@Database(entities = {TodoList.class, TodoTask.class}, version = 1)
@TypeConverters(DataTypeConverter.class)
public abstract class AppWidgetDatabase extends RoomDatabase {

    private static AppWidgetDatabase INSTANCE;

    public abstract TodoListDao todoListDao();

    public abstract TodoTaskDao todoTaskDao();

    // Synchronized so concurrent first calls build only one instance, using the application
    // context.
    public static synchronized AppWidgetDatabase getAppDatabase() {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(MyApplication.getInstance(), AppWidgetDatabase.class, "app_widget_database")
                    .build();
        }
        return INSTANCE;
    }

    public static synchronized void destroyInstance() {
        // Only drops the cached reference; the next getAppDatabase call builds a new instance.
        INSTANCE = null;
    }
}
