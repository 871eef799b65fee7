// Not a test: the app's session for AppShell. Points the app's URL setting at the backend replacement, starts the
// manifest's launcher intent, follows the activities the app starts and obeys commands read from standard input.
package com.quaratia.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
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
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppSession {
    private static final String HELP = "? screen | tap ID [n] | tap TEXT | long ID [n] | hold ID MS | type ID TEXT | enter ID | menu ID | back"
            + " | wait MS | shot FILE.png | widget [add | tap ROW|ID] | share text TEXT | share file PATH [MIME] | pick PATH [MIME]"
            + " | network off|on | open URL"
            + " | push EVENT_NAME JSON | notifications | open N | action N A [REPLY TEXT] | quit";
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, IntentForResult> startedBy = new HashMap<>();
    private final HomeScreen home = new HomeScreen();
    /** The requests for a file that the system's picker answers (pick); the app's last one and the activity that asked. */
    private static final Set<String> PICKS = Set.of(Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK);
    private IntentForResult picker;
    private Activity pickerFor;
    private NetworkInfo network;
    private int toasts;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyPrefs.putStringSpecifyingFileName("pref_file_urls", "pref_api_base_url", System.getProperty("quaratia.api"));
        AppTest.playSounds();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO); // the phone's user has let the app record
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
                    case "tap": tap(target(line.trim().substring(3).trim())); break;
                    case "long": longPress(target(line.trim().substring(4).trim())); break;
                    case "hold": hold(find(a[1], 0), Long.parseLong(a[2])); break;
                    case "pick": pick(line.trim().substring(4).trim().split("\\s+", 2)); break;
                    case "network": network(a[1].equals("on")); break;
                    // setText replaces the field's whole text in one step, with no key events and
                    // no input method connection, unlike typing through Android's keyboard.
                    case "type": ((TextView) find(a[1], 0)).setText(a.length > 2 ? a[2] : ""); break;
                    // The search action is sent whatever action the field's imeOptions name,
                    // unlike Android's keyboard, which sends the field's own action.
                    case "enter": ((TextView) find(a[1], 0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH); break;
                    case "menu": menu(a[1]); break;
                    case "back": back(); break;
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
        return send.setType(mime(f)).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(f[0])));
    }

    /** PATH [MIME]: the MIME type given, or the one the file's name tells. */
    private static String mime(String[] f) {
        String mime = f.length > 1 ? f[1] : URLConnection.guessContentTypeFromName(f[0]);
        return mime == null ? "application/octet-stream" : mime;
    }

    /** The system's picker answers the app's last request for a file: result OK with the file's Uri and MIME type. */
    private void pick(String[] f) {
        if (picker == null) throw new IllegalStateException("the app asks for no file");
        // The result carries a file: Uri, where Android's document picker hands back a content:
        // Uri with a read grant.
        shadowOf(pickerFor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(new File(f[0])), mime(f)));
        picker = null;
    }

    /** The phone's active network drops or returns, and the system says so (CONNECTIVITY_ACTION). */
    private void network(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        if (!on && connectivity.getActiveNetworkInfo() != null) network = connectivity.getActiveNetworkInfo();
        // Only the active NetworkInfo and the CONNECTIVITY_ACTION broadcast change, unlike
        // Android, where registered network callbacks also hear of the change.
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** A finger on a view that takes no clicks clicks the nearest parent that does (a list row). */
    private static void tap(View v) {
        // The click goes straight to performClick with no touch events, unlike a real finger on
        // Android, whose ACTION_DOWN and ACTION_UP pass down through the window so that touch
        // listeners, and parents that intercept touches, see them first.
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) { // a row of a ListView (a popup's list): the list clicks the item
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** A long press reaches the nearest view that takes long clicks. */
    private static void longPress(View v) {
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // performLongClick fires at once, with no touch down and no long-press timeout, unlike a
        // finger held on a view on Android.
        v.performLongClick();
    }

    /** A finger presses the view, stays down for ms and lifts. Meanwhile the app runs a frame (16 ms) at a time, a
     *  bounded number of tasks each: what reposts itself at once (a recording's level meter) never lets it idle. */
    private static void hold(View v, long ms) {
        long down = SystemClock.uptimeMillis();
        // The events go straight to the view rather than down from the window's root, so its
        // parents can neither see nor intercept them, unlike a touch on Android.
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (SystemClock.uptimeMillis() < down + ms) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int i = 0; i < 50 && main.getNextScheduledTaskTime().toMillis() > 0 && main.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
                main.runOneTask();
            }
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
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
            // An activity of another app is only printed, never started, unlike Android, which
            // would open it; requests for a file are kept for pick.
            System.out.println("[outside the app] " + req.intent);
            if (PICKS.contains(req.intent.getAction()) && req.requestCode >= 0) {
                picker = req;
                pickerFor = top();
                System.out.println("[the app asks for a file: pick PATH [MIME]]");
            }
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

    /** Visible views of the showing popup windows (the newest first), of the showing dialog, then of the top activity's
     *  window, parents first. */
    private List<View> views() {
        List<View> out = new ArrayList<>();
        List<View> windows = WindowInspector.getGlobalWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) if (isPopup(windows.get(i))) collect(windows.get(i), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), out);
        collect(top().getWindow().getDecorView(), out);
        return out;
    }

    /** A popup window's view (a sub-window: PopupWindow, ListPopupWindow, a PopupMenu's list). */
    private static boolean isPopup(View window) {
        int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    /** The phone's back button: to the newest of the showing popup windows and dialog (a popup window dismisses
     *  itself on the key; a dialog is cancelled when it is cancelable), else to the top activity. */
    private void back() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> windows = WindowInspector.getGlobalWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (d != null && d.isShowing() && w == d.getWindow().getDecorView()) {
                d.onBackPressed();
                return;
            }
            if (isPopup(w)) {
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            }
        }
        // Dialog and activity get onBackPressed directly, with no KEYCODE_BACK event, unlike
        // Android's back button, so their onKeyDown, onKeyUp and key listeners never see the key.
        top().onBackPressed();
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

    /** ID [n], or else the visible view with that text (spaces and all; a text ending in a number is tried whole first). */
    private View target(String arg) {
        Matcher m = Pattern.compile("(.+?)(?:\\s+(\\d+))?").matcher(arg);
        m.matches();
        int n = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        List<View> views = views(), whole = new ArrayList<>(), named = new ArrayList<>();
        for (View v : views) if (m.group(1).equals(resName(v, v.getId()))) return find(m.group(1), n);
        for (View v : views) {
            String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : null;
            if (arg.equals(text)) whole.add(v);
            if (m.group(1).equals(text)) named.add(v);
        }
        if (!whole.isEmpty()) return whole.get(0);
        if (n >= named.size()) throw new IllegalArgumentException("no visible #" + m.group(1) + " nor text \"" + arg + "\"");
        return named.get(n);
    }

    private static Menu menuOf(View v) {
        if (v instanceof androidx.appcompat.widget.Toolbar) return ((androidx.appcompat.widget.Toolbar) v).getMenu();
        return v instanceof android.widget.Toolbar ? ((android.widget.Toolbar) v).getMenu() : null;
    }

    /** The platform PopupMenu showing (Robolectric shows none in a window), or null. */
    private static PopupMenu popupMenu() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        return popup != null && shadowOf(popup).isShowing() ? popup : null;
    }

    private void menu(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        PopupMenu popup = popupMenu();
        if (popup != null && popup.getMenu().findItem(id) != null) {
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
            popup.dismiss();
            return;
        }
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
        PopupMenu popup = popupMenu();
        if (popup != null) System.out.println(items(new StringBuilder("PopupMenu"), popup.getMenu(), top().getWindow().getDecorView()));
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
            if (menuOf(v) != null) items(s, menuOf(v), v);
            System.out.println(s);
        }
        toast();
        System.out.println("--");
    }

    private static StringBuilder items(StringBuilder s, Menu m, View v) {
        for (int i = 0; i < m.size(); i++) {
            s.append(" [menu #").append(resName(v, m.getItem(i).getItemId())).append(" \"").append(m.getItem(i).getTitle()).append("\"]");
        }
        return s;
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
        // The message carries only data, with no message id or sent time, which FCM on Android
        // fills in; the service is created for this one call and never destroyed.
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
                // The receiver is built from the intent's component and called directly rather
                // than delivered by the system as on Android, so it gets no pending result and no
                // manifest filter or permission is checked.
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
        // Only the top activity's window is drawn, so dialogs and popup windows that are showing
        // are left out, unlike a screenshot on Android.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }
}
