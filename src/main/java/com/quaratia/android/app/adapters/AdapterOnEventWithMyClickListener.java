/*
 * Callback that passes the clicked EventWithMyModel from an adapter to its listener.
 */
package com.quaratia.android.app.adapters;

import com.quaratia.android.app.model.EventWithMyModel;

public interface AdapterOnEventWithMyClickListener {
    void onEventWithMyItemClick(EventWithMyModel eventWithMyModel);
}
