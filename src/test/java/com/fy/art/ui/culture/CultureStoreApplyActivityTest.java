/*
 * Starts a StubServer before each test, signs in with "11", and stops the server afterwards. The
 * test then opens the store-apply screen and checks two things: the list holds only the events
 * still open, and the third row shows the expected name, type and date range.
 */
package com.fy.art.ui.culture;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CultureStoreApplyActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, "11");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheEventsStillOpen() throws Exception {
        CultureStoreApplyActivity activity = Robolectric.buildActivity(CultureStoreApplyActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_cultureStoreApplyAt);
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 3); // the event that ended is left out
        // A RecyclerView creates view holders only once it has been measured and laid out. The
        // fixed 1000 by 2000 box gives the rows room, so position 2 has a holder instead of null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        View row = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("惠民季·展览", ((TextView) row.findViewById(R.id.tvName_cultureBenefitItem)).getText().toString());
        assertEquals("展览类", ((TextView) row.findViewById(R.id.tvType_cultureBenefitItem)).getText().toString());
        assertEquals("2024-05-01 至 2099-12-31", ((TextView) row.findViewById(R.id.tvTime_cultureBenefitItem)).getText().toString());
    }
}
