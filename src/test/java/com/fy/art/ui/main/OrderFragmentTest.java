/*
 * Robolectric tests for the orders tab and the order detail screen, against a StubServer started
 * per test with store 11 signed in. Tests open the tab from the bottom bar, then drive the
 * SmartRefreshLayout with autoRefresh and autoLoadMore. They advance the main looper so the
 * layout's animations run before they wait on the adapter count. Several tests point the app at
 * port 1 through the fy.server system property to make requests fail, then set it back to the
 * stub's port. Where each property change falls relative to a request decides which call fails.
 */
package com.fy.art.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.fy.art.MainActivity;
import com.fy.art.R;
import com.fy.art.StandIn;
import com.fy.art.ui.order.OrderInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {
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

    /** Lets the pull animations of the refresh layout run, then waits for the list. */
    private static void settle(RecyclerView rv, int rows) throws Exception {
        // Idling the main looper runs the animation callbacks the refresh layout has queued.
        // Without this step the pull started by autoRefresh or autoLoadMore would not move on, and
        // the count wait would time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
    }

    @Test
    public void ordersByStatusWithRefreshLoadMoreAndDetail() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainScreen.tap(activity.findViewById(R.id.bottom_bar_mainAt), "订单");
        StandIn.waitUntil(() -> activity.findViewById(R.id.rv_orderFm) != null);
        RecyclerView rv = activity.findViewById(R.id.rv_orderFm);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_orderFm);
        // The first page holds ten orders, and row 0 is the newest one.
        settle(rv, 10);
        View newest = MainScreen.row(rv, 0);
        assertEquals("城南剧场·评弹专场", MainScreen.text(newest, R.id.tvTitle_order_show_item));
        assertEquals("未付款", MainScreen.text(newest, R.id.tvStatus_order_show_item));
        assertEquals("普通票×1", MainScreen.text(newest, R.id.tvNum_order_show_item));
        assertEquals("80.0", MainScreen.text(newest, R.id.tvPayment_order_show_item));

        // One load-more takes the list from 10 to 12 rows, so the second page is short. A second
        // pull then has nothing to add: the count stays 12 and the all-loaded toast is shown
        // instead.
        refresh.autoLoadMore();
        settle(rv, 12);
        StandIn.waitUntil(() -> { // the footer's closing animation ends before the next pull
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.waitUntil(() -> "已全部加载".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rv.getAdapter().getItemCount());

        // Switching to this status tab reloads the list with only that status, two orders for
        // store 11.
        MainScreen.tap(activity.findViewById(R.id.tab_orderFm), "待使用");
        settle(rv, 2);
        assertEquals("待使用", MainScreen.text(MainScreen.row(rv, 0), R.id.tvStatus_order_show_item));
        assertEquals("实付款：", MainScreen.text(MainScreen.row(rv, 0), R.id.tvStatus2_order_show_item));
        // The copy is a new LinkedHashMap, so the stored original row is left as it is. Its new
        // orderNo and current createTime make it the newest order with that status, so the next
        // refresh shows 3 rows with the copy first.
        Map<String, Object> added = new LinkedHashMap<>(StubServer.find(server.table("orders"), "orderNo", "P2026120600011"));
        added.put("orderNo", "P2026121700099");
        added.put("createTime", System.currentTimeMillis());
        server.table("orders").add(added);
        StandIn.waitUntil(() -> { // the footer's closing animation ends before the next pull
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
        refresh.autoRefresh();
        settle(rv, 3);
        // The list shows the creation day with a label prefix and dots between the date parts,
        // unlike the dashes used on the messages tab.
        assertEquals("下单时间：" + new SimpleDateFormat("yyyy.MM.dd").format(added.get("createTime")),
                MainScreen.text(MainScreen.row(rv, 0), R.id.tvTime_order_show_item));

        // Row 1 is the original order now that the copy takes row 0. Robolectric records the
        // started intent instead of launching it, so the detail activity is built from that intent
        // by hand.
        MainScreen.row(rv, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P2026120600011", next.getStringExtra("orderNo"));
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, next).setup().get();
        View page = info.getWindow().getDecorView();
        // A non-empty title is the signal that the detail reply has been bound. The fields below
        // are only read after that.
        StandIn.waitUntil(() -> !MainScreen.text(page, R.id.tvTitle_orderInfoAt).isEmpty());
        Map<String, Object> order = StubServer.find(server.table("orders"), "orderNo", "P2026120600011");
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals("城南剧场·话剧《茶馆》", MainScreen.text(page, R.id.tvTitle_orderInfoAt));
        assertEquals("城南剧场二号厅", MainScreen.text(page, R.id.tvAddress_orderInfoAt));
        // The show time is compared with a fixed string. Create and pay times are formatted from
        // the stored values, so they match in any time zone.
        assertEquals("2026-12-16 19:30", MainScreen.text(page, R.id.tvTime_orderInfoAt));
        assertEquals("A区×2", MainScreen.text(page, R.id.tvTicketNum_orderInfoAt));
        assertEquals("￥360.0", MainScreen.text(page, R.id.tvPayment2_orderInfoAt));
        assertEquals("￥180.0", MainScreen.text(page, R.id.tvSinglePrice_orderInfoAt));
        assertEquals("刘洋", MainScreen.text(page, R.id.tvUser_orderInfoAt));
        // The coupon field shows "--" when the order has none.
        assertEquals("--", MainScreen.text(page, R.id.tvCoupon_orderInfoAt));
        assertEquals("支付宝支付", MainScreen.text(page, R.id.tvPayType_orderInfoAt));
        assertEquals("P2026120600011", MainScreen.text(page, R.id.tvOrderNo_orderInfoAt));
        assertEquals(minutes.format(order.get("createTime")), MainScreen.text(page, R.id.tvCreateTime_orderInfoAt));
        assertEquals(minutes.format(order.get("paymentTime")), MainScreen.text(page, R.id.tvPayTime_orderInfoAt));
    }

    /** Opens the orders tab. */
    private static MainActivity open() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainScreen.tap(activity.findViewById(R.id.bottom_bar_mainAt), "订单");
        StandIn.waitUntil(() -> activity.findViewById(R.id.rv_orderFm) != null);
        return activity;
    }

    /**
     * Polls in 100 ms steps of looper time until the layout is back in RefreshState.None. The
     * callers start the next pull only after this, so they never pull while the footer is still
     * closing.
     */
    private static void footerClosed(SmartRefreshLayout refresh) throws Exception {
        StandIn.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
    }

    @Test
    public void aNewViewHasFourTabs() throws Exception {
        MainActivity activity = open();
        OrderFragment orders = MainScreen.fragment(activity, OrderFragment.class);
        // Detaching and reattaching destroys and rebuilds the fragment's view. The tab bar must
        // still have exactly four tabs after its second setup.
        activity.getSupportFragmentManager().beginTransaction().detach(orders).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(orders).commitNow();
        assertEquals(4, ((CommonTabLayout) activity.findViewById(R.id.tab_orderFm)).getTabCount());
    }

    @Test
    public void loadMoreAfterAFailedFirstLoadShowsTheFirstPage() throws Exception {
        // Port 1 refuses connections, so the first list load fails with the network toast. After
        // the real port is set back, load-more must bring the first page (10 rows, newest first)
        // and not skip ahead to a second page.
        System.setProperty("fy.server", "http://127.0.0.1:1");
        MainActivity activity = open();
        StandIn.waitUntil(() -> "网络异常，请求失败".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("fy.server", "http://127.0.0.1:" + server.port());
        RecyclerView rv = activity.findViewById(R.id.rv_orderFm);
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_orderFm)).autoLoadMore();
        settle(rv, 10);
        assertEquals("城南剧场·评弹专场", MainScreen.text(MainScreen.row(rv, 0), R.id.tvTitle_order_show_item));
    }

    @Test
    public void aFailedLoadMoreEndsAndIsAskedAgain() throws Exception {
        MainActivity activity = open();
        RecyclerView rv = activity.findViewById(R.id.rv_orderFm);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_orderFm);
        settle(rv, 10);
        // Only the load-more request made after this line fails. After the footer closes and the
        // port is restored, a second load-more reaches 12 rows, so the failed attempt ended and
        // did not use up the page.
        System.setProperty("fy.server", "http://127.0.0.1:1");
        refresh.autoLoadMore();
        footerClosed(refresh);
        System.setProperty("fy.server", "http://127.0.0.1:" + server.port());
        refresh.autoLoadMore();
        settle(rv, 12);
    }

    @Test
    public void leavingBeforeAnErrorReply() throws Exception {
        // Writes the token "old" into the user preferences before the activity is built, so the
        // tab's list request goes out with that value.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("usertoken", "old").commit();
        MainScreen.leaveEarly(server, () -> {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainScreen.tap(controller.get().findViewById(R.id.bottom_bar_mainAt), "订单");
            shadowOf(Looper.getMainLooper()).idle(); // the tab shows and sends its list request
            // The controller is handed back paused and stopped, so whatever reply the tab asked
            // for can only be handled after the screen has left the foreground.
            return controller.pause().stop();
        });
    }

    @Test
    public void leavingTheOrderBeforeItArrives() throws Exception {
        Intent intent = new Intent().putExtra("orderNo", "P2026120600011");
        // The Intent has no Context, so the component is set with the package and class name;
        // Robolectric needs it to build the activity.
        intent.setClassName("com.fy.art", OrderInfoActivity.class.getName());
        MainScreen.leaveEarly(server, () -> Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().pause().stop());
    }

    @Test
    public void anotherStoresOrderIsRefused() throws Exception {
        // This order number belongs to another store. The detail screen shows the not-found toast
        // and leaves its title empty.
        Intent intent = new Intent().putExtra("orderNo", "P2026070700013");
        intent.setClassName("com.fy.art", OrderInfoActivity.class.getName());
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        StandIn.waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MainScreen.text(info.getWindow().getDecorView(), R.id.tvTitle_orderInfoAt));
    }
}
