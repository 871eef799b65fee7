// Stand-in for MPAndroidChart's HorizontalBarChart (com.github.PhilJay:MPAndroidChart), served only by JitPack,
// which is not reachable here. The app only names the type (adapters/stats/AdapterOnItemStringListener).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

public class HorizontalBarChart extends View {

    public HorizontalBarChart(Context context) {
        super(context);
    }
}
