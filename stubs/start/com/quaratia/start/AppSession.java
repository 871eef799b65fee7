// Not a test: the app's session for AppShell. Points the app's URL setting at the backend replacement, starts the
// manifest's launcher intent, follows the activities the app starts and obeys commands read from standard input.
package com.quaratia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.AppTestRunner;
import com.quaratia.android.app.R;
import com.quaratia.android.app.services.MyFirebaseMessagingService;
import com.quaratia.android.app.utils.MyPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppSession {
    private static final String HELP = "? screen | tap ID [n] | type ID TEXT | enter ID | menu ID | back | wait MS | shot FILE.png"
            + " | widget [add | tap ROW|ID] | share text TEXT | share file PATH [MIME] | open URL"
            + " | push EVENT_NAME JSON | notifications | open N | action N A [REPLY TEXT] | quit";
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, IntentForResult> startedBy = new HashMap<>();
    private final HomeScreen home = new HomeScreen();
    private int toasts;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyPrefs.putStringSpecifyingFileName("pref_file_urls", "pref_api_base_url", System.getProperty("quaratia.api"));
        AppTest.playSounds();
        MyPrefs.putStringSpecifyingFileName("pref_file_urls", "pref_socket_base_url", System.getProperty("quaratia.socket"));
        push(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
        settle(300);
        follow();
        screen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = line.trim().split("\\s+", 3);
            try {
                switch (a[0]) {
                    case "": case "#": continue;
                    case "screen": screen(); continue;
                    case "shot": shot(a[1]); continue;
                    case "quit": return;
                    case "tap": tap(find(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 0)); break;
                    case "type": ((TextView) find(a[1], 0)).setText(a.length > 2 ? a[2] : ""); break;
                    case "enter": ((TextView) find(a[1], 0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH); break;
                    case "menu": menu(a[1]); break;
                    case "back": top().onBackPressed(); break;
                    case "wait": settle(Long.parseLong(a[1])); break;
                    case "widget": if (widget(a)) break; continue;
                    case "share": push(new IntentForResult(share(a[1], a[2]), -1)); break;
                    case "open": if (a[1].matches("\\d+")) open(Integer.parseInt(a[1])); else push(new IntentForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(a[1])).addCategory(Intent.CATEGORY_BROWSABLE), -1)); break;
                    case "push": fcm(a[1], a[2]); break;
                    case "notifications": notifications(); continue;
                    case "action": action(Integer.parseInt(a[1]), a[2].split("\\s+", 2)); break;
                    default: System.out.println(HELP); continue;
                }
                settle(300);
                follow();
                if (stack.isEmpty()) {
                    System.out.println("[app finished]");
                    return;
                }
                System.out.println("ok: " + top().getClass().getSimpleName());
                toast();
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** ACTION_SEND as another app's share sheet sends it: the text, or a file's Uri with its MIME type. */
    private static Intent share(String kind, String what) {
        Intent send = new Intent(Intent.ACTION_SEND);
        if (kind.equals("text")) return send.setType("text/plain").putExtra(Intent.EXTRA_TEXT, what);
        String[] f = what.split("\\s+", 2);
        String mime = f.length > 1 ? f[1] : URLConnection.guessContentTypeFromName(f[0]);
        return send.setType(mime == null ? "application/octet-stream" : mime).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(f[0])));
    }

    /** A finger on a view that takes no clicks clicks the nearest parent that does (a list row). */
    private static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void settle(long quietMs) {
        AppTest.settle(quietMs);
        frames();
    }

    /** A phone draws frames: what moves while drawn (a drawer opening) goes on for 0.6 s. */
    private void frames() {
        if (stack.isEmpty()) return;
        View root = top().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private void push(IntentForResult req) {
        ComponentName cn = req.intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (cn == null || !cn.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("[outside the app] " + req.intent);
            return;
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        ActivityController<? extends Activity> c;
        try {
            c = Robolectric.buildActivity(Class.forName(cn.getClassName()).asSubclass(Activity.class), req.intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null) below.stop();
        stack.push(c);
        startedBy.put(c.get(), req);
    }

    /** Follows the startActivity()/finish() calls of the last command; results go back to the caller. */
    private void follow() {
        while (!stack.isEmpty()) {
            Deque<IntentForResult> started = new ArrayDeque<>(); // Robolectric hands the last started first
            for (IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) started.push(next);
            if (!started.isEmpty()) {
                for (IntentForResult next : started) push(next);
                settle(300);
                continue;
            }
            if (!top().isFinishing()) return;
            ActivityController<? extends Activity> done = stack.pop();
            Activity child = done.pause().get();
            IntentForResult req = startedBy.remove(child);
            if (!stack.isEmpty()) {
                if (req.requestCode >= 0) {
                    shadowOf(top()).receiveResult(req.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
                }
                stack.peek().restart().resume();
            }
            done.stop().destroy();
            settle(300);
        }
    }

    /** Visible views of the showing dialog, then of the top activity's window, parents first. */
    private List<View> views() {
        List<View> out = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), out);
        collect(top().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static String resName(View v, int id) {
        return id == View.NO_ID || (id >>> 24) == 0 ? null : v.getResources().getResourceEntryName(id);
    }

    private View find(String name, int n) {
        List<View> hits = new ArrayList<>();
        for (View v : views()) if (name.equals(resName(v, v.getId()))) hits.add(v);
        if (n >= hits.size()) throw new IllegalArgumentException("no visible #" + name + " [" + n + "], found " + hits.size());
        return hits.get(n);
    }

    private static Menu menuOf(View v) {
        if (v instanceof androidx.appcompat.widget.Toolbar) return ((androidx.appcompat.widget.Toolbar) v).getMenu();
        return v instanceof android.widget.Toolbar ? ((android.widget.Toolbar) v).getMenu() : null;
    }

    private void menu(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        for (View v : views()) {
            Menu m = menuOf(v);
            if (m != null && m.findItem(id) != null) {
                m.performIdentifierAction(id, 0);
                return;
            }
        }
        if (!shadowOf(top()).clickMenuItem(id)) throw new IllegalArgumentException("no menu item " + name);
    }

    private void screen() {
        System.out.println("== " + top().getClass().getName());
        Map<View, Integer> depth = new HashMap<>();
        for (View v : views()) {
            int d = v.getParent() instanceof View && depth.containsKey(v.getParent()) ? depth.get(v.getParent()) + 1 : 0;
            depth.put(v, d);
            StringBuilder s = new StringBuilder("  ".repeat(d)).append(v.getClass().getSimpleName());
            if (resName(v, v.getId()) != null) s.append(" #").append(resName(v, v.getId()));
            if (v instanceof TextView && ((TextView) v).length() > 0) s.append(" \"").append(((TextView) v).getText()).append('"');
            if (v instanceof EditText && ((EditText) v).length() == 0 && ((EditText) v).getHint() != null) {
                s.append(" hint=\"").append(((EditText) v).getHint()).append('"');
            }
            Menu m = menuOf(v);
            for (int i = 0; m != null && i < m.size(); i++) {
                s.append(" [menu #").append(resName(v, m.getItem(i).getItemId())).append(" \"").append(m.getItem(i).getTitle()).append("\"]");
            }
            System.out.println(s);
        }
        toast();
        System.out.println("--");
    }

    /** The home screen's part: widget add | widget tap ROW|ID (true: the app may have moved) | widget (shows it). */
    private boolean widget(String[] a) throws Exception {
        if (a.length == 2 && a[1].equals("add")) {
            Intent configure = home.addWidget();
            if (configure != null) push(new IntentForResult(configure, -1));
            return true;
        }
        if (a.length == 3 && a[1].equals("tap")) {
            if (a[2].matches("\\d+")) home.tapRow(Integer.parseInt(a[2])); else home.tap(a[2]);
            return true;
        }
        settle(300);
        View root = home.view();
        System.out.println("== widget " + home.widgetId + (root == null ? " (not drawn yet)" : ""));
        List<View> views = new ArrayList<>();
        if (root != null) collect(root, views);
        for (View v : views) {
            if (v.getId() == R.id.tvWidgetListName) System.out.println("  #tvWidgetListName \"" + ((TextView) v).getText() + '"');
            if (v.hasOnClickListeners() && v.isEnabled()) System.out.println("  button #" + resName(v, v.getId()));
        }
        List<RemoteViews> rows = home.rows();
        for (int i = 0; i < rows.size(); i++) System.out.println("  row " + i + ": " + home.text(rows.get(i)));
        System.out.println("--");
        return false;
    }

    /** Hands a data message to the app's messaging service, as FCM does. */
    private static void fcm(String eventName, String json) {
        RemoteMessage message = new RemoteMessage.Builder("x@fcm.googleapis.com").addData("event_name", eventName).addData("data", json).build();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
    }

    private static NotificationManager notificationManager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /** The posted notifications: id, title, text and actions (A: their index). */
    private static void notifications() {
        for (StatusBarNotification posted : notificationManager().getActiveNotifications()) {
            Notification n = posted.getNotification();
            System.out.println("#" + posted.getId() + (n.isGroupSummary() ? " (summary) " : " ") + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            for (int i = 0; n.actions != null && i < n.actions.length; i++) {
                System.out.println("  action " + i + " " + n.actions[i].title + (n.actions[i].getRemoteInputs() != null ? " (REPLY TEXT)" : ""));
            }
        }
        System.out.println("--");
    }

    /** Taps notification N: the system cancels an auto-cancel one and sends its content intent. */
    private void open(int id) throws Exception {
        Notification n = shadowOf(notificationManager()).getNotification(id);
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) notificationManager().cancel(id);
        send(n.contentIntent, null);
    }

    /** Fires action A of notification N, with the reply text where it takes one (RemoteInput). */
    private void action(int id, String[] args) throws Exception {
        Notification.Action action = shadowOf(notificationManager()).getNotification(id).actions[Integer.parseInt(args[0])];
        Intent fillIn = new Intent();
        if (action.getRemoteInputs() != null) {
            Bundle results = new Bundle();
            for (RemoteInput input : action.getRemoteInputs()) results.putCharSequence(input.getResultKey(), args.length > 1 ? args[1] : "");
            RemoteInput.addResultsToIntent(action.getRemoteInputs(), fillIn, results);
        }
        send(action.actionIntent, fillIn);
    }

    /** Sends a PendingIntent as the system does: its activities onto the stack, or its broadcast to the receiver. */
    private void send(PendingIntent pending, Intent fillIn) throws Exception {
        for (Intent saved : shadowOf(pending).getSavedIntents()) {
            Intent intent = new Intent(saved);
            if (fillIn != null) intent.fillIn(fillIn, 0);
            if (shadowOf(pending).isActivity()) {
                push(new IntentForResult(intent, -1));
            } else {
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance();
                receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
            }
        }
    }

    private void toast() {
        if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
    }

    private void shot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }
}
