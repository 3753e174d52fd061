/*
 * Checks the show detail screen under Robolectric against a StubServer that StandIn starts, with
 * store 11 signed in. One test opens show 205 and waits for its title, address, two ticket kinds
 * and two rich-text HTML parts. The other closes the screen before any reply can arrive and checks
 * that the late reply changes nothing.
 */
package com.fy.art.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jp.wasabeef.richeditor.RichEditor;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TicketInfoActivityTest {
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

    @Test
    public void showsTheShowItsKindsAndItsTwoHtmlParts() throws Exception {
        // The id extra is a string, the same form as the "id" string extra the ticket list puts on
        // its detail intent.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TicketInfoActivity.class).putExtra("id", "205");
        TicketInfoActivity activity = Robolectric.buildActivity(TicketInfoActivity.class, start).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The title is set when the server's reply is handled, so waiting for it means the rest of
        // the reply is in place for the assertions below.
        StandIn.waitUntil(() -> text(screen, R.id.tvTitle_ticketInfoAt).equals("话剧《茶馆》"));
        assertEquals("城南剧场一号厅", text(screen, R.id.tvAddress_ticketInfoAt));

        RecyclerView kinds = activity.findViewById(R.id.rv_kind_ticketInfoAt);
        // The list needs an exact size and a layout pass before findViewHolderForAdapterPosition
        // can return rows; 1000 by 1000 is enough for both kinds.
        kinds.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        kinds.layout(0, 0, 1000, 1000);
        assertEquals(2, kinds.getAdapter().getItemCount());
        View vip = kinds.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("票种2", text(vip, R.id.tvPos_ticket_info_kind_show));
        assertEquals("VIP票", text(vip, R.id.tvName_ticket_info_kind_show));
        // The price text is in decimal form, "280.0", while the count is a plain integer.
        assertEquals("280.0", text(vip, R.id.tvPrice_ticket_info_kind_show));
        assertEquals("60", text(vip, R.id.tvNum_ticket_info_kind_show));
        assertEquals("<p>话剧《茶馆》</p>", ((RichEditor) activity.findViewById(R.id.editor_detail_ticketInfoAt)).getHtml());
        assertEquals("<p>请提前入场</p>", ((RichEditor) activity.findViewById(R.id.editor_notice_ticketInfoAt)).getHtml());
    }

    @Test
    public void aReplyAfterClosingTouchesNothing() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TicketInfoActivity.class).putExtra("id", "205");
        ActivityController<TicketInfoActivity> controller;
        synchronized (server) { // the stand-in answers only once the screen is gone
            // setup() sends the detail request, and the screen is destroyed while the server's
            // monitor is still held.
            controller = Robolectric.buildActivity(TicketInfoActivity.class, start).setup();
            controller.pause().stop().destroy();
        }
        // Runs the main looper 100 times with a 10 ms real sleep each time, about one second in
        // all, so a reply that arrives on another thread and is posted to the main thread gets
        // handled before the checks.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A null adapter shows that the kinds list was never filled, and a toast count of zero
        // shows that no error was reported either.
        assertNull(((RecyclerView) controller.get().findViewById(R.id.rv_kind_ticketInfoAt)).getAdapter());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
