/*
 * Ties a subscriber's EventBus registration to a lifecycle: it registers on create and unregisters
 * on destroy. It checks registration first, so a subscriber already registered elsewhere is not
 * registered twice, which EventBus rejects with an exception, and a missing registration is not
 * removed.
 */
package com.quaratia.android.app.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class EventBusObserver implements DefaultLifecycleObserver {
    private final Object subscriber;

    public EventBusObserver(Object subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        if(!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
            Timber.e("register=%s", subscriber);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if(EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
            Timber.e("unregister=%s", subscriber);
        }
    }
}
