/*
 * Renames the store. The typed text is trimmed and checked to be non-empty, then posted as a form
 * to the address built from APIContent.getHeadLocal() and getUpdateStoreInfo(), together with the
 * session values read from the "user" preferences. The server's status becomes a toast, and the
 * screen stays open after success.
 */
package com.fy.art.ui.set;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.api.APIContent;
import com.fy.art.base.BaseActivity;
import com.fy.art.utils.HttpUtil;
import com.fy.art.utils.ProgressDialogUtil;
import com.fy.art.utils.ToastUtils;
import com.fy.art.view.ContainsEmojiEditText;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FixAliasActivity extends BaseActivity {

    private ImageView back, imgClear;
    private ContainsEmojiEditText edtName;
    private TextView tvSure;
    /**
     * Read in initView with empty-string defaults; storeId is sent as the form's id field.
     */
    private String userId,token,storeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.fix_alias_activity;
    }

    @Override
    public void initView() {
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        userId = preferences.getString("userid","");
        token = preferences.getString("usertoken","");
        storeId = preferences.getString("storeId","");

        back = findViewById(R.id.back_img_fixAliasAt);
        imgClear = findViewById(R.id.clear_img_fixAliasAt);
        tvSure = findViewById(R.id.next_tv_fixAliasAt);
        edtName = findViewById(R.id.edtName_fixAliasAt);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FixAliasActivity.this.finish();
            }
        });

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtName.setText("");
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, so a name like "  " shows the prompt and
                // sends nothing; the progress dialog opened here is dismissed by either request
                // callback.
                if (edtName.getText().toString().trim() != null && edtName.getText().toString().trim().length()>0){
                    ProgressDialogUtil.showProgressDialog(FixAliasActivity.this,"修改中……");
                    getUpdateName(edtName.getText().toString().trim());
                }else {
                    ToastUtils.showToast(FixAliasActivity.this,"请输入店铺名称");
                }
            }
        });
    }

    /**
     * Sends userId, token, id (the storeId) and the trimmed name as form fields.
     */
    private void getUpdateName(String name) {
        FormBody body = new FormBody.Builder()
                .add("userId",userId)
                .add("token",token)
                .add("id",storeId)
                .add("name",name)
                .build();
        HttpUtil.postAsynHttp(APIContent.getHeadLocal()+APIContent.getUpdateStoreInfo(), body, new HttpUtil.RequestCallBack() {
            @Override
            public void onFailure() {
                Log.i("getUpdateStoreInfoName","onFailure");
                ProgressDialogUtil.dismissProgressDialog();
                Toast.makeText(FixAliasActivity.this,"网络异常，请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                // Dismissed before parsing so a malformed reply still closes the progress dialog;
                // a JSONException is only printed and shows no toast.
                ProgressDialogUtil.dismissProgressDialog();
                Log.i("getUpdateStoreInfoName",response);
                try {
                    JSONObject object = new JSONObject(response);
                    String msg = object.optString("msg");
                    // Success only shows a toast; the screen is not closed, so the user can edit
                    // and save again.
                    if (object.optInt("status") == MyApplication.data_success){
                        ToastUtils.showToast(FixAliasActivity.this,"店铺名修改成功");
                    }else if (object.optInt("status") == MyApplication.data_error){
                        Toast.makeText(FixAliasActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                    }else if (object.optInt("status") == MyApplication.data_exception){
                        Toast.makeText(FixAliasActivity.this,"服务器异常，请稍候再试",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(FixAliasActivity.this,"未知错误",Toast.LENGTH_SHORT).show();
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Nothing is loaded up front; the only request is the save sent from getUpdateName.
     */
    @Override
    public void initData() {

    }
}
