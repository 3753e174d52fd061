// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A chart view that keeps the data and settings it is given and draws them plainly: the left axis with
 * its labels, one x slot per entry index with the X axis labels, the data (by the subclass), the
 * description and the legend. No touch, zoom or animation.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T data;
    /**
     * The description starts empty and is drawn at the top left here; the library's default shows
     * a placeholder label at the bottom right.
     */
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean touchEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private int maxVisibleCount = 100;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Takes in changed data (its range); invalidate() then draws it. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * The right axis is never drawn here, while the library draws a right axis unless it is
     * disabled.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Touch, scale and pinch settings are only stored, and this view handles no gestures; in the
     * library, touch, drag and zoom are on by default.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleCount = count;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float sp(float value) {
        return value * getResources().getDisplayMetrics().scaledDensity;
    }

    /** Whether entry values are written: only up to the set maximum of entries. */
    protected boolean valuesShown() {
        return data != null && data.getMaxEntryCount() <= maxVisibleCount;
    }

    /** The pixel x of the middle of the slot of x value i. */
    protected float xOf(float i, float left, float right) {
        return left + (right - left) / Math.max(1, data == null ? 1 : data.getMaxEntryCount()) * (i + 0.5f);
    }

    protected static float yOf(float value, float top, float bottom, float min, float max) {
        float v = Math.max(min, Math.min(max, value));
        return bottom - (v - min) / (max - min) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = dp(40), top = dp(28), right = getWidth() - dp(12), bottom = getHeight() - dp(40);
        if (right <= left || bottom <= top) {
            return;
        }
        int count = data == null ? 0 : data.getMaxEntryCount();
        // Without a fixed minimum, the range here always takes in zero; the library derives the
        // minimum from the data minimum less its bottom space.
        float min = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : Math.min(0, data == null ? 0 : data.getYMin());
        float max = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum()
                : (data == null ? 1 : data.getYMax() + (data.getYMax() - min) * axisLeft.getSpaceTop() / 100f);
        if (max <= min) {
            max = min + 1;
        }
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp(1));
        if (axisLeft.isEnabled()) {
            paint.setTextSize(sp(axisLeft.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            int n = Math.max(1, axisLeft.getLabelCount() - 1);
            for (int i = 0; i <= n; i++) {
                float value = min + (max - min) * i / n;
                float y = yOf(value, top, bottom, min, max);
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(value), left - dp(4), y + dp(4), paint);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(left, y, right, y, paint);
                }
            }
            canvas.drawLine(left, top, left, bottom, paint);
        }
        canvas.drawLine(left, bottom, right, bottom, paint);
        // X labels go under the plot whatever the axis position; the library's default position is
        // the top.
        if (xAxis.isEnabled()) {
            paint.setTextSize(sp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            int every = Math.max(1, Math.round(xAxis.getGranularity()));
            for (int i = 0; i < count; i += every) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(i), xOf(i, left, right), bottom + sp(14), paint);
            }
        }
        if (data != null) {
            drawData(canvas, left, top, right, bottom, min, max);
        }
        paint.setStyle(Paint.Style.FILL);
        if (description.isEnabled() && !description.getText().isEmpty()) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(sp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.LEFT);
            float x = description.getX() >= 0 ? description.getX() : left;
            float y = description.getY() >= 0 ? description.getY() : top - dp(8);
            canvas.drawText(description.getText(), x, y, paint);
        }
        if (legend.isEnabled() && data != null) {
            paint.setTextSize(sp(legend.getTextSize()));
            paint.setTextAlign(Paint.Align.LEFT);
            float x = left, y = getHeight() - dp(8), form = dp(legend.getFormSize());
            for (IDataSet<? extends Entry> set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - form, x + form, y, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(set.getLabel(), x + form + dp(4), y, paint);
                x += form + dp(4) + paint.measureText(set.getLabel()) + dp(legend.getXEntrySpace()) * 2;
            }
        }
    }

    /** Draws the data sets inside the given box, whose y runs from min (bottom) to max (top). */
    protected abstract void drawData(Canvas canvas, float left, float top, float right, float bottom, float min, float max);
}
