/*
 * A callback that receives one fetched value of type T.
 */
package com.quaratia.android.app.utils;

public interface Listener<T> {
    void onDataFetched(T data);
}
