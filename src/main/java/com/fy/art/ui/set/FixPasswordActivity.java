/*
 * Resets the account password with an SMS code for the phone number passed in the "phone" extra.
 * The get-code button posts the phone and a derived timestamp to the message-code endpoint and
 * starts a 60-second countdown on a background thread. That thread reports each tick to handler,
 * so the button label changes on the main thread. The save button checks that the new password and
 * the code are both filled in, then posts phone, code and password. On success a dialog appears,
 * and either of its buttons clears the "user" preferences and restarts at LoginActivity in a new
 * task.
 */
package com.fy.art.ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.base.BaseActivity;
import com.fy.art.ui.login.LoginActivity;
import com.fy.art.utils.HttpUtil;
import com.fy.art.utils.ProgressDialogUtil;
import com.fy.art.view.MyDialog;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FixPasswordActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView tvSure,tvGetCode,tvPhoneShow,tvSendShow;
    private EditText edtCode,edtKey;
    private String telephone = "";
    /**
     * Countdown value shared by the worker thread in countDown, which decrements it, and handler,
     * which reads it for the label and resets it to 60 when the countdown ends.
     */
    private int seconds = 60;
    /**
     * Created with the activity on the main thread, so the worker's messages are handled there,
     * where views may be changed; -1 shows the remaining seconds, and -2 restores the label, makes
     * the button clickable and resets seconds so the next tap counts from 60 again.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1){
                tvGetCode.setText("重新发送（"+seconds+"）s");
            }else if (msg.what == -2){
                tvGetCode.setText("重新发送");
                tvGetCode.setClickable(true);
                seconds = 60;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.fix_password_activity;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // telephone stays empty when no extras are passed and becomes null if extras exist
            // without "phone"; getCode needs a numeric string here.
            telephone = bundle.getString("phone");
        }
        imgBack = findViewById(R.id.img_back_fixPasswordAt);
        tvSure = findViewById(R.id.tv_save_fixPasswordAt);
        tvGetCode = findViewById(R.id.tv_getCode_fixPasswordAt);
        tvPhoneShow = findViewById(R.id.tv_phoneShow_fixPasswordAt);
        tvSendShow = findViewById(R.id.tv_sendShow_fixPasswordAt);
        edtCode = findViewById(R.id.edt_code_fixPasswordAt);
        edtKey = findViewById(R.id.edt_key_fixPasswordAt);
        tvPhoneShow.setText(telephone);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request and the countdown start together, so the button is disabled even if
                // sending the code fails.
                getCode();
                countDown();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is checked before the code, and both checks ignore surrounding
                // whitespace.
                if (edtKey.getText().toString().trim().equals("")){
                    Toast.makeText(FixPasswordActivity.this,"请输入新密码",Toast.LENGTH_SHORT).show();
                }else if (edtCode.getText().toString().trim().equals("")){
                    Toast.makeText(FixPasswordActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else {
                    // The progress dialog opened here is closed by getReset's callbacks.
                    ProgressDialogUtil.showProgressDialog(FixPasswordActivity.this,1);
                    getReset();
                }
            }
        });

    }

    // Counts down once per second, then re-enables the resend button
    private void countDown() {
        // The button is disabled before the thread starts, so a second tap cannot start another
        // worker decrementing the same seconds field.
        tvGetCode.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass posts the current value, sleeps one second and then decrements:
                // starting at 60 the label shows 60, 59, down to 1, and once seconds reaches 0 the
                // loop exits and -2 is sent.
                while (seconds > 0) {
                    handler.sendEmptyMessage(-1);
                    if (seconds <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts that one-second wait short; the count still goes
                        // down.
                        e.printStackTrace();
                    }
                    seconds--;
                }
                handler.sendEmptyMessage(-2);
            }
        }).start();
    }

    private void getCode(){
        // The "timestamp" field is derived from the phone number: floor(sqrt(phone)) + 1519
        double aDouble = Double.parseDouble(telephone);
        double sqrt = Math.sqrt(aDouble);
        double floor = Math.floor(sqrt);
        double i = floor + 1519;
        // For telephone "10000": sqrt is 100, floor 100, plus 1519 gives 1619.0, and concatenating
        // a double sends "1619.0", including the .0.
        String timestamp = ""+i;
        FormBody body = new FormBody.Builder()
                .add("telephone",""+telephone)
                .add("timestamp",timestamp)
                .build();
        // The result is reported only as a toast; a network failure is just logged, and the
        // countdown keeps running in every case.
        HttpUtil.postAsynHttp("https://api.artstore.example/user/forget/msgcode", body, new HttpUtil.RequestCallBack() {
            @Override
            public void onFailure() {
                Log.i("getMsgCode","onFailure");
            }

            @Override
            public void onSuccess(String response) {
                Log.i("getMsgCode",response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("status") == MyApplication.data_success){
                        Toast.makeText(FixPasswordActivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(FixPasswordActivity.this,"验证码发送失败,请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(FixPasswordActivity.this,"验证码发送失败,请稍后再试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends telephone, msgCode and password as form fields; only a success status leads to the
     * dialog, and any other status shows the server's msg after a fixed prefix.
     */
    private void getReset(){
        FormBody body = new FormBody.Builder()
                .add("telephone",telephone)
                .add("msgCode",edtCode.getText().toString())
                .add("password",edtKey.getText().toString().trim())
                .build();
        HttpUtil.postAsynHttp("https://api.artstore.example/user/password/forget", body, new HttpUtil.RequestCallBack() {
            @Override
            public void onFailure() {
                Log.i("fixPwd","onFailure");
                ProgressDialogUtil.dismissProgressDialog();
                Toast.makeText(FixPasswordActivity.this,"网络异常，请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                Log.i("fixPwd",response);
                // Closed before parsing so the progress dialog also goes away when the reply is
                // not JSON.
                ProgressDialogUtil.dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    String msg = object.optString("msg");
                    if (object.optInt("status") == MyApplication.data_success){
                        showSuccessDialog();

                    }else {
                        Toast.makeText(FixPasswordActivity.this,"修改失败\n"+msg,Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(FixPasswordActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Both buttons dismiss the dialog and then call toExit, so closing it either way leads to the
     * login screen.
     */
    private void showSuccessDialog() {
        final MyDialog myDialog = new MyDialog(this);
        myDialog.setTitle("操作提示");
        myDialog.setMessage("演艺宝密码修改成功！");
        myDialog.setYesOnclickListener("确定",new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                myDialog.dismiss();
                toExit();
            }
        });
        myDialog.setNoOnclickListener("关闭",new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
                toExit();
            }
        });
        myDialog.show();
    }

    private void toExit() {
        // commit writes synchronously, so the preferences are cleared before LoginActivity starts;
        // clearing "user" removes every value stored there, including the userid, usertoken and
        // storeId that the other settings screens read.
        getSharedPreferences("user", MODE_PRIVATE).edit().clear().commit();
        // NEW_TASK with CLEAR_TASK removes the existing activities, this one included, so pressing
        // Back on the login screen cannot return here.
        startActivity(new Intent(FixPasswordActivity.this,LoginActivity.class)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Nothing is loaded up front; this screen sends requests only from its buttons.
     */
    @Override
    public void initData() {

    }
}
