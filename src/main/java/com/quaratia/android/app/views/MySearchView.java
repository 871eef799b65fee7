package com.quaratia.android.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

// A search field that is always open: nothing else opens it
public class MySearchView extends SearchView {

    public MySearchView(Context context) {
        super(context);
        setIconifiedByDefault(false);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIconifiedByDefault(false);
    }
}
