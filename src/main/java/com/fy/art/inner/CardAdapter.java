/*
 * Contract for supplying card views by position, their count and base elevation.
 */
package com.fy.art.inner;

import androidx.cardview.widget.CardView;

public interface CardAdapter {
    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();

    int MAX_ELEVATION_FACTOR = 2;
}
