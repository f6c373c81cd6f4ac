// Stands in for the MPAndroidChart library's LineChart, which is not served here. The code only
// binds it and hides it, so a plain View is enough.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing and takes no data, unlike MPAndroidChart's LineChart, which renders line charts.
 */
public class LineChart extends View {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
