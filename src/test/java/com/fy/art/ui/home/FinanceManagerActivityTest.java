/*
 * Checks the finance screen for store "11": three wallet amounts at the top and a detail list
 * below, both loaded from a StubServer. The first tab row picks a wallet and reloads the three
 * amounts. The second tab row filters the details by type, replacing the list's contents on each
 * switch. Two buttons lead elsewhere: one to the full detail list, StoreMoneyShowActivity, which
 * the second test pages to its end, and one to the withdrawal screen.
 */
package com.fy.art.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.fy.art.R;
import com.fy.art.StandIn;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FinanceManagerActivityTest {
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

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Taps a tab the way a user would, by clicking the view at that position inside the
     * CommonTabLayout's first child, which holds one view per tab.
     */
    private static void selectTab(CommonTabLayout tabs, int position) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
    }

    /** Lays the list out and reads the money column of one row. */
    private static String money(RecyclerView rv, int position) {
        // Taller than the 2000 used elsewhere, so rows deep in the list, such as position 16,
        // still get a view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return text(rv.findViewHolderForAdapterPosition(position).itemView, R.id.tvMoney_storeMoney_show);
    }

    @Test
    public void showsWalletsAndDetailsByType() throws Exception {
        FinanceManagerActivity activity = Robolectric.buildActivity(FinanceManagerActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView rv = activity.findViewById(R.id.rv_financeManagerAt);
        // The wallet amounts and the list come from separate requests, so the wait needs both the
        // first amount and an adapter.
        StandIn.waitUntil(() -> text(root, R.id.tvMoney1_financeManagerAt).equals("1500.5") && rv.getAdapter() != null);
        assertEquals("1200.5", text(root, R.id.tvMoney2_financeManagerAt));
        assertEquals("300.0", text(root, R.id.tvMoney3_financeManagerAt));
        assertEquals(10, rv.getAdapter().getItemCount());
        // A detail amount reads as a sign, a space and the number, with + for income and - for
        // withdrawals. The wallet totals above keep their decimal point, as in 300.0.
        assertEquals("+ 680", money(rv, 0));
        assertEquals("门票收入", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tvName_storeMoney_show));
        assertEquals("- 500", money(rv, 1));

        selectTab(activity.findViewById(R.id.tab1_FinanceManagerAt), 1);
        // Selecting the second wallet reloads all three amounts. The first is their total, as on
        // the first wallet: 860.0 + 45.5 = 905.5, just as 1200.5 + 300.0 = 1500.5.
        StandIn.waitUntil(() -> text(root, R.id.tvMoney1_financeManagerAt).equals("905.5"));
        assertEquals("860.0", text(root, R.id.tvMoney2_financeManagerAt));
        assertEquals("45.5", text(root, R.id.tvMoney3_financeManagerAt));

        CommonTabLayout types = activity.findViewById(R.id.tab2_FinanceManagerAt);
        selectTab(types, 1); // 收入
        // The income filter leaves six rows; the last of them, at position 5, is 1250.
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("+ 1250", money(rv, 5));
        selectTab(types, 2); // 提现
        // The withdrawal filter brings the count back to ten, and each of its rows carries a
        // payment type label.
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("- 500", money(rv, 0));
        assertEquals("银行卡", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tvType_storeMoney_show));

        activity.findViewById(R.id.tvAll_financeManagerAt).performClick();
        // Only the target class is checked here, not any extras.
        assertEquals(StoreMoneyShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tvCash_financeManagerAt).performClick(); // the selected (second) wallet's amount
        Intent cash = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreCashActivity.class.getName(), cash.getComponent().getClassName());
        // The amount travels as a double extra named money. Because 0 is both the fallback and the
        // allowed error, a missing extra would read 0 and fail the check.
        assertEquals(860.0, cash.getDoubleExtra("money", 0), 0);
    }

    @Test
    public void allDetailsPageOnUntilTheLastPage() throws Exception {
        StoreMoneyShowActivity activity = Robolectric.buildActivity(StoreMoneyShowActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_storeMoneyShowAt);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_storeMoneyShowAt);
        // Ten rows make the first page; the window is laid out once after that so later row
        // lookups find holders.
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 2000);
        for (int expected : new int[]{17, 17}) { // the second load-more is past the last page
            refresh.autoLoadMore();
            StandIn.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return refresh.getState() == RefreshState.None;
            });
            // The first pull adds seven rows, 10 + 7 = 17, which is a short last page. The second
            // pull adds none, so the count stays at 17.
            assertEquals(expected, rv.getAdapter().getItemCount());
        }
        // Position 16 is the last of the 17 rows.
        assertEquals("- 180", money(rv, 16));
    }
}
