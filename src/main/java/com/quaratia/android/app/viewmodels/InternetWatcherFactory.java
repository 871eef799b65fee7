/*
 * Lets ViewModelProvider build an InternetWatcher. The requested class is ignored: every request
 * returns a new InternetWatcher, cast unchecked to T.
 */
package com.quaratia.android.app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class InternetWatcherFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new InternetWatcher();
    }
}
