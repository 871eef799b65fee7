/*
 * Callback interface that receives an HTTP status code when a request errors.
 */
package com.quaratia.android.app.network;

public interface RetrofitErrorHandler {
    void onRequestError(int statusCode);
}
