package com.quaratia.android.app.model;

import java.util.ArrayList;

public class WatchersModel {

    private ArrayList<Integer> id_watchers_exclude_add;

    private ArrayList<Integer> id_watchers_exclude_del;

    public void setId_watchers_exclude_add(ArrayList<Integer> id_watchers_exclude_add) {
        this.id_watchers_exclude_add = id_watchers_exclude_add;
    }

    public void setId_watchers_exclude_del(ArrayList<Integer> id_watchers_exclude_del) {
        this.id_watchers_exclude_del = id_watchers_exclude_del;
    }
}
