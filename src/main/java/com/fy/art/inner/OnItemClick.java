/*
 * Reports clicks and long clicks on a view at a list position.
 */
package com.fy.art.inner;

import android.view.View;

public interface OnItemClick {
    void onItemLongClick(View view, int position);
    void onItemClick(View view, int position);
}
