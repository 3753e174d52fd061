/*
 * Tests the settings tab of MainActivity: its rows, the real-name guard, leaving before the store
 * reply, the hotline image save, the cache clear and the version check. Each test signs in to
 * store 11 on a fresh StubServer. open then taps the bottom bar item and waits for the store name,
 * so the tab's data is in before rows are tapped. Tapped rows are checked through the intent they
 * start, or the dialog or toast they show.
 */
package com.fy.art.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fy.art.MainActivity;
import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.StandIn;
import com.fy.art.ui.set.BankCardActivity;
import com.fy.art.ui.set.FixAliasActivity;
import com.fy.art.ui.set.RealNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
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
     * Taps the tab by its label through MainScreen.tap, which climbs to the nearest clickable
     * parent of the matching text.
     */
    private static MainActivity open() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainScreen.tap(activity.findViewById(R.id.bottom_bar_mainAt), "设置");
        StandIn.waitUntil(() -> activity.findViewById(R.id.tvStoreName_settingFm) != null
                && "城南剧场".equals(MainScreen.text(activity.getWindow().getDecorView(), R.id.tvStoreName_settingFm)));
        shadowOf(activity).clearNextStartedActivities(); // the storage permission request
        return activity;
    }

    /**
     * Returns the intent the row started, or null when the row started nothing.
     */
    private static Intent tap(MainActivity activity, int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        // Set before opening so the real-name row treats the user as not yet verified and starts
        // RealNameActivity.
        MyApplication.selfUser.setIsRealname(0);
        MainActivity activity = open();
        assertEquals(BankCardActivity.class.getName(), tap(activity, R.id.layout_bank_settingFm).getComponent().getClassName());
        assertEquals(FixAliasActivity.class.getName(), tap(activity, R.id.layout_fixAlias_settingFm).getComponent().getClassName());
        Intent pwd = tap(activity, R.id.layout_fixPwd_settingFm);
        assertEquals("com.fy.art.ui.set.FixPasswordActivity", pwd.getComponent().getClassName());
        // The password screen gets the signed-in user's phone as an extra.
        assertEquals("13800000001", pwd.getStringExtra("phone"));
        assertEquals(RealNameActivity.class.getName(), tap(activity, R.id.layout_realName_settingFm).getComponent().getClassName());
        Intent store = tap(activity, R.id.layout_exist_settingFm);
        assertEquals("com.fy.art.ui.login.MyStoreActivity", store.getComponent().getClassName());
        // The flags must be exactly these two, so the store picker starts as a new task with the
        // old stack cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, store.getFlags());

        // Once verified, the same row starts no screen and shows a dialog instead.
        MyApplication.selfUser.setIsRealname(1);
        assertEquals(null, tap(activity, R.id.layout_realName_settingFm));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您已通过实名认证，请勿重复认证", MainScreen.text(dialog.getWindow().getDecorView(), R.id.message_myDialog));
        dialog.findViewById(R.id.yes_myDialog).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void leavingBeforeTheStoreArrives() throws Exception {
        // leaveEarly holds the server lock while the screen opens and is destroyed, then lets
        // replies arrive and fails if any callback threw.
        MainScreen.leaveEarly(server, () -> {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainScreen.tap(controller.get().findViewById(R.id.bottom_bar_mainAt), "设置");
            shadowOf(Looper.getMainLooper()).idle(); // the tab shows and sends its store info request
            // The controller is returned paused and stopped; leaveEarly then destroys it while the
            // store reply is still held.
            return controller.pause().stop();
        });
    }

    @Test
    public void hotlineImageCacheAndVersion() throws Exception {
        MainActivity activity = open();
        activity.findViewById(R.id.layout_hotLine_settingFm).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lays the dialog out
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave_keFuDialog).performClick();
        // Without storage permissions the save only shows the permission toast.
        assertEquals("请授予读取文件的权限", ShadowToast.getTextOfLatestToast());

        // Granting both permissions on the application lets the second save write the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.layout_hotLine_settingFm).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lays the dialog out
        Dialog hotline = ShadowDialog.getLatestDialog();
        hotline.findViewById(R.id.tvSave_keFuDialog).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(hotline.isShowing());
        // Saves go to the savedimages folder on external storage, and exactly one non-empty .jpg
        // must be there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "savedimages").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);

        File cached = new File(activity.getCacheDir(), "img/a.jpg");
        // mkdirs returns false for an existing folder, so this also asserts the cache had no img
        // folder beforehand.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        activity.findViewById(R.id.layout_clear_settingFm).performClick();
        assertEquals("清除完毕", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // The version row shows the up-to-date toast here, so no update path runs.
        activity.findViewById(R.id.layout_version_settingFm).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
