/*
 * Reports connectivity changes to one optional listener. Each broadcast reads the active network
 * from ConnectivityManager, reduces it to a boolean and passes it on. With no listener registered,
 * the state is only logged.
 */
package com.quaratia.android.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkReceiver extends BroadcastReceiver {

    private final String LOG_TAG = "myLogs: " + getClass().getSimpleName();

    /**
     * Single slot: each setConnectionListener call replaces the previous listener, and passing
     * null detaches it.
     */
    private ConnectionReceiverListener connectionReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(LOG_TAG, "============================================================== onReceive.");
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A network that is still connecting already counts as connected, and no active
            // network counts as disconnected.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            Log.e(LOG_TAG, "============================================================== isConnected: " + isConnected);

            if (connectionReceiverListener != null) {
                connectionReceiverListener.onNetworkConnectionChanged(isConnected);
            }
        }
    }

    public void setConnectionListener(ConnectionReceiverListener connectionListener) {
        this.connectionReceiverListener = connectionListener;
    }

    public interface ConnectionReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

}
