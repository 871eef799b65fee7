/*
 * A ViewPager whose one-argument setCurrentItem jumps to the page without the scroll animation.
 */
package com.quaratia.android.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class MyNotSmoothScrollingViewPager extends ViewPager {

    public MyNotSmoothScrollingViewPager(Context context) {
        super(context);
    }

    public MyNotSmoothScrollingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // The two-argument setCurrentItem is not overridden, so callers that pass true still get
        // smooth scrolling.
        super.setCurrentItem(item, false);
    }
}
