package com.fy.art.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class MyGlideUtil {

    private static final MyGlideUtil instance = new MyGlideUtil();

    public static MyGlideUtil getInstance() {
        return instance;
    }

    /** Loads the url into the view, showing the placeholder while it loads and when it fails. */
    public void loadImage(Context context, int placeholder, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
