/*
 * Runs a login screen with two forms that swap in place: one takes a phone number and password,
 * the other a phone number and SMS code, and both depend on one shared agreement checkbox.
 * initView binds the widgets and sets every listener. A submit tap checks the input and calls
 * toLogin1 or toLogin2, which post it through RetrofitClient. On a success status they save the
 * user id, token and type in the "user" SharedPreferences, fill MyApplication.selfUser and open
 * MyStoreActivity. Requesting a code calls toGetCode, which then starts countDown, whose
 * background thread and the main-thread handler share the counter i to update the button text.
 */
package com.fy.art.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.api.APIContent;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.utils.MD5Utils;
import com.fy.art.utils.RetrofitClient;
import com.fy.art.utils.VersionUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout and view setup come from BaseActivity's hooks overridden below; this class never
 * calls intiLayout, initView or initData itself.
 */
public class LoginActivity extends BaseActivity {
    private EditText edtPhone, edtPhone2, edtPwd, edtCode;
    private TextView tvGo1, tvGo2, tvChangeStyle1, tvChangeStyle2, tvClear1, tvClear2, tvGetCode;
    private ImageView imgEyes, imgCheck1, imgCheck2, imgClear1, imgClear2;
    private LinearLayout layoutStyle1, layoutStyle2, layoutStoreEnter, layoutAgreement1, layoutAgreement2;
    /**
     * Starts false so edtPwd begins masked; the eye listener flips this flag together with the
     * transformation and icon so the next tap reverses them.
     */
    private boolean isShowPassword = false;
    private int localVersionCode, latestVersionCode;//localVersionCode 本地Apk版本号   latestVersionCode 最新版本号
    private String appUrl;//获取最新版本下载地址
    /**
     * Set to 1 by the link shown on the code form and 2 by the link on the password form, matching
     * whichever layout is visible.
     */
    private int LOGIN_STYLE = 1;//登录样式，默认第一种
    /**
     * Shared by both forms: either check icon flips it and repaints both icons, and both submit
     * buttons refuse to send anything while it is false.
     */
    private boolean isAgree = false;//用户协议是否同意
    private static String[] PERMISSIONS_STORAGE = {//相关存储
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        // Every id looked up in initView has to exist in this layout, since the listeners are
        // attached without null checks.
        return R.layout.login_activity;
    }

    @Override
    public void initData() {


    }

    @Override
    public void initView() {
        // Ids ending in style1 belong to the password form and style2 to the code form; the code
        // button, store entry and agreement links sit outside that pairing.
        edtPhone = findViewById(R.id.edtPhone_style1_loginAt);
        edtPhone2 = findViewById(R.id.edtPhone_style2_loginAt);
        edtPwd = findViewById(R.id.edtPwd_style1_loginAt);
        edtCode = findViewById(R.id.edtCode_style2_loginAt);
        tvGo1 = findViewById(R.id.tvGo_style1_loginAt);
        tvGo2 = findViewById(R.id.tvGo_style2_loginAt);
        tvChangeStyle1 = findViewById(R.id.tvMethod_style1_loginAt);
        tvChangeStyle2 = findViewById(R.id.tvMethod_style2_loginAt);
        layoutStyle1 = findViewById(R.id.layoutLogin_style1_loginAt);
        layoutStyle2 = findViewById(R.id.layoutLogin_style2_loginAt);
        imgCheck1 = findViewById(R.id.imgCheck_style1_loginAt);
        imgCheck2 = findViewById(R.id.imgCheck_style2_loginAt);
        imgClear1 = findViewById(R.id.imgClear_style1_loginAt);
        imgClear2 = findViewById(R.id.imgClear_style2_loginAt);
        imgEyes = findViewById(R.id.imgEyes_style1_loginAt);
        tvGetCode = findViewById(R.id.tv_getCode_loginAt);
        layoutStoreEnter = findViewById(R.id.layout_storeEnter_loginAt);
        layoutAgreement1 = findViewById(R.id.layout_agreement1_loginAt);
        layoutAgreement2 = findViewById(R.id.layout_agreement2_loginAt);

        localVersionCode = VersionUtils.getVersionCode(this);

        imgClear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone fields have clear icons; password and code text stays until
                // edited or the screen closes.
                edtPhone.setText("");
            }
        });
        imgClear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtPhone2.setText("");
            }
        });
        imgEyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visible means HideReturnsTransformationMethod, which shows the typed characters;
                // masking goes back through PasswordTransformationMethod.
                if (isShowPassword) {
                    edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgEyes.setImageResource(R.mipmap.eyes_close);
                    isShowPassword = false;
                } else {
                    edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgEyes.setImageResource(R.mipmap.eyes_open);
                    isShowPassword = true;
                }
            }
        });
        tvGo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (agreement, then phone, then password), so only the first
                // failure is shown; input of only spaces trims to "" and counts as empty.
                if (!isAgree) {
                    Toast.makeText(LoginActivity.this, "需阅读并同意《演艺宝用户协议》", Toast.LENGTH_LONG).show();
                } else if (edtPhone.getText().toString().trim().equals("") || TextUtils.isEmpty(edtPhone.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (edtPwd.getText().toString().trim().equals("") || TextUtils.isEmpty(edtPwd.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    toLogin1();
                }
            }
        });
        tvGo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the password form; the code is only checked for being non-blank,
                // not for its length or digits.
                if (!isAgree) {
                    Toast.makeText(LoginActivity.this, "需阅读并同意《演艺宝用户协议》", Toast.LENGTH_LONG).show();
                } else if (edtPhone2.getText().toString().trim().equals("") || TextUtils.isEmpty(edtPhone2.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (edtCode.getText().toString().trim().equals("") || TextUtils.isEmpty(edtCode.getText().toString().trim())) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    toLogin2();
                }
            }
        });
        imgCheck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repainting both icons keeps the agreement shown correctly on whichever form the
                // user switches to later.
                if (isAgree) {
                    imgCheck1.setImageResource(R.mipmap.check_un);
                    imgCheck2.setImageResource(R.mipmap.check_un);
                    isAgree = false;
                } else {
                    imgCheck1.setImageResource(R.mipmap.check_ed);
                    imgCheck2.setImageResource(R.mipmap.check_ed);
                    isAgree = true;
                }
            }
        });
        imgCheck2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgree) {
                    imgCheck1.setImageResource(R.mipmap.check_un);
                    imgCheck2.setImageResource(R.mipmap.check_un);
                    isAgree = false;
                } else {
                    imgCheck1.setImageResource(R.mipmap.check_ed);
                    imgCheck2.setImageResource(R.mipmap.check_ed);
                    isAgree = true;
                }
            }
        });
        tvChangeStyle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding a form with GONE keeps the text in its fields, so switching back shows
                // what was typed before.
                LOGIN_STYLE = 2;
                layoutStyle2.setVisibility(View.VISIBLE);
                layoutStyle1.setVisibility(View.GONE);
            }
        });
        tvChangeStyle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOGIN_STYLE = 1;
                layoutStyle1.setVisibility(View.VISIBLE);
                layoutStyle2.setVisibility(View.GONE);
            }
        });
        //样式修改
        layoutStyle1.setVisibility(View.VISIBLE);
        // The screen opens on the password form, which matches LOGIN_STYLE's default of 1.
        layoutStyle2.setVisibility(View.GONE);

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length test is the one that decides here: a phone that trims to empty shows
                // the toast and no request is sent.
                if (edtPhone2.getText().toString().trim() != null && edtPhone2.getText().toString().trim().length() > 0) {
                    toGetCode();
                } else {
                    Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //申请成为演员入口
        layoutStoreEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens StoreEnterActivity with no extras; the login screen stays on the back
                // stack beneath it.
                Intent intent = new Intent(LoginActivity.this, StoreEnterActivity.class);
                startActivity(intent);
            }
        });

        //协议
        layoutAgreement1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement links start the same screen with the agreement address from
                // APIContent under "url" and a fixed title under "title"; the receiving activity
                // must use these two keys.
                Intent intent = new Intent(LoginActivity.this, StoreActivateRuleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", APIContent.getUserAgreement());
                bundle.putString("title", "演艺宝用户协议及隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        layoutAgreement2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, StoreActivateRuleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", APIContent.getUserAgreement());
                bundle.putString("title", "演艺宝用户协议及隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 账号密码方式登录
     */
    private void toLogin1() {

        // Sends the trimmed phone, the trimmed password and an empty third argument; no hashing of
        // the password happens in this class.
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(myApiService.userLogin(edtPhone.getText().toString().trim(), "" + edtPwd.getText().toString().trim(), ""), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("userLogin", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // string() reads the whole body; an I/O or JSON parse failure ends in the
                    // generic server error toast instead of a login.
                    String json = value.string();
                    JSONObject obj = new JSONObject(json);
                    String msg = obj.optString("msg");
                    int status = obj.optInt("status");
                    // Any status other than MyApplication.data_success shows the server's msg; if
                    // msg is absent optString yields "", so the toast is empty.
                    if (status == MyApplication.data_success) {
                        // Missing fields inside data and user fall back to "" for strings and 0
                        // for ints through optString and optInt.
                        JSONObject objData = obj.optJSONObject("data");
                        String token = objData.optString("token");
                        String userType = objData.optString("userType");
                        JSONObject objUser = objData.optJSONObject("user");
                        int id = objUser.optInt("id");//用户id
                        String alias = objUser.optString("alias");
                        String phone = objUser.optString("phone");
                        String headImgurl = objUser.optString("headImgurl");
                        int isRealname = objUser.optInt("isRealname");//是否实名认证
                        int sex = objUser.optInt("sex");
                        int rentState = objUser.optInt("rentState");//是否出租
                        int voicePrompt = objUser.optInt("voicePrompt");//是否接受语音提示

                        //登录成功 用户信息缓存到本地
                        SharedPreferences.Editor editor = LoginActivity.this.getSharedPreferences("user", MODE_PRIVATE).edit();
                        // The id is stored as text, e.g. 42 becomes "42"; only these three keys
                        // persist, while the profile fields below live in MyApplication.selfUser
                        // memory only.
                        editor.putString("userid", id + "");
                        editor.putString("usertoken", token);
                        editor.putString("userType", userType);
                        // commit writes synchronously, so the saved login is on disk before
                        // MyStoreActivity starts.
                        editor.commit();//提交修改
                        MyApplication.setLoginFlag(true);
                        MyApplication.selfUser.setAlias(alias);
                        MyApplication.selfUser.setPhone(phone);
                        MyApplication.selfUser.setHeadImgurl(headImgurl);
                        MyApplication.selfUser.setIsRealname(isRealname);
                        MyApplication.selfUser.setSex(sex);
                        MyApplication.selfUser.setRentState(rentState);
                        MyApplication.selfUser.setVoicePrompt(voicePrompt);

                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        //跳转所在页面
                        Intent intent = new Intent(LoginActivity.this, MyStoreActivity.class);
                        startActivity(intent);
                        // finish removes the login screen, so pressing back from MyStoreActivity
                        // does not return to it.
                        finish();

                    } else {
                        Toast.makeText(LoginActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("userLogin", "onError");
                // Transport failures end here with a toast and no retry; the user has to tap the
                // button again.
                Toast.makeText(LoginActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("getData2", "onComplete");
            }
        });
    }

    /**
     * 根据验证码登录
     */
    private void toLogin2() {

        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        // Same flow as toLogin1 but sending edtCode; the parsing and storing below duplicate
        // toLogin1, so a change to the stored keys or profile fields has to be made in both.
        RetrofitClient.execute(myApiService.userLoginCode(edtPhone2.getText().toString().trim(), "" + edtCode.getText().toString().trim(), ""), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("userLoginCode", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // The body is read and parsed exactly as in toLogin1, and the same error toast
                    // covers I/O and JSON failures.
                    String json = value.string();
                    JSONObject obj = new JSONObject(json);
                    String msg = obj.optString("msg");
                    int status = obj.optInt("status");
                    if (status == MyApplication.data_success) {
                        JSONObject objData = obj.optJSONObject("data");
                        String token = objData.optString("token");
                        String userType = objData.optString("userType");
                        JSONObject objUser = objData.optJSONObject("user");
                        int id = objUser.optInt("id");//用户id
                        String alias = objUser.optString("alias");
                        String phone = objUser.optString("phone");
                        String headImgurl = objUser.optString("headImgurl");
                        int isRealname = objUser.optInt("isRealname");//是否实名认证
                        int sex = objUser.optInt("sex");
                        int rentState = objUser.optInt("rentState");//是否出租
                        int voicePrompt = objUser.optInt("voicePrompt");//是否接受语音提示

                        //登录成功 用户信息缓存到本地
                        SharedPreferences.Editor editor = LoginActivity.this.getSharedPreferences("user", MODE_PRIVATE).edit();
                        // Writes the same "user" keys as the password login, so later screens read
                        // one format whichever form was used.
                        editor.putString("userid", id + "");
                        editor.putString("usertoken", token);
                        editor.putString("userType", userType);
                        editor.commit();//提交修改
                        MyApplication.setLoginFlag(true);
                        MyApplication.selfUser.setAlias(alias);
                        MyApplication.selfUser.setPhone(phone);
                        MyApplication.selfUser.setHeadImgurl(headImgurl);
                        MyApplication.selfUser.setIsRealname(isRealname);
                        MyApplication.selfUser.setSex(sex);
                        MyApplication.selfUser.setRentState(rentState);
                        MyApplication.selfUser.setVoicePrompt(voicePrompt);

                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        //跳转所在页面
                        Intent intent = new Intent(LoginActivity.this, MyStoreActivity.class);
                        startActivity(intent);
                        // The login screen is closed after success here as well.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("userLoginCode", "onError");
                // A network failure leaves the entered phone and code in place for another try.
                Toast.makeText(LoginActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("userLoginCode", "onComplete");
            }
        });
    }


    /**
     * 刷新验证码按钮的倒计时文字
     */

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message -1 shows the current value of i as the remaining seconds; -2 restores the
            // plain text, enables the button again and resets i to 60 for the next request.
            if (msg.what == -1) {
                tvGetCode.setText("重新发送（" + i + "）s");
            } else if (msg.what == -2) {
                tvGetCode.setText("重新发送");
                tvGetCode.setClickable(true);
                i = 60;
            }
        }
    };

    /**
     * Remaining seconds, shared by the countdown thread that decreases it and the handler that
     * displays and resets it.
     */
    private int i = 60;
    /**
     * Kept as a field so onDestroy can interrupt the thread while it sleeps.
     */
    private Thread countDownThread;

    /**
     * 获取验证码
     */
    private void toGetCode() {

        String userMobile = edtPhone2.getText().toString().trim();
        // The sign sent with the phone is the MD5Utils digest of a fixed constant, so it is the
        // same for every number.
        String sign = MD5Utils.MD5("LMC");
        // Disabled before the request so repeated taps cannot send more requests; onError or the
        // end of the countdown turns it back on.
        tvGetCode.setClickable(false);
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(myApiService.getLoginCode(userMobile, sign), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("userLogin", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    // The raw reply is logged before parsing, so a malformed body is still visible
                    // in the log.
                    Log.i("initCode", json);

                    JSONObject obj = new JSONObject(json);
                    int status = obj.optInt("status");
                    // The toast reports whether the server accepted the request; the code itself
                    // arrives by SMS and is never read here.
                    if (status == MyApplication.data_success) {
                        Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every reply that reaches onNext, including a failure status or an
                // unparseable body, so the button stays locked for the full countdown in those
                // cases too.
                countDown();
            }

            @Override
            public void onError(Throwable e) {
                Log.i("userLogin", "onError");
                Toast.makeText(LoginActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
                // On a network error the button is enabled again at once, with no countdown.
                tvGetCode.setClickable(true);
            }

            @Override
            public void onComplete() {
                Log.i("getData2", "onComplete");
            }
        });

    }

    /**
     * 倒计时
     */
    private void countDown() {
        // Clickability was already turned off in toGetCode; setting it here again keeps countDown
        // correct if it is called from anywhere else.
        tvGetCode.setClickable(false);
        countDownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Trace from i = 60: post -1 (shows 60), sleep one second, i becomes 59; after the
                // post that shows 1 and its sleep, i reaches 0, the loop ends and -2 is posted,
                // about 60 seconds in all.
                while (i > 0) {
                    handler.sendEmptyMessage(-1);
                    if (i <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;// 页面已关闭，停止倒计时
                    }
                    i--;
                }
                // Posted only when the loop ends normally; the interrupted path returns earlier
                // and leaves the button as it is.
                handler.sendEmptyMessage(-2);
            }
        });
        countDownThread.start();
    }

    @Override
    protected void onDestroy() {
        // interrupt wakes the sleeping thread so it returns early, and
        // removeCallbacksAndMessages(null) drops queued -1 and -2 messages so no text update
        // reaches the views after destruction.
        super.onDestroy();
        if (countDownThread != null) {
            countDownThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
    }

}
