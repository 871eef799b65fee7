/*
 * Shows a long toast for a failed Retrofit response. For HTTP 417 it joins the values of the JSON
 * body's "first_errors" object, one per line. For any other status it uses the message from
 * NetworkErrorUtil. If neither gives any text, it shows a generic error string resource. Toasts
 * use the application instance, not the passed context.
 */
package com.quaratia.android.app.support;

import android.content.Context;
import android.widget.Toast;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.NetworkErrorModel;
import com.quaratia.android.app.network.NetworkErrorUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class MyFirstError {

    public static void show(Context context, Response<?> response) {

        // Only 417 bodies are parsed for the "first_errors" format.
        if (response.code() == 417) {

            StringBuilder message = new StringBuilder();
            try {
                if (response.errorBody() != null) {
                    // string() reads the error body, so it cannot be read again afterwards.
                    String myResponse = response.errorBody().string();
                    JSONObject mainObject = new JSONObject(myResponse);
                    // A missing "first_errors" key or a non-JSON body throws here, and the catch
                    // then falls through to the generic message.
                    JSONObject firstError = mainObject.getJSONObject("first_errors");
                    // names() returns null for an empty object, which leaves the message empty.
                    JSONArray keys = firstError.names();
                    if (keys != null) {
                        for (int i = 0; i < keys.length(); i++) {
                            String key = keys.getString(i); // Here's your key
                            String value = firstError.getString(key); // Here's your value
                            message.append(value);
                            message.append("\n");
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (message.length() > 0) {
                // Each value is followed by a newline, so the text ends with one.
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_LONG).show();
            }


        } else {

            // The status-code listener is an empty lambda; only the returned model is used.
            NetworkErrorModel errorModel = NetworkErrorUtil.parseError(context, response, statusCode -> {
            });

            if (errorModel != null && errorModel.getMessage() != null) {
                Toast.makeText(MyApplication.getInstance(), errorModel.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_LONG).show();
            }

        }

    }

}
