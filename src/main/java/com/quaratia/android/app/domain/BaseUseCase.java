/*
 * Base for network use cases that each run one request at a time. Each instance builds a Retrofit
 * client with headers, and a subclass creates its API from the protected retrofit field and starts
 * requests through enqueue. The Retrofit callbacks here sort each outcome into the subclass's
 * onSuccess or onFailure. Only one call per instance is tracked, because starting a new request
 * cancels the previous one.
 */
package com.quaratia.android.app.domain;

import android.content.Context;
import android.text.TextUtils;

import com.quaratia.android.app.model.NetworkErrorModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.utils.MyUtils;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public abstract class BaseUseCase<T> implements Callback<T> {

    protected final Context context;
    protected final Retrofit retrofit;
    /**
     * Used by parseError to read the server's error body as a NetworkErrorModel.
     */
    private final Converter<ResponseBody, NetworkErrorModel> errorConverter;

    private Call<T> call;

    public BaseUseCase(Context context) {
        this.context = context;
        retrofit = ApiClient.getClientWithHeaders(context, null);
        errorConverter = retrofit.responseBodyConverter(NetworkErrorModel.class, new Annotation[0]);
    }

    /**
     * Reads the error body and then closes it. If the body is absent or conversion throws,
     * errorResponse stays null and the generic message is used. The message is paired with the
     * HTTP status code in the returned ApiError.
     */
    protected ApiError parseError(Response<T> response) {
        NetworkErrorModel errorResponse = null;
        try {
            try (ResponseBody responseBody = response.errorBody()) {
                if (responseBody != null) {
                    errorResponse = errorConverter
                            .convert(responseBody);
                }
            }

        } catch (Exception e) {}

        String message = errorResponse != null ? errorResponse.getMessage() : null;
        if (TextUtils.isEmpty(message)) {
            message = "Something went wrong. Please try again.";
        }
        return new ApiError(message, response.code());

    }

    /**
     * Cancelling first means a response from an earlier request only arrives as a cancelled
     * failure, which onFailure below logs instead of forwarding.
     */
    protected void enqueue(Call<T> call) {
        cancel();
        this.call = call;
        call.enqueue(this);
    }

    public void cancel() {
        if(call != null) call.cancel();
    }

    protected abstract void onSuccess(T body);
    protected abstract void onFailure(Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A successful status with a null body, as Retrofit gives for HTTP 204, is still reported
        // to the subclass as a failure.
        if (response.isSuccessful()) {
            T body = response.body();
            if (body != null) {
                onSuccess(body);
            } else {
                onFailure(new Throwable("Empty body"));
            }
        } else {
            onFailure(parseError(response));
        }
        this.call = null;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Timber.e(t);
        // Cancelled calls take the else branch, which only logs the request URL and keeps the
        // cancellation away from the subclass.
        if(MyUtils.not(call.isCanceled())) {
            BaseUseCase.this.onFailure(t);
        } else {
            Timber.d("call cancelled %s", call.request().url());
        }
        this.call = null;
    }

}
