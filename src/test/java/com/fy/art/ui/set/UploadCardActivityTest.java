/*
 * Robolectric tests for the photo step of real-name checks, against a StubServer with store 11
 * signed in and storage permissions granted. pick taps one of the three photo slots, answers the
 * recorded ACTION_GET_CONTENT request with a file Uri to a freshly written PNG, and waits until
 * the latest dialog closes. Confirming with all three photos uploads them, marks the user verified
 * both in MyApplication.selfUser and on the server, and ends with result 1001. Confirming while
 * any slot lacks a compressed photo shows a toast and sends nothing.
 */
package com.fy.art.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.StandIn;
import com.fy.art.view.MyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadCardActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, "11");
        // Both storage permissions are granted before any test, so the photo taps run with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the photo, then answers the picker with a small PNG the way Android returns a pick. */
    private static void pick(UploadCardActivity activity, int viewId, String name) throws Exception {
        activity.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // Writes a real 40 by 30 PNG to the cache dir so there is an image to decode and compress,
        // and returns it as the data Uri of a pick result.
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Waits for the latest dialog to close, so the next step sees the slot after its photo has
        // been handled.
        StandIn.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void threePhotosAreUploadedAndTheUserIsVerified() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UploadCardActivity.class)
                .putExtra("name", "王建国").putExtra("card", "11010119900307123X");
        UploadCardActivity activity = Robolectric.buildActivity(UploadCardActivity.class, start).setup().get();

        pick(activity, R.id.imgCard_one_uploadCardAt, "front.png");
        pick(activity, R.id.imgCard_two_uploadCardAt, "back.png");
        pick(activity, R.id.imgCard_three_uploadCardAt, "hold.png");
        activity.findViewById(R.id.tvSure_uploadCardAt).performClick();
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);

        // The in-memory selfUser is updated too, not just the server's users table.
        assertEquals(1, MyApplication.selfUser.getIsRealname());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的实名信息已提交 \n 请耐心等待审核",
                ((TextView) dialog.findViewById(R.id.message_myDialog)).getText().toString());
        dialog.findViewById(R.id.yes_myDialog).performClick();
        // 1001 is the result code RealNameActivity treats as done.
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        assertEquals(1, StubServer.find(server.table("users"), "id", 1).get("isRealname"));
        Map<String, Object> record = server.table("identities").get(0);
        assertEquals("王建国", record.get("realName"));
        assertEquals("11010119900307123X", record.get("cardNo"));
        // The stored hold image is a path containing "/files/", which shows the photo was uploaded
        // and not stored inline.
        assertTrue(String.valueOf(record.get("holdImage")).contains("/files/"));
    }

    @Test
    public void confirmWaitsForThreeCompressedPhotos() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UploadCardActivity.class)
                .putExtra("name", "王建国").putExtra("card", "11010119900307123X");
        UploadCardActivity activity = Robolectric.buildActivity(UploadCardActivity.class, start).setup().get();
        activity.findViewById(R.id.tvSure_uploadCardAt).performClick();
        assertEquals("请选择身份证正反面及手持身份证图片", ShadowToast.getTextOfLatestToast());

        pick(activity, R.id.imgCard_one_uploadCardAt, "front.png");
        pick(activity, R.id.imgCard_two_uploadCardAt, "back.png");
        pick(activity, R.id.imgCard_three_uploadCardAt, "hold.png");
        // gone.png is never written, so this pick cannot be compressed, and it replaces the good
        // front photo picked above.
        activity.findViewById(R.id.imgCard_one_uploadCardAt).performClick(); // a front that fails to compress
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(activity.getCacheDir(), "gone.png"))));
        StandIn.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.tvSure_uploadCardAt).performClick();
        // Confirm is still refused after the failed front pick, and the identities table stays
        // empty, so no upload was made.
        assertEquals("请选择身份证正反面及手持身份证图片", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("identities").isEmpty());
    }
}
