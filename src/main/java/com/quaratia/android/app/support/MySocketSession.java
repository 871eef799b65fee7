/*
 * Sends the socket "activity" event with {"is_active": true}, at most once per minute across all
 * callers, since the timestamp is static.
 */
package com.quaratia.android.app.support;

import io.socket.client.Socket;

import org.json.JSONObject;

public class MySocketSession {


    //sends the activity event at most once a minute while the socket is connected
    private static long lastUpdatedTime = 0;

    public static void sendBeingOnline(Socket mSocket) {

        // The first call always passes, because lastUpdatedTime starts at 0. The gap must be
        // strictly more than 60000 ms.
        if ((System.currentTimeMillis() - lastUpdatedTime) > (60 * 1000)) {

            // The timestamp is updated before the connection check, so a call made while
            // disconnected still starts a new one-minute wait.
            lastUpdatedTime = System.currentTimeMillis();

            if (mSocket != null && mSocket.connected()) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("is_active", true);
                    mSocket.emit("activity", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


}
