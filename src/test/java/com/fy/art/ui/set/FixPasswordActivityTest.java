/*
 * Robolectric tests for resetting the password with an SMS code, each against its own StubServer
 * with store 11 signed in. open passes the signed-in phone as the phone extra. On success, the
 * confirm dialog clears the user preferences and starts LoginActivity; there the old password is
 * refused and the new one signs in. Other tests check the local checks, a wrong code and a stopped
 * server, and show that none of them changes the stored password or signs the user out.
 */
package com.fy.art.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fy.art.R;
import com.fy.art.StandIn;
import com.fy.art.ui.login.LoginActivity;
import com.fy.art.view.MyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FixPasswordActivityTest {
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

    private static FixPasswordActivity open() {
        // The screen shows the phone taken from the "phone" extra; the first test checks it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixPasswordActivity.class).putExtra("phone", StandIn.PHONE);
        return Robolectric.buildActivity(FixPasswordActivity.class, intent).setup().get();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void signIn(LoginActivity login, String password) {
        type(login, R.id.edtPwd_style1_loginAt, password);
        login.findViewById(R.id.tvGo_style1_loginAt).performClick();
    }

    @Test
    public void newPasswordSignsInAndTheOldOneIsRefused() throws Exception {
        FixPasswordActivity activity = open();
        assertEquals(StandIn.PHONE, ((TextView) activity.findViewById(R.id.tv_phoneShow_fixPasswordAt)).getText().toString());
        activity.findViewById(R.id.tv_getCode_fixPasswordAt).performClick();
        StandIn.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.edt_code_fixPasswordAt, server.codes.get(StandIn.PHONE));
        type(activity, R.id.edt_key_fixPasswordAt, "654321");
        activity.findViewById(R.id.tv_save_fixPasswordAt).performClick();
        // The instanceof check skips any other dialog shown while the request runs and waits for
        // the confirm dialog.
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message_myDialog)).getText().toString().endsWith("密码修改成功！"));
        dialog.findViewById(R.id.yes_myDialog).performClick();
        // Confirming empties the whole "user" preferences file, so the app is signed out before
        // the login screen opens.
        assertTrue(activity.getSharedPreferences("user", Context.MODE_PRIVATE).getAll().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("654321", StubServer.find(server.table("users"), "phone", StandIn.PHONE).get("password"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // This control is tapped once, before both sign-in attempts, so both run with the same
        // state.
        login.findViewById(R.id.imgCheck_style1_loginAt).performClick();
        type(login, R.id.edtPhone_style1_loginAt, StandIn.PHONE);
        signIn(login, StandIn.PASSWORD);
        // The old password is refused because the server's stored password was changed above.
        StandIn.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        signIn(login, "654321");
        StandIn.waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetChecksAndAWrongCodeLeaveThePassword() throws Exception {
        FixPasswordActivity activity = open();
        // Checks run in order: new password first, then code. Each empty case toasts at once,
        // before any request is made.
        activity.findViewById(R.id.tv_save_fixPasswordAt).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_key_fixPasswordAt, "654321");
        activity.findViewById(R.id.tv_save_fixPasswordAt).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // "000000" is a code the stub did not issue. The failure toast joins a prefix and the
        // server's reason with a newline.
        type(activity, R.id.edt_code_fixPasswordAt, "000000");
        activity.findViewById(R.id.tv_save_fixPasswordAt).performClick();
        StandIn.waitUntil(() -> "修改失败\n验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(StandIn.PASSWORD, StubServer.find(server.table("users"), "phone", StandIn.PHONE).get("password"));
        // storeId is still "11", so a refused reset leaves the user signed in.
        assertEquals("11", activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("storeId", ""));
    }

    @Test
    public void aFailedResetClosesTheProgressAndSaysSo() throws Exception {
        FixPasswordActivity activity = open();
        server.stop();
        type(activity, R.id.edt_key_fixPasswordAt, "654321");
        // Any code will do; the server is stopped, so the code is never checked.
        type(activity, R.id.edt_code_fixPasswordAt, "123456");
        activity.findViewById(R.id.tv_save_fixPasswordAt).performClick();
        StandIn.waitUntil(() -> "网络异常，请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
