/*
 * Receiver through which use cases report a result or an error.
 */
package com.quaratia.android.app.domain;

public interface ResultCallback<T> {

    void onSuccess(T response);

    void onFailure(Throwable t);

}
