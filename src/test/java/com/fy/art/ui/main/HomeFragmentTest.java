/*
 * Tests the home tab that MainActivity opens for store 11: header, notice, banner, income charts
 * with their day list, shortcut tiles and the expired-session path. Each test signs in to store 11
 * on a fresh StubServer. Tests that need income first rewrite the orders table through orders.
 * Charts fill from async replies, so every check waits for data before reading chart entries or
 * laid-out list rows through MainScreen. Chart values are in ten-thousands rounded to two places,
 * while list rows show the raw amount.
 */
package com.fy.art.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fy.art.MainActivity;
import com.fy.art.R;
import com.fy.art.StandIn;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.tabs.TabLayout;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * One day in milliseconds, 86,400,000; the trailing L keeps the product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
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

    /** Leaves store 11 with just these orders: {status, payment, paymentTime}. */
    private void orders(Object[]... rows) {
        // Clearing first leaves only the given rows, so no seeded orders change the income sums.
        server.table("orders").clear();
        for (Object[] r : rows) {
            // createTime is set equal to paymentTime, so a row's age is the same whichever field
            // the server filters on.
            server.table("orders").add(StubServer.map("orderNo", "T" + server.nextId(), "storeId", 11, "status", r[0],
                    "payment", r[1], "paymentTime", r[2], "createTime", r[2]));
        }
    }

    /**
     * Y value of entry i in a chart data set; entry indexes match chart slots, such as the month
     * or the day.
     */
    private static float y(IDataSet<?> set, int i) {
        return set.getEntryForIndex(i).getY();
    }

    @Test
    public void headerShowsStoreNoticeAndBanners() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The notice is the last header text to arrive, so waiting for its ending ensures the
        // store name and phone are in.
        StandIn.waitUntil(() -> MainScreen.text(activity.getWindow().getDecorView(), R.id.tvAlert_homeFm).endsWith("欢迎购票。"));
        View home = activity.getWindow().getDecorView();
        assertEquals("城南剧场", MainScreen.text(home, R.id.tvStoreName_homeFm));
        assertEquals("13800000001", MainScreen.text(home, R.id.tvStorePhone_homeFm));
        assertEquals("演出公告：元旦期间正常营业，欢迎购票。", MainScreen.text(home, R.id.tvAlert_homeFm));
        View banner = activity.findViewById(R.id.imgBanner_homeFm);
        // The banner image is loaded by Glide, and the URL it requested is read back from the view
        // tag Glide sets.
        StandIn.waitUntil(() -> String.valueOf(banner.getTag(R.id.glide_custom_view_target_tag)).contains("banner/501.jpg"));

        // MZBannerView keeps its ViewPager as child 0; the pager is read there to count pages and
        // watch auto-scroll.
        ViewPager pages = (ViewPager) ((MZBannerView<?>) activity.findViewById(R.id.banner_homeFm)).getChildAt(0);
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        // Advancing the main looper by three seconds moves the banner from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void monthBarsShowPaidIncomeOfTheYear() throws Exception {
        long now = System.currentTimeMillis();
        // The status 5 row counts, the status 1 row does not, and the status 2 row is 400 days old
        // and so falls outside this year.
        orders(new Object[]{5, 123456.0, now}, new Object[]{1, 99999.0, now}, new Object[]{2, 4000.0, now - 400 * DAY});
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        BarChart bars = activity.findViewById(R.id.bar_charView_homeFm);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        StandIn.waitUntil(() -> y(bars.getData().getDataSetByIndex(0), month) > 0);
        // 123456 yuan shown in ten-thousands is 12.3456, rounded to 12.35; the status 1 row would
        // have made it 22.35.
        assertEquals(12.35f, y(bars.getData().getDataSetByIndex(0), month), 0.001f);
        for (int i = 0; i < 12; i++) {
            assertEquals(i == month ? 12.35f : 0f, y(bars.getData().getDataSetByIndex(0), i), 0.001f);
        }
        // X labels are 1-based, so slot 0 reads 1月 and the current month index m reads m+1月.
        assertEquals((month + 1) + "月", bars.getXAxis().getValueFormatter().getFormattedValue(month));
        assertEquals(View.VISIBLE, bars.getVisibility());
    }

    @Test
    public void dailyIncomeFor7And30Days() throws Exception {
        long now = System.currentTimeMillis();
        // Today's row is status 2, a status the daily chart counts; the other is 10 days old, so
        // only the 30-day view includes it.
        orders(new Object[]{2, 12345.0, now}, new Object[]{5, 20000.0, now - 10 * DAY});
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab2_homeFm);
        // The second tab swaps the month bars for the daily line chart and the day list.
        tabs.getTabAt(1).view.performClick();
        LineChart line = activity.findViewById(R.id.line_charView_homeFm);
        RecyclerView list = activity.findViewById(R.id.rv_day7And30Show);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bar_charView_homeFm).getVisibility());
        StandIn.waitUntil(() -> line.getData() != null && list.getAdapter().getItemCount() == 7);
        assertEquals("7日收入", line.getData().getDataSetByIndex(0).getLabel());
        // Index 6 is today in the 7-day view: 12345 gives 1.2345, rounded to 1.23.
        assertEquals(1.23f, y(line.getData().getDataSetByIndex(0), 6), 0.001f);
        assertEquals(0f, y(line.getData().getDataSetByIndex(0), 5), 0.001f);
        assertEquals(new SimpleDateFormat("MM.dd").format(now), line.getXAxis().getValueFormatter().getFormattedValue(6));
        View today = MainScreen.row(list, 6);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now), MainScreen.text(today, R.id.tvDate_dayIncome_item));
        assertEquals("￥12345.0", MainScreen.text(today, R.id.tvAmount_dayIncome_item));

        activity.findViewById(R.id.layout30_chooseHomeFm).performClick();
        StandIn.waitUntil(() -> line.getData().getDataSetByIndex(0).getEntryCount() == 30);
        assertEquals("30日收入", line.getData().getDataSetByIndex(0).getLabel());
        // In the 30-day view today is index 29, so 10 days back is 19, and 20000 gives 2.
        assertEquals(2f, y(line.getData().getDataSetByIndex(0), 19), 0.001f);
        assertEquals(1.23f, y(line.getData().getDataSetByIndex(0), 29), 0.001f);
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("￥20000.0", MainScreen.text(MainScreen.row(list, 19), R.id.tvAmount_dayIncome_item));
    }

    @Test
    public void aNewStoreShowsTheDaysItHas() throws Exception {
        // A store created two days ago has three days of data, today included, so both views stop
        // at three entries.
        StubServer.find(server.table("stores"), "id", 11).put("createTime", System.currentTimeMillis() - 2 * DAY);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LineChart line = activity.findViewById(R.id.line_charView_homeFm);
        RecyclerView list = activity.findViewById(R.id.rv_day7And30Show);
        StandIn.waitUntil(() -> line.getData() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, line.getData().getDataSetByIndex(0).getEntryCount());
        activity.findViewById(R.id.layout30_chooseHomeFm).performClick();
        StandIn.waitUntil(() -> "30日收入".equals(line.getData().getDataSetByIndex(0).getLabel()));
        assertEquals(3, line.getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void theLoadingDialogClosesWhenTheDaysFail() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LineChart line = activity.findViewById(R.id.line_charView_homeFm);
        StandIn.waitUntil(() -> line.getData() != null);
        // Later requests go to port 1 on the local host, where the test expects nothing to answer,
        // so the 30-day request fails.
        System.setProperty("fy.server", "http://127.0.0.1:1");
        activity.findViewById(R.id.layout30_chooseHomeFm).performClick();
        // The loading dialog is captured right after the tap, before the failure can close it.
        Dialog loading30 = ShadowDialog.getLatestDialog();
        StandIn.waitUntil(() -> !loading30.isShowing());
        activity.findViewById(R.id.layout7_chooseHomeFm).performClick();
        Dialog loading7 = ShadowDialog.getLatestDialog();
        // A new dialog is shown for the 7-day request, which also fails and must close as well.
        assertTrue(loading7 != loading30 && loading7.isShowing());
        StandIn.waitUntil(() -> !loading7.isShowing());
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] tiles = {R.id.tvCash_homeFm, R.id.managerSpot_layout_homeFm, R.id.managerTicket_layout_homeFm,
                R.id.managerMoney_layout_homeFm, R.id.managerCulture_layout_homeFm};
        String[] screens = {"ui.home.StoreCashActivity", "ui.home.SpotManagerActivity", "ui.home.TicketManagerActivity",
                "ui.home.FinanceManagerActivity", "ui.culture.CultureManagerActivity"};
        // Each tap is checked before the next, since getNextStartedActivity hands out each intent
        // once.
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals("com.fy.art." + screens[i], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anExpiredSessionIsTold() throws Exception {
        // Overwrites the token that signIn stored, so the server rejects the session.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("usertoken", "old").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        StandIn.waitUntil(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
        // After the rejection the header stays empty instead of showing a store.
        assertEquals("", MainScreen.text(activity.getWindow().getDecorView(), R.id.tvStoreName_homeFm));
    }
}
