// Not a test: stands in for a launcher's home screen holding the app's to-do widget (todo.WidgetTodoProvider).
// Robolectric keeps a widget's views (ShadowAppWidgetManager) but does not bind a list's RemoteViewsService nor fill
// in a row's click: this does what a launcher does there. Used by AppSession and the widget's tests.
package com.quaratia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.todo.WidgetTodoProvider;
import com.quaratia.android.app.todo.WidgetTodoService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class HomeScreen {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ComponentName provider = new ComponentName(ctx, WidgetTodoProvider.class);
    private final AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
    public int widgetId;

    /** Allocates an id and binds the provider to it; the system sends APPWIDGET_UPDATE. Returns the intent of the
     *  provider's configure activity (to start for a result), or null if it has none. */
    public Intent addWidget() throws Exception {
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true); // as in a launcher's AppWidgetHostView, whose
        // child the widget's views are (Robolectric's reapply has no such parent and skips the list's adapter)
        widgetId = manager.getAppWidgetIds(provider).length + 1;
        shadowOf(manager).bindAppWidgetId(widgetId, provider);
        XmlResourceParser info = ctx.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA)
                .loadXmlMetaData(ctx.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (info.next() != XmlResourceParser.START_TAG) ;
        String configure = info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        ctx.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
        return configure == null ? null : new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(ctx, configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    /** The widget's views as last updated (null before its first update). */
    public View view() {
        return shadowOf(manager).getViewFor(widgetId);
    }

    /** The list's rows: the widget's RemoteViewsService's factory, its data read on a binder thread. */
    public List<RemoteViews> rows() throws Exception {
        List<RemoteViews> rows = new ArrayList<>();
        Object adapter = view() == null ? null : ReflectionHelpers.getField(view().findViewById(R.id.listViewWidgetItems), "mRemoteAdapter");
        if (adapter == null) return rows;
        Intent intent = ReflectionHelpers.callInstanceMethod(adapter, "getRemoteViewsServiceIntent");
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(WidgetTodoService.class, intent)
                .create().get().onGetViewFactory(intent);
        factory.onCreate();
        Thread binder = new Thread(factory::onDataSetChanged);
        binder.start();
        binder.join();
        for (int i = 0; i < factory.getCount(); i++) rows.add(factory.getViewAt(i));
        return rows;
    }

    public String text(RemoteViews row) {
        return ((TextView) row.apply(ctx, null).findViewById(R.id.tvTodoTaskName)).getText().toString();
    }

    /** A tap on a row: the list's click template filled in with the row's fill-in intent, sent as a launcher does. */
    public void tapRow(int n) throws Exception {
        Intent fillIn = null;
        for (Object action : (List<?>) ReflectionHelpers.getField(rows().get(n), "mActions")) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                fillIn = ReflectionHelpers.getField(ReflectionHelpers.getField(action, "mResponse"), "mFillIntent");
            }
        }
        ((PendingIntent) view().findViewById(R.id.listViewWidgetItems).getTag()).send(ctx, 0, fillIn);
    }

    /** A tap on a view of the widget: its PendingIntent is sent. */
    public void tap(String idName) {
        view().findViewById(ctx.getResources().getIdentifier(idName, "id", ctx.getPackageName())).performClick();
    }
}
