/*
 * Wraps an Activity Result API launcher so each launch passes its own callback instead of one
 * fixed at registration. The constructor registers the launcher once. Every result then goes
 * through callOnActivityResult to the callback stored by the latest launch.
 */
package com.quaratia.android.app.utils;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

public class InternalActivityResult<Input, Result> {

    private final ActivityResultLauncher<Input> launcher;
    private OnActivityResult<Result> onActivityResult;

    /**
     * The Activity Result API requires registerForActivityResult to run before the caller is
     * started, so instances must be created early, for example as a field initializer.
     */
    private InternalActivityResult(ActivityResultCaller caller, ActivityResultContract<Input, Result> contract) {
        launcher = caller.registerForActivityResult(contract, this::callOnActivityResult);
    }

    public static InternalActivityResult<Intent, ActivityResult> registerActivityForResult(ActivityResultCaller caller) {
        return new InternalActivityResult<>(caller, new ActivityResultContracts.StartActivityForResult());
    }

    public void launch(Input input, OnActivityResult<Result> onActivityResult) {
        // The callback is stored before launching. A second launch made before the first result
        // arrives replaces it, so both results reach the second callback.
        this.onActivityResult = onActivityResult;
        launcher.launch(input);
    }

    private void callOnActivityResult(Result result) {
        // This is null until launch has run on this instance, for example when a result reaches a
        // newly created caller; such a result is dropped.
        if (onActivityResult != null) {
            onActivityResult.onActivityResult(result);
        }
    }

    public interface OnActivityResult<O> {
        void onActivityResult(O result);
    }
}
