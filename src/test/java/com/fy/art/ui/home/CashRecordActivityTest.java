/*
 * Exercises the withdrawal-record screen and its detail screen against a StubServer for store
 * "11". open() waits for a first page of ten rows and lays the whole window out, so row holders
 * exist. The paging test pulls load-more and refresh on the SmartRefreshLayout and checks the row
 * count after each pull. It steps the main looper's clock so the layout's animations can finish.
 * The last test stops the server first, to check that both pulls fail back to the idle state.
 */
package com.fy.art.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CashRecordActivityTest {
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

    private static CashRecordActivity open() throws Exception {
        CashRecordActivity activity = Robolectric.buildActivity(CashRecordActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Ten rows is a full first page here; the layout below waits until then so every row it
        // needs has a holder.
        StandIn.waitUntil(() -> rows(activity) == 10);
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 2000);
        return activity;
    }

    private static int rows(CashRecordActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_cashRecordAt)).getAdapter().getItemCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the pull animations run (advancing the clock) until the condition holds. */
    private static void animateUntil(BooleanSupplier condition) throws InterruptedException {
        StandIn.waitUntil(() -> {
            // Robolectric's main looper does not advance time on its own. Moving it 100 ms on each
            // poll lets the refresh layout's animations finish, so its state can reach None.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void listsWithdrawalsAndOpensOne() throws Exception {
        CashRecordActivity activity = open();
        RecyclerView rv = activity.findViewById(R.id.rv_cashRecordAt);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("中国工商银行 6222020200112233445", text(first, R.id.tvBank_cashRecordItem));
        assertEquals("500元", text(first, R.id.tvMoney_cashRecordItem));
        assertEquals("已到账", text(first, R.id.tvStatus_cashRecordItem));

        // Row 3 is the withdrawal whose details show a failed status. Clicking it starts the
        // detail screen with an intent that leads to that record's data.
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreCashDetailsActivity.class.getName(), next.getComponent().getClassName());
        View details = Robolectric.buildActivity(StoreCashDetailsActivity.class, next).setup().get().getWindow().getDecorView();
        assertEquals("提现失败", text(details, R.id.tvStatus_storeCashDetailsAt));
        assertEquals("100元", text(details, R.id.tvAmount_storeCashDetailsAt));
        assertEquals("招商银行", text(details, R.id.tvBank_storeCashDetailsAt));
        assertEquals("6225880123456789", text(details, R.id.tvCardNo_storeCashDetailsAt));
        // The expected text is built from the same millisecond value in the JVM's default time
        // zone, so the check does not depend on the zone of the machine running it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1714816800000L), text(details, R.id.tvTime_storeCashDetailsAt));
    }

    @Test
    public void loadMoreStopsPastTheLastPageAndRefreshStartsOver() throws Exception {
        CashRecordActivity activity = open();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_cashRecordAt);

        refresh.autoLoadMore();
        // The second page adds a single row, 10 + 1 = 11, and the footer has to be back at None
        // before the next pull.
        animateUntil(() -> rows(activity) == 11 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore(); // page 3 is empty: nothing is added and the footer closes
        animateUntil(() -> refresh.getState() == RefreshState.None);
        // Still 11, because the empty page left the list unchanged.
        assertEquals(11, rows(activity));

        for (int i = 0; i < 10; i++) { // ten older withdrawals make a third page of one
            server.table("withdrawals").add(StubServer.map("id", 900 + i, "storeId", 11, "amount", 1, "createTime", (long) i,
                    "payState", 1, "bankName", "招商银行", "cardNo", "6225880123456789"));
        }
        refresh.autoLoadMore(); // the page was stepped back, so page 3 is asked again
        // The store now has 21 withdrawals, paged 10, 10, 1. Asking for page 3 again appends its
        // single row: 11 + 1 = 12.
        animateUntil(() -> rows(activity) == 12 && refresh.getState() == RefreshState.None);

        refresh.autoRefresh();
        // Refresh starts over at page one, replacing the 12 rows with the first ten.
        animateUntil(() -> rows(activity) == 10 && refresh.getState() == RefreshState.None);
    }

    @Test
    public void aFailedRefreshOrLoadMoreClosesAndSaysSo() throws Exception {
        CashRecordActivity activity = open();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_cashRecordAt);
        // Stopping the server after the first page has loaded makes both later pulls fail.
        server.stop();
        refresh.autoRefresh();
        animateUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals("网络异常，请求失败", ShadowToast.getTextOfLatestToast());
        refresh.autoLoadMore();
        animateUntil(() -> refresh.getState() == RefreshState.None);
        // The failed load-more leaves the ten rows in place and still returns the footer to None.
        assertEquals(10, rows(activity));
    }
}
