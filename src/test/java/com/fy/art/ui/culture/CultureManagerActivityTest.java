/*
 * Checks that each of the four entries on the culture hub screen starts its own screen. The view
 * id at index i must lead to the activity class at index i, so the two arrays have to stay the
 * same length and in the same order.
 */
package com.fy.art.ui.culture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.fy.art.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CultureManagerActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        CultureManagerActivity hub = Robolectric.buildActivity(CultureManagerActivity.class).setup().get();
        int[] entries = {R.id.tvTicket_cultureManagerAt, R.id.tvStoreApply_cultureManagerAt,
                R.id.tvAppCoupon_cultureManagerAt, R.id.tvFinance_cultureManagerAt};
        Class<?>[] screens = {CultureTicketActivity.class, CultureStoreApplyActivity.class,
                ApplyAppCouponActivity.class, CultureFinanceActivity.class};
        for (int i = 0; i < entries.length; i++) {
            hub.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes the recorded intent off Robolectric's queue, so each
            // pass sees only the launch caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
