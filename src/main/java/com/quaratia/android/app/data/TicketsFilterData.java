package com.quaratia.android.app.data;

import java.util.HashMap;

public class TicketsFilterData {

    public static HashMap<String, String> getInitialFiltersMap() {
        HashMap<String, String> filters = new HashMap<>();
        filters.put("filters[is_open]", "1");
        filters.put("sort", "-is_unread,-is_starred,-priority_weight,-dta_last_event");
        return filters;
    }
}
