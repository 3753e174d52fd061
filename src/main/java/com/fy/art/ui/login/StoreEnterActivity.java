/*
 * Collects a store application and the SMS code that confirms it. onClick builds the API service,
 * then either closes the screen, asks for a code, or submits the application. Both requests go
 * through send, which runs them with RetrofitClient.execute and shows a toast based on the reply's
 * status. Only a successful submission closes the screen; a successful code request leaves the
 * form open so the code can be typed in.
 */
package com.fy.art.ui.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.utils.MD5Utils;
import com.fy.art.utils.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store application from the login screen: one input per field of store/applyStoreNew, the
 * code sent to the mobile by user/sendLoginMsgCode.
 */
public class StoreEnterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    /**
     * The fields are read trimmed but otherwise unchecked, so an empty field is sent as an empty
     * string.
     */
    private EditText edtName, edtItemType, edtImgUrl, edtInviteCode, edtRegionId, edtPhone, edtCode;
    private TextView tvGetCode, tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.store_enter_activity;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_storeEnterAt);
        edtName = findViewById(R.id.edt_name_storeEnterAt);
        edtItemType = findViewById(R.id.edt_itemType_storeEnterAt);
        edtImgUrl = findViewById(R.id.edt_imgUrl_storeEnterAt);
        edtInviteCode = findViewById(R.id.edt_inviteCode_storeEnterAt);
        edtRegionId = findViewById(R.id.edt_regionId_storeEnterAt);
        edtPhone = findViewById(R.id.edt_phone_storeEnterAt);
        edtCode = findViewById(R.id.edt_code_storeEnterAt);
        tvGetCode = findViewById(R.id.tv_getCode_storeEnterAt);
        tvSubmit = findViewById(R.id.tv_submit_storeEnterAt);
        imgBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Built anew on every click, including the back arrow, which does not use it.
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        switch (v.getId()) {
            case R.id.img_back_storeEnterAt:
                finish();
                break;
            case R.id.tv_getCode_storeEnterAt:
                // The code request sends only the phone and the MD5 hex of a fixed string; close
                // is false so the form stays open for the code.
                send(myApiService.getLoginCode(text(edtPhone), MD5Utils.MD5("LMC")), "验证码已发送", false);
                break;
            case R.id.tv_submit_storeEnterAt:
                // The arguments follow getStoreToApply's parameter order, which puts the code
                // before the phone, so a reorder here would send the values in the wrong fields.
                send(myApiService.getStoreToApply(text(edtName), text(edtItemType), text(edtImgUrl), text(edtInviteCode),
                        text(edtRegionId), text(edtCode), text(edtPhone)), "申请已提交", true);
                break;
        }
    }

    /**
     * Trims surrounding spaces, so "  name " is sent as "name".
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** Sends the call; on success shows the given text (and closes the form when told), else the server's msg. */
    private void send(Observable<ResponseBody> call, final String done, final boolean close) {
        RetrofitClient.execute(call, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("storeEnter", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    JSONObject obj = new JSONObject(value.string());
                    // optInt reads a missing or non-numeric status as 0, so such a reply counts as
                    // success only if data_success is 0.
                    if (obj.optInt("status") == MyApplication.data_success) {
                        Toast.makeText(StoreEnterActivity.this, done, Toast.LENGTH_SHORT).show();
                        if (close) {
                            finish();
                        }
                    } else {
                        // optString gives "" when msg is absent, so the toast can be empty.
                        Toast.makeText(StoreEnterActivity.this, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    // An unreadable body or non-JSON text is only printed, and the user sees no
                    // toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged here, so the user gets no message.
                Log.i("storeEnter", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("storeEnter", "onComplete");
            }
        });
    }
}
