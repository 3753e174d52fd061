/*
 * Robolectric tests for the messages tab of the main screen, run against a StubServer that each
 * test starts and stops. Each test signs in a store, taps the messages entry of the bottom bar and
 * waits until the list holds an exact number of rows. In both tests row 0 holds the header, so the
 * count is the number of message rows plus one. The tests then check titles, bodies, the day-only
 * date and the unread marker against the server's messages table.
 */
package com.fy.art.ui.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.MainActivity;
import com.fy.art.R;
import com.fy.art.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits twice because the fragment's view and the list adapter both appear asynchronously.
     * Waiting for an exact count, not just a non-null adapter, makes sure the list reply is bound
     * before any row is read. For example, 4 is the header plus three messages.
     */
    private static RecyclerView open(int rows) throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainScreen.tap(activity.findViewById(R.id.bottom_bar_mainAt), "消息");
        StandIn.waitUntil(() -> activity.findViewById(R.id.rv_noticeFm) != null);
        RecyclerView rv = activity.findViewById(R.id.rv_noticeFm);
        StandIn.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    @Test
    public void messagesListNewestFirstUnderTheHeader() throws Exception {
        StandIn.signIn(server, "11");
        RecyclerView rv = open(4);
        assertEquals(View.VISIBLE, MainScreen.row(rv, 0).findViewById(R.id.layoutOrder_notice_header_show_item).getVisibility());
        View first = MainScreen.row(rv, 1);
        assertEquals("资金消息", MainScreen.text(first, R.id.tvTitle_norma_notice_item));
        assertEquals("提现申请已到账。", MainScreen.text(first, R.id.tvBody_norma_notice_item));
        // The expected date is formatted from the server's own createTime for message 403, so the
        // check holds whatever that stored value is; only the yyyy-MM-dd part is compared.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(StubServer.find(server.table("messages"), "id", 403).get("createTime")),
                MainScreen.text(first, R.id.tvTime_norma_notice_item));
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgRead_norma_notice_item).getVisibility());
        View read = MainScreen.row(rv, 3);
        assertEquals("系统通知", MainScreen.text(read, R.id.tvTitle_norma_notice_item));
        // INVISIBLE rather than GONE is asserted for a read message, so the marker still keeps its
        // space in the row.
        assertEquals(View.INVISIBLE, read.findViewById(R.id.imgRead_norma_notice_item).getVisibility());
    }

    @Test
    public void aStoreWithoutMessagesShowsTheHeaderAndThePlaceholder() throws Exception {
        // Deleting store 12's messages before signing in leaves just the header and a placeholder
        // text row, hence open(2). storeId is compared through String.valueOf, so numeric and text
        // ids both match.
        server.table("messages").removeIf(m -> String.valueOf(m.get("storeId")).equals("12"));
        StandIn.signIn(server, "12");
        RecyclerView rv = open(2);
        assertEquals("暂无数据", ((android.widget.TextView) MainScreen.row(rv, 1)).getText().toString());
    }
}
