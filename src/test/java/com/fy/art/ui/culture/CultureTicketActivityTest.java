/*
 * Drives the show-ticket flow against a StubServer, signed in as "11". The show list loads two
 * shows, and tapping a row's apply button opens a dialog listing categories. Confirming a picked
 * category writes a row into the server's performApplies table. The first test then follows the
 * link to the my-applications screen, whose top tabs switch the list per category. The other tests
 * cover the dialog's checks before sending, and what both screens show when their requests fail.
 */
package com.fy.art.ui.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.StandIn;
import com.fy.art.view.MyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CultureTicketActivityTest {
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

    /**
     * Measures and lays out at a fixed 1000 by 2000 size so that holders exist. row() calls this
     * every time because the adapter may have been replaced since the last layout.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        return laidOut(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the show list and taps "申请" on a row; returns the apply dialog's category list. */
    private static RecyclerView openApplyDialog(CultureTicketActivity activity, int position) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.rv_cultureTicketAt);
        // The null check comes first because the count is read off the adapter. The list is
        // expected to hold exactly two shows before any row is taken.
        StandIn.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        row(rv, position).findViewById(R.id.tvApply_ticket_apply_show_item).performClick();
        // The category list lives in the dialog just opened, found as ShadowDialog's latest one.
        // It is laid out here so the caller can take its rows at once.
        return laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_culture_ticket_apply_show));
    }

    /**
     * Narrows performApplies to the rows for one show, then picks the row with the matching
     * couponManagerId.
     */
    private static Map<String, Object> application(StubServer server, int show, int couponManagerId) {
        return StubServer.find(StubServer.where(server.table("performApplies"), "performTicketId", show), "couponManagerId", couponManagerId);
    }

    @Test
    public void aShowAppliedWithACategoryIsListedInMyApplications() throws Exception {
        CultureTicketActivity activity = Robolectric.buildActivity(CultureTicketActivity.class).setup().get();
        RecyclerView categories = openApplyDialog(activity, 0);
        assertEquals("越剧《梁祝》", text(row(activity.findViewById(R.id.rv_cultureTicketAt), 0), R.id.tvTitle_ticket_apply_show_item));
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("演出类", text(row(categories, 0), R.id.tvName_cultureTypeItem));
        // Clicking a category row selects it; the confirm button then sends the application.
        row(categories, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure_dialog_culture_ticket_apply_show).performClick();
        // Success shows up as a MyDialog replacing the apply dialog as the latest one, so the wait
        // is on its type rather than on a toast.
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertEquals("惠民季申请成功", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message_myDialog));
        // The row for show 601 and couponManagerId 51 must now exist, with applyStatus stored as
        // the string "1" rather than a number.
        assertEquals("1", application(server, 601, 51).get("applyStatus"));

        activity.findViewById(R.id.tvApply_cultureTicketAt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CultureTicketApplyActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is fed back into Robolectric to start the my-applications screen
        // with the same extras the app sent.
        CultureTicketApplyActivity mine = Robolectric.buildActivity(CultureTicketApplyActivity.class, next).setup().get();
        RecyclerView tabs = mine.findViewById(R.id.rvTop_cultureTicketApplyAt);
        RecyclerView list = mine.findViewById(R.id.rv_cultureTicketApplyAt);
        // Both the tab adapter and the list adapter are set only after their requests return, so
        // the wait covers both.
        StandIn.waitUntil(() -> list.getAdapter() != null && tabs.getAdapter() != null);
        assertEquals("演出类", text(row(tabs, 0), R.id.tvName_topTabItem));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("越剧《梁祝》", text(row(list, 0), R.id.tvTitle_ticket_apply_show_item));
        assertEquals("总后台审核中", text(row(list, 0), R.id.tvApply_ticket_apply_show_item));

        // Holding the first adapter lets the wait notice the tab switch, since the test relies on
        // the screen installing a new adapter rather than updating the old one.
        RecyclerView.Adapter<?> first = list.getAdapter();
        row(tabs, 1).performClick();
        StandIn.waitUntil(() -> list.getAdapter() != first);
        assertEquals("相声专场", text(row(list, 0), R.id.tvTitle_ticket_apply_show_item));
        assertEquals("云平台审核中", text(row(list, 0), R.id.tvApply_ticket_apply_show_item));
    }

    @Test
    public void theApplyDialogNeedsACategoryAndRefusesOneAlreadyApplied() throws Exception {
        CultureTicketActivity activity = Robolectric.buildActivity(CultureTicketActivity.class).setup().get();
        RecyclerView categories = openApplyDialog(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no category picked, confirm only shows a toast and leaves the dialog open, so
        // nothing is sent.
        dialog.findViewById(R.id.tvSure_dialog_culture_ticket_apply_show).performClick();
        assertEquals("请选择申请的类目", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        row(categories, 1).performClick(); // 曲艺类, where this show is already under review
        dialog.findViewById(R.id.tvSure_dialog_culture_ticket_apply_show).performClick();
        // With a category picked, the dialog closes at once. The refusal arrives later as a toast,
        // hence the wait.
        assertFalse(dialog.isShowing());
        StandIn.waitUntil(() -> "已申请过该类目".equals(ShadowToast.getTextOfLatestToast()));
        // The table still holds a single row, so the refused application added nothing.
        assertEquals(1, server.table("performApplies").size());
    }

    @Test
    public void aFailedRequestIsShownAndClosesTheSpinner() throws Exception {
        CultureTicketApplyActivity mine = Robolectric.buildActivity(CultureTicketApplyActivity.class).setup().get();
        RecyclerView tabs = mine.findViewById(R.id.rvTop_cultureTicketApplyAt);
        RecyclerView list = mine.findViewById(R.id.rv_cultureTicketApplyAt);
        StandIn.waitUntil(() -> list.getAdapter() != null && tabs.getAdapter() != null);
        // Set only after the first load has finished, so just the tab click's request goes to port
        // 1 on loopback and fails.
        System.setProperty("fy.server", "http://127.0.0.1:1");
        row(tabs, 1).performClick();
        StandIn.waitUntil(() -> "网络异常，请求失败".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the recorded toasts means the next wait can only be met by the ticket screen's
        // own failure toast, not the one from above.
        ShadowToast.reset();
        Robolectric.buildActivity(CultureTicketActivity.class).setup();
        StandIn.waitUntil(() -> "网络异常，请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the loading spinner the ticket screen showed for its request; it
        // must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the spinner
    }
}
