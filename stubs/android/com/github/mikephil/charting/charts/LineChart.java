// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Straight lines through the entries (any mode), the fill under them when set, and a dot on each. */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, float left, float top, float right, float bottom, float min, float max) {
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xOf(e.getX(), left, right), y = yOf(e.getY(), top, bottom, min, max);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (line != null && line.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(xOf(set.getEntryForIndex(set.getEntryCount() - 1).getX(), left, right), bottom);
                fill.lineTo(xOf(set.getEntryForIndex(0).getX(), left, right), bottom);
                fill.close();
                if (line.getFillDrawable() != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    line.getFillDrawable().setBounds((int) left, (int) top, (int) right, (int) bottom);
                    line.getFillDrawable().draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(line.getFillColor());
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(2));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xOf(e.getX(), left, right), y = yOf(e.getY(), top, bottom, min, max);
                // Dot sizes are fixed here; the library reads the circle and hole radius from the
                // data set and draws circles only when they are enabled.
                paint.setColor(line != null ? line.getCircleColor() : set.getColor());
                canvas.drawCircle(x, y, dp(3), paint);
                paint.setColor(line != null ? line.getCircleHoleColor() : Color.WHITE);
                canvas.drawCircle(x, y, dp(1.5f), paint);
                if (set.isDrawValuesEnabled() && valuesShown()) {
                    // The value colour is fixed here; the library uses the data set's value text
                    // colour.
                    paint.setColor(Color.DKGRAY);
                    paint.setTextSize(sp(set.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(data.getValueFormatter().getFormattedValue(e.getY()), x, y - dp(5), paint);
                }
            }
        }
    }
}
