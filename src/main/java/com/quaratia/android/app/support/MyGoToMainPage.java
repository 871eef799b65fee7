/*
 * Restarts navigation at ActivityTickets in a fresh task. The passed Context is cast to Activity,
 * so each method needs an Activity. The two launch methods first finish every activity with the
 * same affinity and set the transition animation. go instead clears the given intent and finishes
 * only the current activity.
 */
package com.quaratia.android.app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityTickets;

public class MyGoToMainPage {

    public static void launchMainActivityInNewTaskFromSharePage(Context ctx) {

        Activity activity = (Activity) ctx;

        //clear other activities
        activity.finishAffinity();

        // Only API level 26 exactly uses the slide-in-right pair; every other level uses the
        // slide-out pair.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);
        } else {
            activity.overridePendingTransition(R.anim.slide_out_stay, R.anim.slide_out_right);
        }

        Intent intent = new Intent(ctx, ActivityTickets.class);
        // CLEAR_TASK takes effect only together with NEW_TASK, and it removes the existing task
        // before ActivityTickets starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);


    }

    public static void launchMainActivityInNewTask(Context ctx) {

        Activity activity = (Activity) ctx;

        //clear other activities
        activity.finishAffinity();

        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_stay);

        Intent intent = new Intent(ctx, ActivityTickets.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);

    }


    /**
     * Clears the incoming intent before launching, so code that reads it again later finds nothing
     * to act on.
     */
    public static void go(Context ctx, Intent intent) {

        clearIntent(intent);

        Intent logout = new Intent(ctx, ActivityTickets.class);
        logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(logout);
        ((Activity) ctx).finish();

    }

    /**
     * Changes the intent in place: empty extras, empty action, null data and zero flags.
     */
    public static void clearIntent(Intent intent) {
        intent.replaceExtras(new Bundle());
        intent.setAction("");
        intent.setData(null);
        intent.setFlags(0);
    }
}
