// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bars, one per entry, from the zero line (or the axis minimum) to the entry's value. */
public class BarChart extends Chart<BarData> {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, float left, float top, float right, float bottom, float min, float max) {
        float half = (right - left) / Math.max(1, data.getMaxEntryCount()) * data.getBarWidth() / 2;
        float base = yOf(0, top, bottom, min, max);
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x = xOf(e.getX(), left, right), y = yOf(e.getY(), top, bottom, min, max);
                if (drawBarShadow) {
                    // The shadow colour is fixed here; the library takes it from the data set's
                    // bar shadow colour.
                    paint.setColor(0xFFEEEEEE);
                    canvas.drawRect(x - half, top, x + half, bottom, paint);
                }
                paint.setColor(set.getColor());
                canvas.drawRect(x - half, Math.min(y, base), x + half, Math.max(y, base), paint);
                if (set.isDrawValuesEnabled() && valuesShown()) {
                    // The value colour is fixed here; the library uses the data set's value text
                    // colour.
                    paint.setColor(Color.DKGRAY);
                    paint.setTextSize(sp(set.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    float ty = drawValueAboveBar ? Math.min(y, base) - dp(3) : Math.min(y, base) + sp(set.getValueTextSize()) + dp(2);
                    canvas.drawText(data.getValueFormatter().getFormattedValue(e.getY()), x, ty, paint);
                }
            }
        }
    }
}
