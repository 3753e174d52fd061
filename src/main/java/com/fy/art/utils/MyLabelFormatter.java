package com.fy.art.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Chart axis labels from a fixed array: x value i shows labels[i], values outside it show nothing. */
public class MyLabelFormatter extends ValueFormatter {
    private final String[] labels;

    public MyLabelFormatter(String[] labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        int i = Math.round(value);
        return i >= 0 && i < labels.length ? labels[i] : "";
    }
}
