/*
 * Drives the store withdrawal screen under Robolectric against a StubServer that StandIn starts,
 * with store 11 signed in before each test and the server stopped after. The helpers run in order:
 * open starts the screen with a balance extra, pickCard answers the bank card request, and confirm
 * types an amount and taps withdraw until the confirmation dialog shows the expected fee. The
 * tests then read the server's withdrawals and wallets tables to see what the screen sent, and
 * follow the result through to the records and finance screens.
 */
package com.fy.art.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.StandIn;
import com.fy.art.ui.set.BankCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StoreCashActivityTest {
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
     * The money extra is a double; with 1200.5 the screen's balance line reads 1200.5 yuan, as the
     * first test checks.
     */
    private static StoreCashActivity open(double money) {
        return Robolectric.buildActivity(StoreCashActivity.class, new Intent().putExtra("money", money)).setup().get();
    }

    /** Picks a card through the bank card screen, as BankCardActivity answers. */
    private static void pickCard(StoreCashActivity activity, String bankId, String bankName) {
        activity.findViewById(R.id.layout_choose_storeCashAt).performClick();
        // Takes the pending startActivityForResult request so that its target, its request code
        // and its answer can all be checked.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BankCardActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(11, request.requestCode);
        // Sends back RESULT_OK with the bankId and bankName extras; the bankName string is what
        // the screen then shows on its card line.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("bankId", bankId).putExtra("bankName", bankName));
    }

    /** Enters the amount and taps withdraw; once the fee rate has loaded, the dialog shows this fee. */
    private static Dialog confirm(StoreCashActivity activity, String amount, String fee) throws Exception {
        ((EditText) activity.findViewById(R.id.edt_money_storeCashAt)).setText(amount);
        // The fee rate comes from the server asynchronously, so a tap made before it loads shows a
        // different fee. Each failed attempt dismisses its dialog and taps again, and waitUntil
        // stops once the latest dialog's fee text matches.
        StandIn.waitUntil(() -> {
            activity.findViewById(R.id.tv_sure_storeCashAt).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (text(dialog.getWindow().getDecorView(), R.id.tvFee_cashDialog).equals(fee)) {
                return true;
            }
            dialog.dismiss();
            return false;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After the loop the latest dialog is the matched one, so the amount is read from the same
        // dialog as the fee.
        assertEquals(amount + "元", text(dialog.getWindow().getDecorView(), R.id.tvAmount_cashDialog));
        return dialog;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aWithdrawalIsListedInTheRecordsAndLowersTheBalance() throws Exception {
        StoreCashActivity activity = open(1200.5);
        assertEquals("可提现金额：1200.5元", text(activity.getWindow().getDecorView(), R.id.tv_canCashMoney_storeCashAt));
        pickCard(activity, "301", "6222020200112233445-中国工商银行");
        assertEquals("6222020200112233445-中国工商银行", text(activity.getWindow().getDecorView(), R.id.tv_cardNo_storeCashAt));
        confirm(activity, "1000", "6元").findViewById(R.id.tvSure_cashDialog).performClick(); // 1000 x 0.006
        // Store 11 starts with 11 withdrawals, the count withdrawChecks asserts after a refused
        // request, so 12 means this one was stored. The wallet then holds 1200.5 minus 1000, which
        // is 200.5.
        StandIn.waitUntil(() -> StubServer.where(server.table("withdrawals"), "storeId", 11).size() == 12);
        Map<String, Object> wallet = StubServer.where(server.table("wallets"), "storeId", 11).get(0);
        assertEquals(200.5, ((Number) wallet.get("vailableAmount")).doubleValue(), 0);

        activity.findViewById(R.id.tvDetail_storeCashAt).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashRecordActivity.class.getName(), records.getComponent().getClassName());
        CashRecordActivity list = Robolectric.buildActivity(CashRecordActivity.class, records).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_cashRecordAt);
        // The records screen loads asynchronously and fills to 10 rows although the store now has
        // 12 withdrawals; the first row is the new one.
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        // findViewHolderForAdapterPosition only returns holders for rows that have been laid out,
        // so the list is given a size before the first row is read.
        rv.layout(0, 0, 1000, 2000);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the bank name before the card number, the reverse of the number-then-name
        // order in the bankName extra.
        assertEquals("中国工商银行 6222020200112233445", text(first, R.id.tvBank_cashRecordItem));
        assertEquals("1000元", text(first, R.id.tvMoney_cashRecordItem));
        assertEquals("审核中", text(first, R.id.tvStatus_cashRecordItem));

        // A fresh finance screen loads the balance from the server itself, so 200.5 here confirms
        // the wallet change rather than echoing an extra.
        FinanceManagerActivity finance = Robolectric.buildActivity(FinanceManagerActivity.class).setup().get();
        TextView available = finance.findViewById(R.id.tvMoney2_financeManagerAt);
        StandIn.waitUntil(() -> available.getText().toString().equals("200.5"));
    }

    @Test
    public void withdrawChecks() throws Exception {
        StoreCashActivity activity = open(1200.5);
        View sure = activity.findViewById(R.id.tv_sure_storeCashAt);
        EditText amount = activity.findViewById(R.id.edt_money_storeCashAt);
        amount.setText("100");
        // The first tap has a valid amount but no card; later steps pick a card and then clear the
        // amount or set it to almost zero, so each tap fails on one field only.
        sure.performClick();
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.layout_choose_storeCashAt).performClick(); // a cancelled pick leaves no card
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        sure.performClick();
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());

        pickCard(activity, "302", "6225880123456789-招商银行");
        amount.setText("");
        sure.performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // 0.001 is not empty, yet it counts as zero and gives the zero-amount toast rather than
        // the empty-amount one.
        amount.setText("0.001");
        sure.performClick();
        assertEquals("提现金额不可为0", ShadowToast.getTextOfLatestToast());

        Dialog small = confirm(activity, "100", "2元"); // 0.6 is raised to the 2-yuan floor
        small.findViewById(R.id.imgClose_cashDialog).performClick();
        assertFalse(small.isShowing());

        // 1234.56 x 0.006 = 7.40736, which is above the 2-yuan floor, so that fee is shown
        // unrounded. The amount is more than the 1200.5 balance, so the server refuses it after
        // confirmation.
        confirm(activity, "1234.56", "7.40736元").findViewById(R.id.tvSure_cashDialog).performClick();
        StandIn.waitUntil(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The refused request leaves the count at the 11 rows store 11 starts with.
        assertEquals(11, StubServer.where(server.table("withdrawals"), "storeId", 11).size());
    }

    @Test
    public void aFailedWithdrawalClosesTheProgressAndSaysSo() throws Exception {
        StoreCashActivity activity = open(1200.5);
        pickCard(activity, "301", "6222020200112233445-中国工商银行");
        Dialog dialog = confirm(activity, "1000", "6元");
        // The server is stopped only after the dialog has loaded its fee, so only the withdrawal
        // request fails; tearDown stops it a second time.
        server.stop();
        dialog.findViewById(R.id.tvSure_cashDialog).performClick();
        StandIn.waitUntil(() -> "网络异常，请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
