package com.fy.art.ui.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fy.art.R;
import com.fy.art.StandIn;
import com.fy.art.adapter.CultureFinancePagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CultureFinanceActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, "11");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the statement and waits for its three cards and the province orders. */
    private static CultureFinanceActivity open() throws Exception {
        // The screen is ready once the adapter exists, holds three cards and the first level's
        // list shows two orders. The null check comes first so the pager is not read before its
        // data arrives.
        CultureFinanceActivity activity = Robolectric.buildActivity(CultureFinanceActivity.class).setup().get();
        ViewPager vp = activity.findViewById(R.id.vp_cultureFinanceAt);
        RecyclerView rv = activity.findViewById(R.id.rv_cultureFinanceAt);
        StandIn.waitUntil(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3 && rv.getAdapter().getItemCount() == 2);
        return activity;
    }

    private static View row(RecyclerView rv, int position) {
        // A fixed 1000×2000 measure and layout makes the list bind its holders. No scroll is done,
        // so only rows that fit are reachable.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Answers the open date picker (month counted from 1). */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence month - 1.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the activity's date handler run, so the second
        // picker or the reload exists before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachLevelListsItsOrdersAndExportsItsStatement() throws Exception {
        CultureFinanceActivity activity = open();
        ViewPager vp = activity.findViewById(R.id.vp_cultureFinanceAt);
        RecyclerView rv = activity.findViewById(R.id.rv_cultureFinanceAt);
        CultureFinancePagerAdapter cards = (CultureFinancePagerAdapter) vp.getAdapter();
        assertEquals("省厅结算", text(cards.getCardViewAt(0), R.id.tvTitle_cultureFinanceCard));
        assertEquals("销售额：200.5元", text(cards.getCardViewAt(0), R.id.tvSaled_cultureFinanceCard));
        assertEquals("应得额：159.04元", text(cards.getCardViewAt(1), R.id.tvGet_cultureFinanceCard));

        // Row 1 opens CultureFinanceDetailActivity, which is built here from the started intent so
        // its extras choose the order.
        row(rv, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        CultureFinanceDetailActivity order = Robolectric.buildActivity(CultureFinanceDetailActivity.class, detail).setup().get();
        View page = order.getWindow().getDecorView();
        assertEquals("CO202403100001", text(page, R.id.tvOrderNo_cultureFinanceDetailAt));
        assertEquals("120.5元", text(page, R.id.tvPayMoney_cultureFinanceDetailAt));
        assertEquals("90.5元", text(page, R.id.tvRealPay_cultureFinanceDetailAt));

        vp.setCurrentItem(1);
        // Switching to card 1 reloads the list. Waiting for the order-number view as well makes
        // sure the rows are bound to the new data.
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 2 && row(rv, 0).findViewById(R.id.tvOrderNo_cultureFinanceItem) != null);
        assertEquals("CO202404020003", text(row(rv, 0), R.id.tvOrderNo_cultureFinanceItem));
        // The search icon asks for a start date and then an end date; a full-year range leaves one
        // order.
        activity.findViewById(R.id.imgSearch_cultureFinanceAt).performClick();
        pickDate(2024, 1, 1);
        pickDate(2024, 12, 31);
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 1 && row(rv, 0).findViewById(R.id.tvOrderNo_cultureFinanceItem) != null);
        assertEquals("CO202404020003", text(row(rv, 0), R.id.tvOrderNo_cultureFinanceItem));

        // Tapping a card exports that level's statement for the chosen date range. One toast
        // appears before the download and another after it.
        cards.getCardViewAt(1).performClick();
        assertEquals("导出表格中……", ShadowToast.getTextOfLatestToast());
        StandIn.waitUntil(() -> "已下载至ArtDownloads文件夹".equals(ShadowToast.getTextOfLatestToast()));
        File[] files = new File(Environment.getExternalStorageDirectory(), "ArtDownloads").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith("市级惠民季对账单.xls"));
        String sheet = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // The sheet is UTF-8 text with a leading byte order mark and tab-separated columns.
        assertTrue(sheet.startsWith("\uFEFF订单编号\t商家\t买家"));
        assertTrue(sheet.contains("CO202404020003\t城南剧场\t王五"));
        assertFalse(sheet.contains("CO202311110004")); // paid in 2023, outside the chosen dates
    }

    @Test
    public void theEndDateMustComeAfterTheStart() throws Exception {
        CultureFinanceActivity activity = open();
        // An end date equal to the start is refused, just as an earlier one is.
        for (int round : new int[]{1, 2}) { // the same day, then a day earlier
            activity.findViewById(R.id.imgSearch_cultureFinanceAt).performClick();
            pickDate(2024, 5, 2);
            pickDate(2024, 5, round == 1 ? 2 : 1);
            assertEquals("结束时间应大于开始时间", ShadowToast.getTextOfLatestToast());
            // Resetting the toast record keeps the second round from passing on the first round's
            // message.
            ShadowToast.reset();
        }
        // Both refusals leave the list as it was, still showing the two orders.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_cultureFinanceAt)).getAdapter().getItemCount());
    }

    @Test
    public void aListThatCannotLoadClosesTheSpinner() throws Exception {
        // An unreachable server makes the first load fail, and the loading spinner must still be
        // dismissed.
        System.setProperty("fy.server", "http://127.0.0.1:1");
        Robolectric.buildActivity(CultureFinanceActivity.class).setup();
        StandIn.waitUntil(() -> "网络异常，请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the spinner
    }
}
