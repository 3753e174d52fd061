/*
 * Robolectric tests for the bank-card list. They cover picking a card to return it, unbinding a
 * card by long press, a failed unbind, and adding a card through the form. Each test starts a
 * StubServer and signs in store 11, which lists two cards. open builds the activity, waits for the
 * card count and lays the RecyclerView out at a fixed size, and row then reads the laid-out view
 * holders. The add test pauses and stops the list while the form runs, then restarts it to see the
 * reloaded list.
 */
package com.fy.art.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BankCardActivityTest {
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

    /** Opens the screen and waits until it lists the given number of cards. */
    private static ActivityController<BankCardActivity> open(int cards) throws Exception {
        ActivityController<BankCardActivity> controller = Robolectric.buildActivity(BankCardActivity.class).setup();
        RecyclerView rv = controller.get().findViewById(R.id.rv_bankCardAt);
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == cards);
        // There is no real window layout pass, so the list is measured and laid out at 1000 by
        // 2000 by hand. Without this, findViewHolderForAdapterPosition returns null and row fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return controller;
    }

    /**
     * Only works for positions that have been laid out; each caller lays the list out before
     * calling it.
     */
    private static View row(BankCardActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.rv_bankCardAt)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingACardReturnsItForWithdrawal() throws Exception {
        BankCardActivity activity = open(2).get();
        View row = row(activity, 1);
        assertEquals("招商银行", text(row, R.id.tvBankName_bankItem));
        row.performClick();
        // A tap returns RESULT_OK with the card's id and a bankName extra that joins card number
        // and bank name with a dash, then finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("302", result.getStringExtra("bankId"));
        assertEquals("6225880123456789-招商银行", result.getStringExtra("bankName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressUnbindsTheCard() throws Exception {
        BankCardActivity activity = open(2).get();
        row(activity, 0).performLongClick();
        assertEquals("是否要解绑该银行卡？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message_myDialog));
        // Confirming the dialog sends the unbind. The list drops to one card, and the server keeps
        // only card 302 for store 11, so the card at row 0 was the one removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_myDialog).performClick();
        RecyclerView rv = activity.findViewById(R.id.rv_bankCardAt);
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(302L, ((Number) StubServer.where(server.table("bankCards"), "storeId", 11).get(0).get("id")).longValue());
        assertEquals(1, StubServer.where(server.table("bankCards"), "storeId", 11).size());
    }

    @Test
    public void aFailedUnbindClosesTheProgressAndSaysSo() throws Exception {
        BankCardActivity activity = open(2).get();
        // Stopping the server only after the list loaded makes just the unbind request fail. The
        // latest dialog afterwards must no longer be showing.
        server.stop();
        row(activity, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_myDialog).performClick();
        StandIn.waitUntil(() -> "网络异常，请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCardAddedThroughTheFormIsListed() throws Exception {
        ActivityController<BankCardActivity> list = open(2);
        list.get().findViewById(R.id.img_add_bankCardAt).performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(AddBankCardActivity.class.getName(), next.getComponent().getClassName());
        // Pausing and stopping the list mirrors the form covering it. The restart below then
        // drives the list to reload.
        list.pause().stop();

        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, next).setup().get();
        // Each try opens the bank picker; a try that finds fewer than six entries dismisses its
        // dialog, so only one picker stays open.
        StandIn.waitUntil(() -> { // the bank list loads while the form opens
            add.findViewById(R.id.tvBank_addBankAt).performClick();
            AlertDialog banks = (AlertDialog) ShadowDialog.getLatestDialog();
            if (banks.getListView().getCount() == 6) {
                return true;
            }
            banks.dismiss();
            return false;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        assertEquals("中国银行", text(add.getWindow().getDecorView(), R.id.tvBank_addBankAt));
        ((EditText) add.findViewById(R.id.edtUser_addBankAt)).setText("王建国");
        ((EditText) add.findViewById(R.id.edtCardNo_addBankAt)).setText("6216610100012345678");
        ((EditText) add.findViewById(R.id.edtPhone_addBankAt)).setText("13900000002");
        add.findViewById(R.id.tvGetCode_addBankAt).performClick();
        StandIn.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.edtCode_addBankAt)).setText(server.codes.get("13900000002"));
        add.findViewById(R.id.tvSure_addBankAt).performClick();
        StandIn.waitUntil(add::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // restart and resume bring the list back to the foreground, where it reloads and shows
        // three cards. It is laid out again so row 2 has a view holder.
        list.restart().resume();
        RecyclerView rv = list.get().findViewById(R.id.rv_bankCardAt);
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        rv.layout(0, 0, 1000, 2000);
        assertEquals("6216610100012345678", text(row(list.get(), 2), R.id.tvCardNo_bankItem));
        assertEquals("中国银行", text(row(list.get(), 2), R.id.tvBankName_bankItem));
    }
}
