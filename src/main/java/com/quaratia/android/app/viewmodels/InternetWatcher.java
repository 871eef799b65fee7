package com.quaratia.android.app.viewmodels;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.receivers.NetworkReceiver;
import com.quaratia.android.app.support.MySyncCommentsDrafts;
import com.quaratia.android.app.support.MySyncWidget;
import com.quaratia.android.app.utils.MyUtils;

// the visibility of the "waiting for network" card: VISIBLE while there is no connection
public class InternetWatcher extends ViewModel implements NetworkReceiver.ConnectionReceiverListener {

    private final MutableLiveData<Integer> visibility = new MutableLiveData<>();
    private final NetworkReceiver receiver = new NetworkReceiver();
    // shared by the screens' watchers: the offline to-do changes and comment drafts are sent once, at the app's first connection and when the network is back
    private static boolean isOffline = true;

    public InternetWatcher() {
        visibility.setValue(MyUtils.isNetworkAvailable() ? View.GONE : View.VISIBLE);
        receiver.setConnectionListener(this);
        MyApplication.getInstance().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public LiveData<Integer> getVisibilityData() {
        return visibility;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        visibility.setValue(isConnected ? View.GONE : View.VISIBLE);
        if (isConnected && isOffline) {
            MySyncWidget.synchronizeTodoLists(MyApplication.getInstance());
            MySyncCommentsDrafts.sync(MyApplication.getInstance());
        }
        isOffline = !isConnected;
    }

    @Override
    protected void onCleared() {
        MyApplication.getInstance().unregisterReceiver(receiver);
    }
}
