/*
 * Static helpers used across the app, many of which reach system services through the application
 * singleton instead of a caller's context: network state, the soft keyboard, unit conversion, byte
 * formatting, clipboard, vibration, intent routing and event-bus registration. The text section
 * turns message HTML into display HTML. parseMessageLinks and parseCommentLinks split the body
 * with Jsoup and send text nodes through formatLinks, which wraps URLs in anchors. Every piece
 * passes through wrapSearchKeyword to highlight the filter text. setTextViewHTML then renders that
 * HTML and sends link taps to a SpanTextClickListener.
 */
package com.quaratia.android.app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.ticket.ActivityTicket;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class MyUtils {

    /**
     * Private, so the class is never instantiated; every member is static.
     */
    private MyUtils() {

    }

    // region NETWORK

    public static boolean isNetworkAvailable() {
        // Stays false unless an active network is found and connected, so a missing service or any
        // exception also reports no network.
        boolean isConnected = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

    // endregion

    // region KEYBOARD

    public static void hideKeypad(Activity activity) {
        if (activity == null) return;

        // android.R.id.content is the window's content root; any view in the window supplies the
        // window token needed to close the keyboard.
        hideKeypad(activity.findViewById(android.R.id.content));
    }

    public static void hideKeypad(View view) {
        if (view == null) return;

        final InputMethodManager imm;
        // API 23 adds the class-based getSystemService overload; older devices use the string
        // service name and a cast.
        if (Build.VERSION.SDK_INT >= 23) {
            imm = MyApplication.getInstance().getSystemService(InputMethodManager.class);
        } else {
            imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (imm != null) {
            // Flag 0 sets no restriction, so the keyboard is hidden even if it was shown
            // explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeypad(View view) {
        // The request is deferred by 100 ms. new Handler() binds to the calling thread's looper,
        // so the caller must have one, as the main thread does.
        new Handler().postDelayed(() -> {
            // The keyboard is requested only if the view actually took focus.
            if (view.requestFocus()) {
                final InputMethodManager imm;
                if (Build.VERSION.SDK_INT >= 23) {
                    imm = MyApplication.getInstance().getSystemService(InputMethodManager.class);
                } else {
                    imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 100);
    }

    // endregion

    // region DIFERENT UTILS

    public static boolean isEmailValid(CharSequence emailAddressChars) {
        // Uses the platform email pattern with matches(), so the whole input must match;
        // surrounding spaces make it fail.
        return Patterns.EMAIL_ADDRESS.matcher(emailAddressChars).matches();
    }

    /**
     * Scales by powers of 1024 and prints at most one decimal. For example, 500 gives "500 B",
     * 1536 / 1024 = 1.5 gives "1.5 KB", and 1048576 gives "1 MB" because the # drops a zero
     * decimal. Because the input is an int, the GB branch covers values only up to about 2 GB.
     */
    public static String getFormattedBytes(final int fileSizeBytes) {
        // English symbols keep the decimal separator a dot whatever the device locale is.
        final DecimalFormatSymbols symbols = ((DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH)).getDecimalFormatSymbols();
        final DecimalFormat decimalFormat = new DecimalFormat("0.#", symbols);
        try {
            if (fileSizeBytes < 1024) {
                return fileSizeBytes + " B";
            } else if (fileSizeBytes < Math.pow(1024, 2)) {
                return decimalFormat.format(fileSizeBytes / 1024.0) + " KB";
            } else if (fileSizeBytes < Math.pow(1024, 3)) {
                return decimalFormat.format(fileSizeBytes / Math.pow(1024, 2)) + " MB";
            } else {
                return decimalFormat.format(fileSizeBytes / Math.pow(1024, 3)) + " GB";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only if formatting throws; the caller then gets an empty string.
        return "";
    }

    public static int getWindowWidthPx() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeightPx() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Multiplies by the density of the given resources and rounds to the nearest pixel. For
     * example, 16 dp at density 2.0 gives 32 px, and 1.5 dp at density 1.5 gives 2.25, which
     * rounds to 2.
     */
    public static int dpToPx(Resources res, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()));
    }

    public static int dpToPx(Resources res, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()));
    }

    /**
     * Same conversion, using the application's resources instead of a caller's.
     */
    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, MyApplication.getInstance().getResources().getDisplayMetrics()));
    }

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, MyApplication.getInstance().getResources().getDisplayMetrics()));
    }

    /**
     * Scaled pixels also apply the user's font scale: 14 sp at density 2.0 and font scale 1.15
     * gives 32.2, which rounds to 32.
     */
    public static int spToPx(int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, MyApplication.getInstance().getResources().getDisplayMetrics()));
    }

    public static String makeFirstLetterCaps(String str) {
        // Null and empty both yield an empty string, never null.
        if (str == null || str.isEmpty()) return "";

        // Only the first character is upper-cased, using the default locale, and the rest is kept
        // as is, so "hELLO" becomes "HELLO".
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    // endregion

    // region TEXT MESSAGES PARSING

    public static String parseMessageLinks(String text, String filterText) {
        // Jsoup puts the input into a document body. Pretty printing is off so that outerHtml
        // keeps the original whitespace and line breaks, which the last step converts.
        final Document doc = Jsoup.parse(text);
        doc.outputSettings(new Document.OutputSettings().prettyPrint(false));

        final List<Node> children = doc.body().childNodes();
        final StringBuilder sb = new StringBuilder();

        for (int i=0; i<children.size(); i++) {
            final Node node = children.get(i);
            final String nodeHtml = node.outerHtml();

            if (node instanceof TextNode) {
                sb.append(formatLinks(nodeHtml, filterText));

            } else {
                // Element markup is escaped before highlighting, so a message containing <b>x</b>
                // displays the tags as literal text.
                sb.append(wrapSearchKeyword(nodeHtml.replace("<", "&lt;").replace(">", "&gt;"), filterText));
            }
        }

        // Each line break (CRLF, LFCR, CR or LF) becomes one <br /> so the break survives HTML
        // rendering. The two-character forms come first in the alternation so that each is not
        // counted as two breaks.
        return sb.toString().replaceAll("(\r\n|\n\r|\r|\n)", "<br />");
    }

    /**
     * Unlike parseMessageLinks, top-level elements are kept as real HTML and only text nodes are
     * processed. The HTML of each top-level text node is parsed again and its children are handled
     * as in parseMessageLinks: text gets links and highlighting, and elements are escaped.
     */
    public static String parseCommentLinks(String message, String filterText) {
        final Document doc = Jsoup.parse(message);
        doc.outputSettings(new Document.OutputSettings().prettyPrint(false));

        final List<Node> children = doc.body().childNodes();
        final StringBuilder sb = new StringBuilder();
        for (Node childNode : children) {

            final String nodeHtml = childNode.outerHtml();
            if (childNode instanceof TextNode) {

                final Document newDoc = Jsoup.parse(nodeHtml);
                newDoc.outputSettings(new Document.OutputSettings().prettyPrint(false));

                final List<Node> childrenLevel2 = newDoc.body().childNodes();
                for (Node node : childrenLevel2) {
                    final String html = node.outerHtml();

                    if (node instanceof TextNode) {
                        sb.append(formatLinks(html, filterText));
                    } else {
                        sb.append(wrapSearchKeyword(html.replace("<", "&lt;").replace(">", "&gt;"), filterText));
                    }
                }

            } else {
                // Top-level elements go in unchanged, so their markup renders and is not
                // highlighted.
                sb.append(nodeHtml);
            }
        }

        return sb.toString().replaceAll("(\r\n|\n\r|\r|\n)", "<br />");
    }

    private static String formatLinks(String text, String searchKeyword) {
        final StringBuilder ret = new StringBuilder();
        final Matcher matcher = MyPatterns.WEB_URL_WITH_PROTOCOL.matcher(text);

        int lastIndex = 0;
        while (matcher.find()) {

            if (lastIndex == 0) {
                ret.append(wrapSearchKeyword(text.substring(0, matcher.start(1)), searchKeyword));
            } else {
                ret.append(wrapSearchKeyword(text.substring(lastIndex, matcher.start(1)), searchKeyword));
            }
            final String link = text.substring(matcher.start(1), matcher.end());
            ret.append("<a href=\"" + link + "\">" + wrapSearchKeyword(link, searchKeyword) + "</>");
            // The next plain segment starts where this match ended.
            lastIndex = matcher.end();
        }
        // The builder is empty only when no URL matched, since every match appends at least an
        // anchor.
        if (ret.length() == 0) {
            return wrapSearchKeyword(text, searchKeyword);
        }

        return ret.append(wrapSearchKeyword(text.substring(lastIndex), searchKeyword)).toString();
    }

    /**
     * The keyword is escaped the same way the text was, so a keyword containing < or > matches its
     * entity form. Pattern.quote makes the keyword literal, (?i) ignores case, and $0 puts back
     * the matched text with its own casing, so "ab" in "xAby" gives x<span ...>Ab</span>y. A null
     * or blank keyword returns the text unchanged.
     */
    private static String wrapSearchKeyword(String text, String searchKeyword) {
        if (searchKeyword != null) {
            searchKeyword = searchKeyword.replace("<", "&lt;").replace(">", "&gt;");
        }
        return (searchKeyword != null && !searchKeyword.trim().isEmpty())
                ? text.replaceAll("(?i)"+Pattern.quote(searchKeyword), "<span style='background-color:#FFFFAF'>$0</span>")
                : text;
    }

    /**
     * controlling the onclick of a span
     */
    public static void setTextViewHTML(TextView textView, String content, SpanTextClickListener clickListener) {
        // Html.fromHtml turns each anchor into a URLSpan, and each one is swapped for a
        // ClickableSpan so that taps reach clickListener with the URL instead of opening it
        // directly.
        final CharSequence sequence = Html.fromHtml(content);
        final SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        final URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);

        for (final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, clickListener);
        }

        textView.setText(strBuilder);
        // LinkMovementMethod is what dispatches taps to ClickableSpans; without it the spans would
        // not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The replacement takes the original span's range and flags, and the URLSpan is removed so
     * that only the listener handles the tap.
     */
    private static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, SpanTextClickListener clickListener) {
        final int start = strBuilder.getSpanStart(span);
        final int end = strBuilder.getSpanEnd(span);
        final int flags = strBuilder.getSpanFlags(span);
        final ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                clickListener.onTextClick(span.getURL());
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Links containing both the tracker host and "comments" open the in-app ticket screen. The
     * first integer in the "issue" query parameter is the ticket number, and the first path
     * segment is passed on as the company id. Every other URL goes to the system as a view intent.
     */
    public static void processInternalUrl(String url, Context ctx) {
        final Uri issueLink = Uri.parse(url);

        if (url.contains("tracker-host.example") && url.contains("comments") && issueLink != null) {
            final String issueQueryParam = issueLink.getQueryParameter("issue");
            if (issueQueryParam != null) {
                try {
                    int ticketNumber;
                    // The minus sign is part of the pattern, so issue=42 opens ticket 42, while
                    // issue=ABC-42 matches "-42", which fails the positive check and shows the
                    // error toast, as a parameter with no digits does.
                    final Matcher matcher = Pattern.compile("-?\\d+").matcher(issueQueryParam);
                    if (matcher.find()) {
                        ticketNumber = Integer.parseInt(matcher.group());
                    } else {
                        ticketNumber = 0;
                    }

                    if (ticketNumber > 0) {
                        final String companyUUID = issueLink.getPathSegments().get(0);
                        final Intent intent = new Intent(ctx, ActivityTicket.class);
                        // If the ticket screen is already in the task, the activities above it are
                        // cleared.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("key_ticket_number", ticketNumber);
                        intent.putExtra("key_company_uid", companyUUID);
                        ctx.startActivity(intent);
                    } else {
                        Toast.makeText(ctx, R.string.wrong_ticket_number_cannot_open_link, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Covers cases such as a digit run too long for an int and a URL with no path
                    // segment; both show the same error.
                    e.printStackTrace();
                    Toast.makeText(ctx, R.string.wrong_ticket_number_cannot_open_link, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(ctx, R.string.wrong_ticket_number_cannot_open_link, Toast.LENGTH_SHORT).show();
            }

        } else {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(issueLink);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(intent);
        }
    }

    // endregion

    // region WIDGET UTILS

    public static int getRandomIntId() {
        // nextInt's exclusive bound plus the offset gives a value in [100000000, Integer.MAX_VALUE
        // - 1], so it has nine or ten digits; repeats are possible.
        final Random random = new Random();
        return random.nextInt(Integer.MAX_VALUE - 100000000) + 100000000;
    }

    // endregion

    // region BROWSER UTILS

    public static String getDefaultBrowserPackageName(Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        final ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        final String defaultBrowserPackageName = resolveInfo != null ? resolveInfo.activityInfo.packageName : null;
        // "android" is the system chooser, not an actual default browser
        return "android".equals(defaultBrowserPackageName) ? null : defaultBrowserPackageName;
    }

    /**
     * Lists every activity that can handle inputIntent, including non-default ones (flag 0), and
     * builds one view intent per activity, pinned to its package and carrying inputIntent's data.
     * Packages whose name contains this app's package are skipped. Only the data is carried over,
     * not the action, type or extras, and two activities in one package yield two identical
     * intents.
     */
    public static ArrayList<Intent> getIntentsToResolveExceptCurrent(Context context, Intent inputIntent) {
        final ArrayList<Intent> intentsToResolve = new ArrayList<>();
        final List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(inputIntent, 0);

        for (ResolveInfo info : resolveInfos) {
            final String packageName = info.activityInfo.packageName;
            if (!packageName.contains("com.quaratia.android.app")) {

                final Intent intentToAdd = new Intent(Intent.ACTION_VIEW);
                intentToAdd.setData(inputIntent.getData());
                intentToAdd.setPackage(info.activityInfo.packageName);

                intentsToResolve.add(intentToAdd);
            }
        }

        return intentsToResolve;
    }

    // endregion

    // region COPY TO CLIPBOARD

    public static void copyToClipboard(String messageTextToCopy, boolean vibration) {
        copyToClipboard(messageTextToCopy, -1, vibration);
    }

    public static void copyToClipboard(String messageTextToCopy) {
        copyToClipboard(messageTextToCopy, -1, false);
    }

    /**
     * Any negative toastTextId selects the default copied message; the vibration, if requested,
     * comes before the copy.
     */
    public static void copyToClipboard(String messageTextToCopy, int toastTextId, boolean vibration) {
        if (vibration) {
            vibrator30();
        }

        final Context ctx = MyApplication.getInstance();
        final ClipboardManager clipboardManager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the localized copy string and the text is stored as plain text.
        final ClipData clip = ClipData.newPlainText(ctx.getString(R.string.copy), messageTextToCopy);

        if (clipboardManager != null) clipboardManager.setPrimaryClip(clip);
        new Toaster(toastTextId < 0 ? R.string.copied_en : toastTextId);
    }

    // endregion

    // region VIBRATIONS

    public static void vibrator30() {
        vibrator(30);
    }

    /**
     * API 26 and up use a one-shot VibrationEffect at default amplitude, while older devices use
     * the duration overload; both vibrate once for millis milliseconds.
     */
    public static void vibrator(int millis) {
        Vibrator v = (Vibrator) MyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));

        } else {
            v.vibrate(millis);
        }
    }

    // endregion

    public static void runCatching(Runnable runnable) {
        // Only Exception is caught, so Errors still propagate; caught exceptions are printed and
        // otherwise dropped.
        try {
            runnable.run();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps to [min, max]: 5 in [0, 3] gives 3 and -2 gives 0. If min > max the result is always
     * min, because max is applied first.
     */
    public static int constrainValue(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    public static float constrainValue(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    public static void subscribeForEventBus(Object object) {
        // EventBus.register throws for an object that is already registered, so the check makes
        // repeated subscribe calls harmless.
        if (not(EventBus.getDefault().isRegistered(object))) {
            EventBus.getDefault().register(object);
        }
    }

    public static void unsubscribeForEventBus(Object object) {
        // Skips objects that are not registered, so unsubscribe can also be called more than once.
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    /**
     * True only when every bit of flag is set in input: input 0b0110 gives true for flag 0b0010
     * and false for 0b0011. A flag of 0 is always true.
     */
    public static boolean hasFlag(final int input, final int flag) {
        return (input & flag) == flag;
    }

    public static boolean not(boolean b) {
        return !b;
    }

}
