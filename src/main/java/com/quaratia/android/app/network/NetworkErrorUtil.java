/*
 * Turns an HTTP error response body into a model using a converter from the client returned by
 * ApiClient.getClientWithHeaders. One method handles the general error shape and one the sign-up
 * error shape. Both fall back to a fresh empty model when there is no error body or the conversion
 * throws.
 */
package com.quaratia.android.app.network;

import android.content.Context;

import com.quaratia.android.app.model.NetworkErrorModel;
import com.quaratia.android.app.network.response.ResponseFirstErrorSignUp;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

public class NetworkErrorUtil {

    public static NetworkErrorModel parseError(Context context, Response<?> response, RetrofitErrorHandler errorHandler) {
        // The converter comes from that client's registered converter factories, so the error body
        // is parsed the same way as that client's normal responses.
        Converter<ResponseBody, NetworkErrorModel> converter = ApiClient.getClientWithHeaders(context, errorHandler)
                .responseBodyConverter(NetworkErrorModel.class, new Annotation[0]);

        try {
            // The error body is a one-shot stream, so parsing the same response twice yields the
            // empty fallback on the second try.
            if (response.errorBody() != null)
                return converter.convert(response.errorBody());
            else
                return new NetworkErrorModel();
        } catch (Exception e) {
            e.printStackTrace();
            return new NetworkErrorModel();
        }
    }

    public static ResponseFirstErrorSignUp parseFirstErrorSignUp(Context context, Response<?> response, RetrofitErrorHandler errorHandler) {
        Converter<ResponseBody, ResponseFirstErrorSignUp> converter = ApiClient.getClientWithHeaders(context, errorHandler)
                .responseBodyConverter(ResponseFirstErrorSignUp.class, new Annotation[0]);
        try {
            if (response.errorBody() != null)
                return converter.convert(response.errorBody());
            else
                return new ResponseFirstErrorSignUp();
        } catch (Exception e) {
            e.printStackTrace();
            return new ResponseFirstErrorSignUp();
        }
    }
}
