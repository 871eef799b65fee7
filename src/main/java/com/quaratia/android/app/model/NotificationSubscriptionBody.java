/*
 * Write-only holder with setters only; without annotations, Gson serializes the two Integer lists
 * under the keys id_add and id_del.
 */
package com.quaratia.android.app.model;

import java.util.ArrayList;

public class NotificationSubscriptionBody {
    private ArrayList<Integer> id_add;
    private ArrayList<Integer> id_del;

    public void setId_add(ArrayList<Integer> id_add) {
        this.id_add = id_add;
    }

    public void setId_del(ArrayList<Integer> id_del) {
        this.id_del = id_del;
    }
}
