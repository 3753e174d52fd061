/*
 * Fills in and publishes a show through the release form under Robolectric, against a StubServer
 * with store 11 signed in. The activities the form starts are answered by hand: the picture picker
 * and the uCrop screen with files the test writes, the editor by running NewEditorActivity itself,
 * and the date and time pickers through TicketManagerActivityTest.pick. What the form sent is read
 * back from the last row of the server's shows table. The first test then goes back to the list
 * and the detail screen to find the new show there. The other tests cover the form's own checks, a
 * server refusal followed by a retry, and failing poster uploads.
 */
package com.fy.art.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.StandIn;
import com.fy.art.view.MyDialog;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TicketReleaseActivityTest {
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
     * Gives the list an exact 1000 by 4000 size and lays it out so the row at the given position
     * has a view holder; every row helper goes through this before it reads or types.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView rv = activity.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Each ticket kind row has its own name, price and count fields; position is the adapter
     * position after any adds or deletes.
     */
    private static void fillKind(Activity activity, int position, String name, String price, String count) {
        View kind = row(activity, R.id.rv_ticketKind_ticketReleaseAt, position);
        type(kind, R.id.edtName_ticket_kind_show_item, name);
        type(kind, R.id.edtMoney_ticket_kind_show_item, price);
        type(kind, R.id.edtCount_ticket_kind_show_item, count);
    }

    /**
     * Writes a 60 by 40 PNG to the file and returns that same file, so the picker and crop answers
     * point at a real image that can be decoded.
     */
    private static File png(Activity activity, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The editor screen the release form started: the user writes the HTML and saves; the form gets its answer. */
    private static void editHtml(TicketReleaseActivity release, int viewId, String html) {
        release.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(release).getNextStartedActivityForResult();
        // The editor is built from the exact intent the form sent, so it receives whatever extras
        // the form put on it.
        NewEditorActivity editor = Robolectric.buildActivity(NewEditorActivity.class, request.intent).setup().get();
        ((RichEditor) editor.findViewById(R.id.editor_newEditorAt)).setHtml(html);
        editor.findViewById(R.id.tvSave_newEditorAt).performClick();
        assertTrue(editor.isFinishing());
        // Hands the editor's own result code and intent back under the original request, as the
        // system would when the editor finishes.
        shadowOf(release).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * A release adds its show to the end of the table, so the newest show is the last row.
     */
    private static Map<String, Object> lastShow(StubServer server) {
        List<Map<String, Object>> shows = server.table("shows");
        return shows.get(shows.size() - 1);
    }

    @Test
    public void aReleasedShowIsListedAndShownInDetail() throws Exception {
        TicketManagerActivity manager = Robolectric.buildActivity(TicketManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.rv_ticketManagerAt);
        // The list must finish its first load before the release button is used, so that the
        // reload after the result can be seen later.
        TicketManagerActivityTest.waitForRows(list, 10);
        manager.findViewById(R.id.tvRelease_ticketManagerAt).performClick();
        ShadowActivity.IntentForResult open = shadowOf(manager).getNextStartedActivityForResult();
        // The list starts the form with request code 202; the same request is answered at the end
        // to make the list reload.
        assertEquals(202, open.requestCode);
        TicketReleaseActivity release = Robolectric.buildActivity(TicketReleaseActivity.class, open.intent).setup().get();

        type(release.getWindow().getDecorView(), R.id.edtTitle_ticketReleaseAt, "秋夜音乐会");
        type(release.getWindow().getDecorView(), R.id.edtAddress_ticketReleaseAt, "城南剧场一号厅");
        type(release.getWindow().getDecorView(), R.id.edtLimitNum_ticketReleaseAt, "4");

        // poster: the picker answers with a picture, the crop screen with its output file
        release.findViewById(R.id.imgPoster_ticketReleaseAt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = png(release, new File(release.getCacheDir(), "picked.png"));
        // The picker answers with a file Uri for the picked image, and the form reacts by starting
        // the crop screen.
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The form chooses the crop output location itself; because the crop screen never runs,
        // the test writes the image there.
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        png(release, new File(output.getPath()));
        shadowOf(release).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // The dialog shown while the cropped poster is processed and uploaded must close before
        // the rest of the form is filled in.
        StandIn.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        release.findViewById(R.id.layout_chooseTimeTicketReleaseAt).performClick();
        TicketManagerActivityTest.pick(2025, 9, 1);
        TicketManagerActivityTest.pick(2025, 9, 3);
        // The start and end dates are picked in that order; only the end date is checked here.
        assertEquals("2025-09-03", text(release.getWindow().getDecorView(), R.id.tvEndTime_ticketReleaseAt));

        // performance times: the first row's time through the pickers, a second row with its admissions
        row(release, R.id.rv_timeEnter_ticketReleaseAt, 0).findViewById(R.id.tvTime_ticket_time_enter_item).performClick();
        // Tapping a row's time opens a date picker and then a time picker; the two answers
        // together give 2025-09-01 19:30.
        TicketManagerActivityTest.pick(2025, 9, 1);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(19, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2025-09-01 19:30", text(row(release, R.id.rv_timeEnter_ticketReleaseAt, 0), R.id.tvTime_ticket_time_enter_item));
        // Adding a time row appends it at position 1, and its admission count is then set through
        // the stock dialog.
        release.findViewById(R.id.layoutAddTime_ticketReleaseAt).performClick();
        row(release, R.id.rv_timeEnter_ticketReleaseAt, 1).findViewById(R.id.tvNum_ticket_time_enter_item).performClick();
        Dialog people = ShadowDialog.getLatestDialog();
        type(people.getWindow().getDecorView(), R.id.edtPeople_dialog_ticket_stock_show, "500");
        people.findViewById(R.id.tvSure_dialog_ticket_stock_show).performClick();
        assertEquals("500", text(row(release, R.id.rv_timeEnter_ticketReleaseAt, 1), R.id.tvNum_ticket_time_enter_item));

        fillKind(release, 0, "普通票", "120", "300");
        release.findViewById(R.id.layoutAddKind_ticketReleaseAt).performClick();
        fillKind(release, 1, "VIP票", "280", "50");
        release.findViewById(R.id.img_realNum_ticketReleaseAt).performClick();
        editHtml(release, R.id.tvTicketDetail_ticketReleaseAt, "<p>名家<b>演奏</b></p>");
        editHtml(release, R.id.tvTicketNotice_ticketReleaseAt, "<p>请提前入场</p>");
        // Once the editor has returned its HTML, the entry shows a filled-in label instead of the
        // HTML.
        assertEquals("已填写", text(release.getWindow().getDecorView(), R.id.tvTicketDetail_ticketReleaseAt));

        release.findViewById(R.id.tvCommit_ticketReleaseAt).performClick();
        // The result dialog is a MyDialog, so waiting for that type means waiting for the server's
        // answer to the publish.
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertEquals("演出发布成功", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message_myDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_myDialog).performClick();
        // Confirming the success dialog finishes the form with RESULT_OK, which is the result the
        // list needs before it reloads.
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
        assertTrue(release.isFinishing());

        Map<String, Object> show = lastShow(server);
        assertEquals("秋夜音乐会", show.get("title"));
        assertEquals("2", show.get("idsFlag"));
        // The stored poster value is a server file path, which shows the upload finished before
        // the publish.
        assertTrue(String.valueOf(show.get("posterImage")).contains("/files/"));
        List<Map<String, Object>> times = (List<Map<String, Object>>) show.get("times");
        // performTime is held as epoch milliseconds; parsing with the default time zone gives the
        // same number the form sent for the picked local time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2025-09-01 19:30").getTime(), times.get(0).get("performTime"));
        // The admission count is stored as the string that was typed, not as a number.
        assertEquals("500", times.get(1).get("performNums"));
        assertEquals(2, ((List<?>) show.get("tickets")).size());

        // back on the list: it reloads and shows the new show first; its detail shows what was sent
        shadowOf(manager).receiveResult(open.intent, shadowOf(release).getResultCode(), shadowOf(release).getResultIntent());
        StandIn.waitUntil(() -> "秋夜音乐会".equals(TicketManagerActivityTest.title(list, 0)));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TicketInfoActivity info = Robolectric.buildActivity(TicketInfoActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        StandIn.waitUntil(() -> text(info.getWindow().getDecorView(), R.id.tvTitle_ticketInfoAt).equals("秋夜音乐会"));
        assertEquals("2025-09-01 00:00", text(info.getWindow().getDecorView(), R.id.tvTime_ticketInfoAt));
        assertEquals("VIP票", text(row(info, R.id.rv_kind_ticketInfoAt, 1), R.id.tvName_ticket_info_kind_show));
        assertEquals("<p>名家<b>演奏</b></p>", ((RichEditor) info.findViewById(R.id.editor_detail_ticketInfoAt)).getHtml());
    }

    @Test
    public void theFormsChecksAndARetriedPublish() throws Exception {
        // Started without the list, so the form gets no request code and no extras.
        TicketReleaseActivity release = Robolectric.buildActivity(TicketReleaseActivity.class).setup().get();
        View screen = release.getWindow().getDecorView();

        release.findViewById(R.id.layout_chooseTimeTicketReleaseAt).performClick();
        TicketManagerActivityTest.pick(2025, 9, 3);
        TicketManagerActivityTest.pick(2025, 9, 1);
        assertEquals("结束时间应大于开始时间", ShadowToast.getTextOfLatestToast());
        // The refused range leaves the end date empty.
        assertEquals("", text(screen, R.id.tvEndTime_ticketReleaseAt));

        row(release, R.id.rv_timeEnter_ticketReleaseAt, 0).findViewById(R.id.tvNum_ticket_time_enter_item).performClick();
        Dialog people = ShadowDialog.getLatestDialog();
        // Confirming the stock dialog with no number shows a toast and leaves the dialog open; the
        // close icon then dismisses it.
        people.findViewById(R.id.tvSure_dialog_ticket_stock_show).performClick();
        assertEquals("请输入最大入园人数", ShadowToast.getTextOfLatestToast());
        assertTrue(people.isShowing());
        people.findViewById(R.id.img_close_dialog_ticket_stock_show).performClick();

        // a deleted kind leaves the screen and the body
        release.findViewById(R.id.layoutAddKind_ticketReleaseAt).performClick();
        // Two adds make three kind rows. Rows 1 and 2 are filled, then row 1 is deleted, so the
        // VIP row moves up to position 1.
        release.findViewById(R.id.layoutAddKind_ticketReleaseAt).performClick();
        fillKind(release, 1, "学生票", "60", "20");
        fillKind(release, 2, "VIP票", "280", "50");
        row(release, R.id.rv_ticketKind_ticketReleaseAt, 1).findViewById(R.id.imgDel_ticket_kind_show_item).performClick();
        assertEquals(2, ((RecyclerView) release.findViewById(R.id.rv_ticketKind_ticketReleaseAt)).getAdapter().getItemCount());
        assertEquals("VIP票", text(row(release, R.id.rv_ticketKind_ticketReleaseAt, 1), R.id.edtName_ticket_kind_show_item));
        // The count is changed after the delete to check that the moved row still writes to the
        // right kind: 40 instead of 50.
        type(row(release, R.id.rv_ticketKind_ticketReleaseAt, 1), R.id.edtCount_ticket_kind_show_item, "40");

        // the form sends what it has; the server refuses a show without a title, and a retry goes through
        int before = server.table("shows").size();
        // The table size taken just before the commit shows that a refused publish adds no row.
        release.findViewById(R.id.tvCommit_ticketReleaseAt).performClick();
        // The toast comes from the server's reply on another thread, so it has to be waited for.
        StandIn.waitUntil(() -> "请输入演出名称".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.table("shows").size());
        type(screen, R.id.edtTitle_ticketReleaseAt, "周末相声");
        // The dates are picked again because the earlier refused range left the end date empty.
        release.findViewById(R.id.layout_chooseTimeTicketReleaseAt).performClick();
        TicketManagerActivityTest.pick(2025, 9, 1);
        TicketManagerActivityTest.pick(2025, 9, 3);
        release.findViewById(R.id.tvCommit_ticketReleaseAt).performClick();
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);

        Map<String, Object> show = lastShow(server);
        assertEquals("周末相声", show.get("title"));
        Map<String, Object> time = ((List<Map<String, Object>>) show.get("times")).get(0);
        // The first time row was never set, so this is the time the form sends for a row nobody
        // touched.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2021-10-10 08:00").getTime(), time.get("performTime"));
        List<Map<String, Object>> tickets = (List<Map<String, Object>>) show.get("tickets");
        assertEquals(2, tickets.size());
        assertEquals("VIP票", tickets.get(1).get("ticketName"));
        // The server's table holds the count as a Long, so it is compared with 40L; an int 40
        // would not be equal to it.
        assertEquals(40L, tickets.get(1).get("ticketNum"));
    }

    /** Picks a picture; the crop screen answers with its output file, written or not; waits for the dialog to close. */
    private static void cropPoster(TicketReleaseActivity release, boolean written) throws Exception {
        release.findViewById(R.id.imgPoster_ticketReleaseAt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        File picked = png(release, new File(release.getCacheDir(), "picked.png"));
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(release).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // When written is false the output file never exists, so compressing the cropped image
        // fails.
        if (written) {
            png(release, new File(output.getPath()));
        }
        shadowOf(release).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // Both failure paths must still close the progress dialog, and this waits for that.
        StandIn.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedPostersCloseTheirDialogAndOddNumbersAreTaken() throws Exception {
        TicketReleaseActivity release = Robolectric.buildActivity(TicketReleaseActivity.class).setup().get();
        cropPoster(release, false); // nothing to compress
        // The compression toast is matched by its prefix because more text follows the fixed
        // opening.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片压缩异常"));
        // With the address pointed at the refused port 1, compression succeeds and then the upload
        // fails.
        System.setProperty("fy.server", "http://127.0.0.1:1");
        cropPoster(release, true); // the upload fails
        assertEquals("网络异常，请求失败", ShadowToast.getTextOfLatestToast());

        // Types a price of "." and an 11-digit count, which is larger than Integer.MAX_VALUE
        // (2147483647); the price field keeps the "." as typed.
        fillKind(release, 0, "普通票", ".", "12345678901");
        assertEquals(".", text(row(release, R.id.rv_ticketKind_ticketReleaseAt, 0), R.id.edtMoney_ticket_kind_show_item));
    }
}
