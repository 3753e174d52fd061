/*
 * Exercises LoginActivity and the two screens it links to under Robolectric, against a StubServer
 * that each test starts through StandIn.start and stops afterwards. The tests click real views by
 * id and fill EditTexts. Replies come back asynchronously, so they wait on a condition through
 * StandIn.waitUntil before asserting on toasts, started activities or the "user"
 * SharedPreferences. Codes that the server texts are read back from server.codes. Stored records
 * are read back through server.table, so each test checks both what the UI shows and what the
 * server kept.
 */
package com.fy.art.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fy.art.R;
import com.fy.art.StandIn;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A fresh server per test, so tables, issued tokens and texted codes never carry over between
     * tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Replaces the whole text of the EditText with the given id; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Gives the resource id the ImageView's drawable was loaded from, so tick and eye icons can be
     * compared with R.mipmap ids.
     */
    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String next(Activity activity) {
        // Robolectric hands out each started intent once, so a second call without a new start
        // returns null and this helper returns null too.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** After a login: the toast, the store list opened, and the session the server issued kept in prefs. */
    private void assertSignedIn(LoginActivity activity) throws Exception {
        // Finishing is the last visible step of a successful login, so prefs and the started
        // intent are checked only after it.
        StandIn.waitUntil(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyStoreActivity.class.getName(), next(activity));
        SharedPreferences prefs = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // The token is read from the server's own users row, so the check holds whatever token the
        // server generated for this run.
        Map<String, Object> user = StubServer.find(server.table("users"), "phone", StandIn.PHONE);
        // The ids and the user type are compared as strings because the activity keeps them with
        // putString; an absent key reads as the empty default.
        assertEquals("1", prefs.getString("userid", ""));
        assertEquals(user.get("token"), prefs.getString("usertoken", ""));
        assertEquals("2", prefs.getString("userType", ""));
    }

    @Test
    public void passwordLoginOpensTheStoreList() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The agreement must be ticked first; without it the login button only shows the agreement
        // toast, as loginChecksStopBadInput shows.
        activity.findViewById(R.id.imgCheck_style1_loginAt).performClick();
        type(activity, R.id.edtPhone_style1_loginAt, StandIn.PHONE);
        type(activity, R.id.edtPwd_style1_loginAt, StandIn.PASSWORD);
        activity.findViewById(R.id.tvGo_style1_loginAt).performClick();
        assertSignedIn(activity);
    }

    @Test
    public void codeLoginWithTheTextedCode() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The method link on style 1 switches to style 2, the code-login layout with its own
        // phone, code and tick views.
        activity.findViewById(R.id.tvMethod_style1_loginAt).performClick();
        type(activity, R.id.edtPhone_style2_loginAt, StandIn.PHONE);
        TextView getCode = activity.findViewById(R.id.tv_getCode_loginAt);
        getCode.performClick();
        // The button text turns into a resend countdown only after the server has accepted the
        // request, so this wait also covers the request.
        StandIn.waitUntil(() -> getCode.getText().toString().startsWith("重新发送（"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // While counting down the button takes no taps, so a second code cannot be requested
        // mid-countdown.
        assertFalse(getCode.isClickable());
        // The code is read from what the server recorded as texted to this phone, not from any
        // fixed value.
        type(activity, R.id.edtCode_style2_loginAt, server.codes.get(StandIn.PHONE));
        activity.findViewById(R.id.imgCheck_style2_loginAt).performClick();
        activity.findViewById(R.id.tvGo_style2_loginAt).performClick();
        assertSignedIn(activity);
        // The server drops the code once it is used, so the same code cannot log in twice.
        assertNull(server.codes.get(StandIn.PHONE));
    }

    @Test
    public void stylesAgreementTickPasswordEyeAndClearButtons() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        View style1 = activity.findViewById(R.id.layoutLogin_style1_loginAt);
        View style2 = activity.findViewById(R.id.layoutLogin_style2_loginAt);
        // Style 1 is the layout shown at start; style 2 begins hidden.
        assertEquals(View.GONE, style2.getVisibility());
        activity.findViewById(R.id.tvMethod_style1_loginAt).performClick();
        assertEquals(View.GONE, style1.getVisibility());
        assertEquals(View.VISIBLE, style2.getVisibility());
        activity.findViewById(R.id.tvMethod_style2_loginAt).performClick();
        assertEquals(View.VISIBLE, style1.getVisibility());
        assertEquals(View.GONE, style2.getVisibility());

        // Ticking on style 2 also shows style 1 as ticked, so both layouts share one agreement
        // state; the tap on style 1 below then clears both.
        activity.findViewById(R.id.imgCheck_style2_loginAt).performClick();
        assertEquals(R.mipmap.check_ed, image(activity, R.id.imgCheck_style1_loginAt));
        assertEquals(R.mipmap.check_ed, image(activity, R.id.imgCheck_style2_loginAt));
        activity.findViewById(R.id.imgCheck_style1_loginAt).performClick();
        assertEquals(R.mipmap.check_un, image(activity, R.id.imgCheck_style2_loginAt));

        EditText pwd = activity.findViewById(R.id.edtPwd_style1_loginAt);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each eye tap flips between masked and plain text and swaps the icon; two taps bring back
        // the masked state.
        activity.findViewById(R.id.imgEyes_style1_loginAt).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.mipmap.eyes_open, image(activity, R.id.imgEyes_style1_loginAt));
        activity.findViewById(R.id.imgEyes_style1_loginAt).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Both phone fields get distinct text so each clear button can be shown to empty only its
        // own field.
        type(activity, R.id.edtPhone_style1_loginAt, "138");
        type(activity, R.id.edtPhone_style2_loginAt, "139");
        activity.findViewById(R.id.imgClear_style1_loginAt).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.edtPhone_style1_loginAt)).getText().toString());
        assertEquals("139", ((EditText) activity.findViewById(R.id.edtPhone_style2_loginAt)).getText().toString());
        activity.findViewById(R.id.imgClear_style2_loginAt).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.edtPhone_style2_loginAt)).getText().toString());
    }

    @Test
    public void agreementLinkShowsThePageTheServerServes() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The agreement row opens StoreActivateRuleActivity; the intent is then replayed into a
        // real instance of that page.
        activity.findViewById(R.id.layout_agreement1_loginAt).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreActivateRuleActivity.class.getName(), intent.getComponent().getClassName());
        StoreActivateRuleActivity page = Robolectric.buildActivity(StoreActivateRuleActivity.class, intent).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.tv_title_ruleAt)).getText().toString().endsWith("用户协议及隐私政策"));
        // The WebView's URL is built on the stub server's port, so the page comes from the local
        // server and not from a remote host.
        String url = shadowOf((WebView) page.findViewById(R.id.web_ruleAt)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + server.port() + "/html/performPolicy.html", url);
        // The page is fetched synchronously on the test thread to prove the server really serves
        // that URL with the heading.
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html.contains("<h1>用户协议及隐私政策</h1>"));
    }

    @Test
    public void storeApplicationIsRecorded() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The store-entry row opens StoreEnterActivity, which is then built from the captured
        // intent like the agreement page.
        login.findViewById(R.id.layout_storeEnter_loginAt).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(StoreEnterActivity.class.getName(), intent.getComponent().getClassName());
        StoreEnterActivity form = Robolectric.buildActivity(StoreEnterActivity.class, intent).setup().get();
        type(form, R.id.edt_name_storeEnterAt, "北城小剧场");
        type(form, R.id.edt_itemType_storeEnterAt, "演出");
        // The form's image field takes a URL string; the server stores it under the key imgurl.
        type(form, R.id.edt_imgUrl_storeEnterAt, "http://img.example/licence.png");
        type(form, R.id.edt_inviteCode_storeEnterAt, "INV01");
        type(form, R.id.edt_regionId_storeEnterAt, "320300");
        type(form, R.id.edt_phone_storeEnterAt, "13900000009");
        form.findViewById(R.id.tv_getCode_storeEnterAt).performClick();
        // Submission needs a texted code, so the test waits for the sent toast before reading the
        // code back from server.codes.
        StandIn.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.edt_code_storeEnterAt, server.codes.get("13900000009"));
        form.findViewById(R.id.tv_submit_storeEnterAt).performClick();
        StandIn.waitUntil(form::isFinishing);
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        // Row 0 is the first application, which holds because each test starts with a fresh
        // server; the asserts map each form field to its stored key.
        Map<String, Object> apply = server.table("storeApplies").get(0);
        assertEquals("北城小剧场", apply.get("applyName"));
        assertEquals("演出", apply.get("itemType"));
        assertEquals("http://img.example/licence.png", apply.get("imgurl"));
        assertEquals("INV01", apply.get("inviteCode"));
        assertEquals("320300", apply.get("regionId"));
        assertEquals("13900000009", apply.get("userMobile"));
    }

    @Test
    public void loginChecksStopBadInput() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The checks run in a fixed order: agreement, then phone, then password, then the server's
        // answer; each tap here meets exactly one of them.
        activity.findViewById(R.id.tvGo_style1_loginAt).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("需阅读并同意《"));
        activity.findViewById(R.id.imgCheck_style1_loginAt).performClick();
        activity.findViewById(R.id.tvGo_style1_loginAt).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edtPhone_style1_loginAt, StandIn.PHONE);
        activity.findViewById(R.id.tvGo_style1_loginAt).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A password the server does not accept for this phone, so the failure comes from the
        // server reply rather than a local check.
        type(activity, R.id.edtPwd_style1_loginAt, "654321");
        activity.findViewById(R.id.tvGo_style1_loginAt).performClick();
        StandIn.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The agreement tick is shared with style 2, so the code-login checks below start at the
        // phone field.
        activity.findViewById(R.id.tvMethod_style1_loginAt).performClick();
        activity.findViewById(R.id.tv_getCode_loginAt).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // The phone is now filled but the code is empty, so the local code check fires before any
        // request.
        type(activity, R.id.edtPhone_style2_loginAt, StandIn.PHONE);
        activity.findViewById(R.id.tvGo_style2_loginAt).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Six zeros is not the texted code, so the server refuses it and the wait ends on that
        // toast.
        type(activity, R.id.edtCode_style2_loginAt, "000000");
        activity.findViewById(R.id.tvGo_style2_loginAt).performClick();
        StandIn.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        // No intent was consumed earlier in this test, so null proves that no attempt opened any
        // screen.
        assertNull(next(activity));
        assertEquals("", activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userid", ""));
    }
}
