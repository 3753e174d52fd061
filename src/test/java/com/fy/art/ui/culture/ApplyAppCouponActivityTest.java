package com.fy.art.ui.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.StandIn;
import com.fy.art.view.MyDialog;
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
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApplyAppCouponActivityTest {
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
     * A fixed 1000×3000 measure and layout makes the RecyclerView bind holders without a window.
     * The second layout after scrollToPosition binds the target row, whose holder would otherwise
     * be null.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        rv.scrollToPosition(position);
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the offers (first page) and taps "申请" on a row; returns the note dialog. */
    private static Dialog apply(ApplyAppCouponActivity activity, int position) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.rv_appCouponApplyAt);
        // Ten items mark the first page as loaded; a tap made before that would find no row.
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        row(rv, position).findViewById(R.id.tvApply_item_app_coupon_apply_show).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCouponAppliedForWithANoteIsInTheAppliedList() throws Exception {
        ApplyAppCouponActivity activity = Robolectric.buildActivity(ApplyAppCouponActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_appCouponApplyAt);
        // Row 2 of the first page is the coupon with id 803, as the stored application checked
        // below shows.
        Dialog dialog = apply(activity, 2);
        assertEquals("订单满200元减20元", text(row(rv, 2), R.id.tvMoney_item_app_coupon_apply_show));
        assertEquals("使用城市：杭州市", text(row(rv, 1), R.id.tvCity_item_app_coupon_apply_show));
        ((EditText) dialog.findViewById(R.id.edt_code_app_coupon_apply_dialog)).setText(" 国庆演出用券 ");
        // The note typed above has spaces on both sides, so the stored remark checked below proves
        // it is trimmed.
        dialog.findViewById(R.id.tv_sure_app_coupon_apply_dialog).performClick();
        // Success is reported with a MyDialog, so the wait ends once that dialog has become the
        // latest one.
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertEquals("您的申请已提交 \n 请耐心等待审核", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message_myDialog));
        Map<String, Object> made = server.table("appCouponApplies").get(0);
        assertEquals(803L, ((Number) made.get("couponId")).longValue());
        assertEquals("国庆演出用券", made.get("remark"));

        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_appCouponApplyAt)).autoLoadMore();
        // Loading more adds the next page, which here holds a single offer, for eleven rows in
        // all.
        StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("订单满600元减60元", text(row(rv, 10), R.id.tvMoney_item_app_coupon_apply_show));

        // The applied-list button starts AppCouponAppliedActivity, and the test builds that
        // activity from the started intent itself.
        activity.findViewById(R.id.tvApply_appCouponApplyAt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppCouponAppliedActivity.class.getName(), next.getComponent().getClassName());
        AppCouponAppliedActivity applied = Robolectric.buildActivity(AppCouponAppliedActivity.class, next).setup().get();
        RecyclerView list = applied.findViewById(R.id.rv_appCouponAppliedAt);
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 2); // the status-5 application is not listed
        assertEquals("订单满200元减20元", text(row(list, 0), R.id.tvMoney_item_app_coupon_apply_show));
        assertEquals("订单满150元减15元", text(row(list, 1), R.id.tvMoney_item_app_coupon_apply_show));
    }

    @Test
    public void theNoteIsRequiredAndACouponUnderReviewIsRefused() throws Exception {
        ApplyAppCouponActivity activity = Robolectric.buildActivity(ApplyAppCouponActivity.class).setup().get();
        Dialog dialog = apply(activity, 1);
        ((EditText) dialog.findViewById(R.id.edt_code_app_coupon_apply_dialog)).setText("   ");
        // A note of only spaces counts as empty: the toast asks for a note, and the dialog stays
        // open with nothing sent.
        dialog.findViewById(R.id.tv_sure_app_coupon_apply_dialog).performClick();
        assertEquals("请输入用券说明", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edt_code_app_coupon_apply_dialog)).setText("再申请一次");
        dialog.findViewById(R.id.tv_sure_app_coupon_apply_dialog).performClick();
        // The second try reaches the server, which refuses it because row 1's coupon is already
        // under review. No row is added, so the table still holds its two seeded rows.
        StandIn.waitUntil(() -> "该券已申请，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> applies = server.table("appCouponApplies");
        assertEquals(2, applies.size());
    }

    @Test
    public void aFailedLoadMoreOfTheAppliedListEndsAndIsAskedForAgain() throws Exception {
        // Ten extra applications with status 1 fill the applied list's first page, so a load-more
        // is needed for the rest.
        for (int i = 0; i < 10; i++) {
            server.table("appCouponApplies").add(StubServer.map("id", 950 + i, "storeId", 11, "couponId", 801, "status", 1));
        }
        AppCouponAppliedActivity applied = Robolectric.buildActivity(AppCouponAppliedActivity.class).setup().get();
        RecyclerView list = applied.findViewById(R.id.rv_appCouponAppliedAt);
        SmartRefreshLayout refresh = applied.findViewById(R.id.refresh_appCouponAppliedAt);
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // Pointing fy.server at an unreachable address makes the next page request fail.
        System.setProperty("fy.server", "http://127.0.0.1:1");
        refresh.autoLoadMore();
        StandIn.waitUntil(() -> { // the footer closes, with its animation, before the next pull
            // Advancing the clock 100 ms each round lets the footer's closing animation finish, so
            // RefreshState.None means the load-more is fully over.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "网络异常，请求失败".equals(ShadowToast.getTextOfLatestToast()) && refresh.getState() == RefreshState.None;
        });
        System.setProperty("fy.server", "http://127.0.0.1:" + server.port());
        // With the server restored, eleven rows show that the failed page was asked for again
        // rather than skipped.
        refresh.autoLoadMore();
        StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 11); // page 2 again, not page 3
    }
}
