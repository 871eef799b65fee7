/*
 * Click callback passing a string value, a bar chart, a flag and a position.
 */
package com.quaratia.android.app.adapters.stats;

import com.github.mikephil.charting.charts.HorizontalBarChart;

public interface AdapterOnItemStringListener {

    void onAdapterItemClick(String value, HorizontalBarChart chart, int flag, int position);
}
