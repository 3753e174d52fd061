/*
 * Lifts cards from the pager's scroll callbacks. On each scroll step, the card at the given
 * position and the one to its right get elevation, and when scaling is on also size, in proportion
 * to how centred they are. The constructor registers this object as the pager's page-change
 * listener. transformPage and the other callbacks do nothing.
 */
package com.fy.art.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.fy.art.inner.CardAdapter;

/**
 * Raises (and, with scaling on, enlarges) the card nearest the centre while the pager scrolls.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private final ViewPager mViewPager;
    private final CardAdapter mAdapter;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
        // The getCount check keeps the current index from going past the adapter's end. 1.1 is the
        // same scale that lift gives a fully centred card.
        CardView current = mAdapter.getCount() > mViewPager.getCurrentItem() ? mAdapter.getCardViewAt(mViewPager.getCurrentItem()) : null;
        if (current != null) {
            current.setScaleX(enable ? 1.1f : 1f);
            current.setScaleY(enable ? 1.1f : 1f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With positionOffset 0.3, the left card gets share 0.7 and the right card 0.3, so the two
        // shares always add up to 1.
        lift(position, 1 - positionOffset);
        if (position + 1 < mAdapter.getCount()) {
            lift(position + 1, positionOffset);
        }
    }

    /** Share 1 is the centred card, 0 a card beside it. */
    private void lift(int position, float share) {
        CardView card = mAdapter.getCardViewAt(position);
        if (card == null) {
            return;
        }
        float base = mAdapter.getBaseElevation();
        // Elevation runs from base at share 0 to base times MAX_ELEVATION_FACTOR at share 1. For
        // example, base 4 and a factor of 8 give 4 + 4*7*0.5 = 18 at share 0.5. Scale runs the
        // same way from 1.0 to 1.1.
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * share);
        if (mScalingEnabled) {
            card.setScaleX(1 + 0.1f * share);
            card.setScaleY(1 + 0.1f * share);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
    }
}
