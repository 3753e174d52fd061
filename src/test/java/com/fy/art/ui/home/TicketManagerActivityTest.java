/*
 * Exercises the ticket list screen under Robolectric against a StubServer with store 11 signed in:
 * paging, pull-to-refresh, a date-range filter, title search, opening a show, and failing
 * requests. waitForRows, title and pick are package-level, so TicketReleaseActivityTest reuses
 * them for the same list and the same date pickers. pull advances the main looper's clock, because
 * SmartRefreshLayout's animations only finish as time moves, while waitUntil covers replies that
 * arrive on other threads.
 */
package com.fy.art.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TicketManagerActivityTest {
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

    /** Waits until the list holds this many rows, then lays it out and gives the title of the first. */
    static String waitForRows(RecyclerView rv, int rows) throws Exception {
        // The adapter can be null before the first reply, so it is checked before its count is
        // read.
        StandIn.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return title(rv, 0);
    }

    static String title(RecyclerView rv, int position) {
        // An exact 1000 by 8000 measure and layout gives each loaded row a view holder; a row
        // outside the laid-out area would make findViewHolderForAdapterPosition return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 8000);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTitle_ticket_manager_show_item)).getText().toString();
    }

    /** Lets the refresh layout's pull animation run (it needs the clock to move) until the list changes. */
    private static void pull(BooleanSupplier done) throws Exception {
        // Runs at most 50 rounds of 100 ms simulated time, five seconds in all, with a 10 ms real
        // sleep in each round so background replies can land. The loop stops as soon as done
        // holds.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // A last wait covers a reply that takes longer than the animation rounds.
        StandIn.waitUntil(done);
    }

    /** Answers the date picker that is showing the way a user does: sets the date and taps OK. */
    static void pick(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so May is passed in as 4.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the next picker or toast is already there when the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listPagesFiltersByDateSearchesAndOpensAShow() throws Exception {
        TicketManagerActivity activity = Robolectric.buildActivity(TicketManagerActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_ticketManagerAt);
        // The first page holds 10 rows, and the load-more below adds an 11th.
        assertEquals("芭蕾《天鹅湖》", waitForRows(rv, 10));
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已售 105/340", ((TextView) row.findViewById(R.id.tvSale_ticket_manager_show_item)).getText().toString());
        assertEquals("￥220.0", ((TextView) row.findViewById(R.id.tvPrice_ticket_manager_show_item)).getText().toString());

        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_ticketManagerAt);
        refresh.autoLoadMore();
        pull(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("相声专场", title(rv, 10));
        // Renames show 211 directly in the server's shows table. After the refresh it appears as
        // the first row, which proves the list was fetched again rather than kept.
        StubServer.find(server.table("shows"), "id", 211).put("title", "芭蕾《胡桃夹子》");
        // Lets the load-more settle back to the idle state before the refresh starts.
        pull(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        // The refresh replaces the 11 rows with the first page's 10.
        pull(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("芭蕾《胡桃夹子》", title(rv, 0));

        activity.findViewById(R.id.layout_chooseTime_ticketManagerAt).performClick();
        // The first date picked is the start and the second is the end; May 1 followed by April 1
        // is refused with a toast.
        pick(2025, 5, 1);
        pick(2025, 4, 1);
        assertEquals("结束时间应大于开始时间", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.layout_chooseTime_ticketManagerAt).performClick();
        pick(2025, 4, 1);
        pick(2025, 5, 15);
        // The range April 1 to May 15 narrows the list to 3 shows.
        assertEquals("话剧《茶馆》", waitForRows(rv, 3));
        assertEquals("儿童剧《小王子》", title(rv, 2));

        activity.findViewById(R.id.imgSearch_ticketManagerAt).performClick();
        // A search with the title field empty only shows a toast.
        assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edtTitle_ticketManagerAt)).setText("京剧");
        activity.findViewById(R.id.imgSearch_ticketManagerAt).performClick();
        assertEquals("京剧《霸王别姬》", waitForRows(rv, 1));

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the show id as a string extra.
        assertEquals("207", detail.getStringExtra("id"));
    }

    @Test
    public void failedRequestsEndTheirFooterAndDialog() throws Exception {
        // The configured address is saved so it can be put back. Port 1 on localhost refuses
        // connections, so every request fails while the property points there.
        String address = System.getProperty("fy.server");
        System.setProperty("fy.server", "http://127.0.0.1:1");
        TicketManagerActivity activity = Robolectric.buildActivity(TicketManagerActivity.class).setup().get();
        StandIn.waitUntil(() -> "网络异常，请求失败".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView rv = activity.findViewById(R.id.rv_ticketManagerAt);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_ticketManagerAt);
        refresh.autoLoadMore();
        // The failed load-more must still end its footer and return the layout to the idle state.
        pull(() -> refresh.getState() == RefreshState.None);

        // the first page never came; the next load-more asks for page 2 again and shows it
        System.setProperty("fy.server", address);
        refresh.autoLoadMore();
        pull(() -> rv.getAdapter() != null && refresh.getState() == RefreshState.None);
        // The first row here is the 11th row from the paging test, so the list holds page 2 only.
        assertEquals("相声专场", title(rv, 0));

        System.setProperty("fy.server", "http://127.0.0.1:1");
        ((EditText) activity.findViewById(R.id.edtTitle_ticketManagerAt)).setText("京剧");
        activity.findViewById(R.id.imgSearch_ticketManagerAt).performClick();
        // The search's progress dialog must close even though its request fails.
        StandIn.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
