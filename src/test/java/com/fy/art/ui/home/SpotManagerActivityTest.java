/*
 * Covers the opening-hours and notice form. The form loads the store's notice from a StubServer
 * behind a loading dialog. It sends the traffic text to a rich-text editor screen and takes it
 * back as an activity result. Saving the form shows a confirm dialog that closes the screen. Saved
 * values land in the server's scenicNotices table, keyed by storeId, and reopening the form reads
 * them back. Store "11" already has a notice; the validation and failure tests switch to store
 * "12", which has no row until a save succeeds.
 */
package com.fy.art.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fy.art.R;
import com.fy.art.StandIn;
import com.fy.art.view.SureShowDialog;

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

import jp.wasabeef.richeditor.RichEditor;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpotManagerActivityTest {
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

    private static SpotManagerActivity open() throws Exception {
        SpotManagerActivity activity = Robolectric.buildActivity(SpotManagerActivity.class).setup().get();
        // Setup leaves a loading dialog up; once it is no longer showing, the load has ended,
        // whether it succeeded or failed.
        StandIn.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void editedInfoIsSavedAndShownOnReopening() throws Exception {
        SpotManagerActivity activity = open();
        View screen = activity.getWindow().getDecorView();
        assertEquals("周二至周日", text(screen, R.id.edt_weekTime_spotManagerAt));
        // The introduction field shows a filled-in marker rather than the HTML itself.
        assertEquals("已填写", text(screen, R.id.tvIntroduce_spotManagerAt));

        activity.findViewById(R.id.tvTrafficInfo_spotManagerAt).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The stored traffic HTML is handed to the editor as the "html" extra.
        assertEquals("<p>地铁2号线城南站</p>", request.intent.getStringExtra("html"));
        NewEditorActivity editor = Robolectric.buildActivity(NewEditorActivity.class, request.intent).setup().get();
        ((RichEditor) editor.findViewById(R.id.editor_newEditorAt)).setHtml("<p>公交 12 路城南站下车</p>");
        editor.findViewById(R.id.tvSave_newEditorAt).performClick();
        // Robolectric does not pass results between activities, so the editor's result code and
        // intent are given to receiveResult by hand. That call runs the form's result handling.
        shadowOf(activity).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        ((EditText) activity.findViewById(R.id.edt_dayTime_spotManagerAt)).setText("10:00-22:00");
        ((EditText) activity.findViewById(R.id.edt_remark_spotManagerAt)).setText("节假日照常开放");
        activity.findViewById(R.id.tvSave_spotManagerAt).performClick();
        // The save finishes in the background; a SureShowDialog becomes the latest dialog only
        // after the server has answered.
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SureShowDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("场馆信息编辑成功", text(done.getWindow().getDecorView(), R.id.message_sureShowDialog));
        done.findViewById(R.id.yes_sureShowDialog).performClick();
        assertTrue(activity.isFinishing());

        Map<String, Object> notice = StubServer.find(server.table("scenicNotices"), "storeId", 11);
        assertEquals("10:00-22:00", notice.get("dayOpenTime"));
        assertEquals("<p>公交 12 路城南站下车</p>", notice.get("traffic"));
        // This test never touches the facilities, so "3,9" is the value loaded from the server and
        // sent back unchanged.
        assertEquals("3,9", notice.get("facilities"));

        // A fresh activity rereads the notice, which shows the values came from the server and not
        // from the old screen's fields.
        SpotManagerActivity again = open();
        assertEquals("10:00-22:00", text(again.getWindow().getDecorView(), R.id.edt_dayTime_spotManagerAt));
        assertEquals("节假日照常开放", text(again.getWindow().getDecorView(), R.id.edt_remark_spotManagerAt));
        again.findViewById(R.id.tvTrafficInfo_spotManagerAt).performClick();
        assertEquals("<p>公交 12 路城南站下车</p>", shadowOf(again).getNextStartedActivityForResult().intent.getStringExtra("html"));
    }

    @Test
    public void openingHoursAreNeededBeforeSaving() throws Exception {
        // Signing in again with "12" before the screen opens overrides the "11" from setUp.
        StandIn.signIn(server, "12");
        SpotManagerActivity activity = open();
        // The checks run in field order, year then week then day, and each one stops the save with
        // its own toast.
        activity.findViewById(R.id.tvSave_spotManagerAt).performClick();
        assertEquals("请输入全年营业时间", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_yearTime_spotManagerAt)).setText("全年开放");
        activity.findViewById(R.id.tvSave_spotManagerAt).performClick();
        assertEquals("请输入一周营业时间", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_weekTime_spotManagerAt)).setText("周末");
        activity.findViewById(R.id.tvSave_spotManagerAt).performClick();
        assertEquals("请输入每日营业时间段", ShadowToast.getTextOfLatestToast());
        // After three refused saves there is still no row for store 12, so nothing was sent.
        assertEquals(null, StubServer.find(server.table("scenicNotices"), "storeId", 12));
    }

    @Test
    public void aFailedLoadClosesItsDialogAndSaysSo() throws Exception {
        // Setting the address before open() makes the initial load fail. open() still returns,
        // because its wait only needs the loading dialog to close.
        System.setProperty("fy.server", "http://127.0.0.1:1");
        open();
        assertEquals("网络异常，请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSavesAreShown() throws Exception {
        // Holds the address in use after setUp so it can be put back after the first failed save.
        String address = System.getProperty("fy.server");
        StandIn.signIn(server, "12");
        SpotManagerActivity activity = open();
        ((EditText) activity.findViewById(R.id.edt_yearTime_spotManagerAt)).setText("全年开放");
        ((EditText) activity.findViewById(R.id.edt_weekTime_spotManagerAt)).setText("周末");
        ((EditText) activity.findViewById(R.id.edt_dayTime_spotManagerAt)).setText("9:00-17:00");
        System.setProperty("fy.server", "http://127.0.0.1:1");
        activity.findViewById(R.id.tvSave_spotManagerAt).performClick();
        // The save's dialog closes on failure too, which is what this wait relies on.
        StandIn.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络异常，请求失败", ShadowToast.getTextOfLatestToast());

        // the times are stored; the network goes before the HTML save is sent
        int toasts = ShadowToast.shownToastCount();
        System.setProperty("fy.server", address);
        activity.findViewById(R.id.tvSave_spotManagerAt).performClick();
        // Waits at most 500 × 10 ms, about five seconds, for store 12's row to appear, which marks
        // the first request as done. Breaking the address any earlier could make that request fail
        // as well.
        for (int i = 0; i < 500 && StubServer.find(server.table("scenicNotices"), "storeId", 12) == null; i++) {
            Thread.sleep(10);
        }
        System.setProperty("fy.server", "http://127.0.0.1:1");
        // Counting toasts is needed because the latest toast already has the same failure text
        // from the first attempt.
        StandIn.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("网络异常，请求失败", ShadowToast.getTextOfLatestToast());
    }
}
