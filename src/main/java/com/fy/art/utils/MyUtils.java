package com.fy.art.utils;

import android.content.Context;

public class MyUtils {

    private static Context context;

    /** Keeps the application context; called first thing in MyApplication.onCreate. */
    public static void init(Context context) {
        MyUtils.context = context.getApplicationContext();
    }
}
