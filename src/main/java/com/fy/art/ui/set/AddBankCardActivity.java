/*
 * Binds a bank card to the signed-in user's store. initView reads the user id, token and store id
 * from the "user" preferences (empty strings when absent) and wires the views. initData loads the
 * bank choices, and chooseBank lists them and keeps the pick in bank. The code button posts
 * through HttpUtil, and the confirm button, once every field is filled, shows a progress dialog
 * and calls toBindBank; its reply closes the dialog and, on success, the screen. All three
 * requests carry the same three ids.
 */
package com.fy.art.ui.set;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.api.APIContent;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.MyBankShowBean;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.HttpUtil;
import com.fy.art.utils.ProgressDialogUtil;
import com.fy.art.utils.RetrofitClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a bank card to the store: the bank picked from getAllBankList, the holder, the card
 * number, and the phone with the code that sendAddBankCardMsgCode sends to it.
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvBank, tvGetCode, tvSure;
    private EditText edtUser, edtCardNo, edtPhone, edtCode;
    /**
     * Starts empty so chooseBank can open before the bank list arrives, showing no rows; a
     * successful reply replaces the whole list.
     */
    private List<MyBankShowBean.BankBean> bankList = new ArrayList<>();
    /**
     * Stays null until a row is picked; the confirm button refuses to submit while it is null.
     */
    private MyBankShowBean.BankBean bank;
    private String userId, token, storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.add_bank_card_activity;
    }

    @Override
    public void initView() {
        // initData and the click handlers send these ids, so they are loaded here together with
        // the views.
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        userId = preferences.getString("userid", "");
        token = preferences.getString("usertoken", "");
        storeId = preferences.getString("storeId", "");

        imgBack = findViewById(R.id.img_back_addBankAt);
        tvBank = findViewById(R.id.tvBank_addBankAt);
        edtUser = findViewById(R.id.edtUser_addBankAt);
        edtCardNo = findViewById(R.id.edtCardNo_addBankAt);
        edtPhone = findViewById(R.id.edtPhone_addBankAt);
        edtCode = findViewById(R.id.edtCode_addBankAt);
        tvGetCode = findViewById(R.id.tvGetCode_addBankAt);
        tvSure = findViewById(R.id.tvSure_addBankAt);

        imgBack.setOnClickListener(this);
        tvBank.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void initData() {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(apiService.storeBankList(userId, token, storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("storeBankList", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    JSONObject object = new JSONObject(value.string());
                    if (object.optInt("status") == MyApplication.data_success) {
                        JSONArray array = object.optJSONArray("data");
                        // A success reply without a data array keeps the current list, which is
                        // empty at first.
                        if (array != null) {
                            // Gson maps each array element to one BankBean, in array order.
                            bankList = GsonUtil.jsonToList(array.toString(), MyBankShowBean.BankBean.class);
                        }
                    } else {
                        // Any other status shows the server's msg, and the list stays as it was.
                        Toast.makeText(AddBankCardActivity.this, "" + object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("storeBankList", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("storeBankList", "onComplete");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_addBankAt:
                finish();
                break;
            case R.id.tvBank_addBankAt:
                chooseBank();
                break;
            case R.id.tvGetCode_addBankAt:
                // Only the phone is checked before a code is requested; the code goes to the
                // trimmed number typed at that moment.
                if (edtPhone.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    getCode(edtPhone.getText().toString().trim());
                }
                break;
            case R.id.tvSure_addBankAt:
                // The checks run in order, bank first and then the four text fields, so one tap
                // shows at most one toast.
                if (bank == null) {
                    Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show();
                } else if (edtUser.getText().toString().trim().equals("")
                        || edtCardNo.getText().toString().trim().equals("")
                        || edtPhone.getText().toString().trim().equals("")
                        || edtCode.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请填写完整的银行卡信息", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog opens before the request; both onNext and onError in toBindBank
                    // close it.
                    ProgressDialogUtil.showProgressDialog(this, "请稍候…");
                    toBindBank();
                }
                break;
        }
    }

    private void chooseBank() {
        // The names keep bankList's order, so the dialog's row index maps straight back: tapping
        // the second row gives which = 1 and bankList.get(1).
        String[] names = new String[bankList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = bankList.get(i).getBankName();
        }
        // With an empty list, the dialog shows the title and no rows.
        new AlertDialog.Builder(this).setTitle("选择开户银行").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bank = bankList.get(which);
                tvBank.setText(bank.getBankName());
            }
        }).show();
    }

    /**
     * Sends a form POST through HttpUtil, not Retrofit; HttpUtil runs the callbacks on the main
     * thread, so the toasts can be shown directly.
     */
    private void getCode(String phone) {
        FormBody body = new FormBody.Builder()
                .add("userId", userId)
                .add("token", token)
                .add("storeId", storeId)
                .add("telephone", phone)
                .build();
        HttpUtil.postAsynHttp(APIContent.getHeadLocal() + APIContent.getBindCode(), body, new HttpUtil.RequestCallBack() {
            @Override
            public void onFailure() {
                // Reached when the request itself fails, for example with no network, not when the
                // server refuses.
                Toast.makeText(AddBankCardActivity.this, "验证码发送失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A refused request shows the server's msg instead of the sent notice.
                    if (object.optInt("status") == MyApplication.data_success) {
                        Toast.makeText(AddBankCardActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AddBankCardActivity.this, "" + object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Nothing to clean up here, because the code request opens no progress dialog.
            @Override
            public void onFinish() {

            }
        });
    }

    private void toBindBank() {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        // The bank id is turned into text with "" +, and the fields are read again at call time,
        // so the same trimmed values that passed the checks are sent.
        RetrofitClient.execute(apiService.bindBank(userId, token, storeId, "" + bank.getId(),
                edtUser.getText().toString().trim(), edtCardNo.getText().toString().trim(),
                edtPhone.getText().toString().trim(), edtCode.getText().toString().trim()), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("bindBank", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                // Closed before the body is parsed, so the dialog goes away whatever the reply
                // holds.
                ProgressDialogUtil.dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(value.string());
                    if (object.optInt("status") == MyApplication.data_success) {
                        Toast.makeText(AddBankCardActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (object.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(AddBankCardActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AddBankCardActivity.this, "" + object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    // A body that cannot be read or parsed is only printed; the dialog is already
                    // closed, and no toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is closed here too, so a network failure does not leave it hanging.
                ProgressDialogUtil.dismissProgressDialog();
                Toast.makeText(AddBankCardActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                // Only logs; the reply has already been handled in onNext.
                Log.i("bindBank", "onComplete");
            }
        });
    }
}
