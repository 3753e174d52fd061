/*
 * Shows the store's bound bank cards in a list and lets the user pick one or unbind one. initView
 * reads userid, usertoken and storeId from the "user" preferences, and initData sends them through
 * storeBindBank; a successful reply replaces mList and hands it to the adapter. Tapping a row
 * returns that card's id and a "cardNo-bankName" label to the caller with RESULT_OK and closes the
 * screen. A long press asks for confirmation, then calls unbindBank with the card's id and reloads
 * the list when the server reports success. The two tabs only recolor themselves and swap which
 * list the adapter shows.
 */
package com.fy.art.ui.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.MyBankShowAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.MyBankShowBean;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.ProgressDialogUtil;
import com.fy.art.utils.RetrofitClient;
import com.fy.art.view.MyDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardActivity extends BaseActivity implements View.OnClickListener{
    private ImageView imgAdd,imgBack;
    private TextView tvPrivate,tvPublic;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private MyBankShowAdapter adapter;
    /**
     * Cards from the last successful storeBindBank reply; adapter positions index into this list
     * both when a row is picked and when one is unbound.
     */
    private List<MyBankShowBean> mList = new ArrayList<>();
    /**
     * List handed to the adapter when the public tab is selected.
     */
    private List<MyBankShowBean> nList = new ArrayList<>();
    /**
     * Session values read from the "user" preferences in initView and sent with both requests
     * here; each defaults to an empty string when its key is absent.
     */
    private String userId,token,storeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.bank_card_activity;
    }

    @Override
    public void initView() {
        SharedPreferences preferences = getSharedPreferences("user",MODE_PRIVATE);
        userId = preferences.getString("userid","");
        token = preferences.getString("usertoken","");
        storeId = preferences.getString("storeId","");

        imgBack = findViewById(R.id.img_back_bankCardAt);
        imgAdd = findViewById(R.id.img_add_bankCardAt);
        tvPrivate = findViewById(R.id.tvPrivate_bankCardAt);
        tvPublic = findViewById(R.id.tvPublic_bankCardAt);

        mRecyclerView = findViewById(R.id.rv_bankCardAt);
        manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new MyBankShowAdapter(this);
        mRecyclerView.setAdapter(adapter);

        imgBack.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        tvPrivate.setOnClickListener(this);
        tvPublic.setOnClickListener(this);

        // Row callbacks from the adapter; position is used directly as an index into mList.
        adapter.setOnItemClickListener(new MyBankShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both extras are strings: for a card with id 7, number 6222 and bank name ABC,
                // bankId is "7" and bankName is "6222-ABC".
                Intent intent = new Intent();
                intent.putExtra("bankId",""+mList.get(position).getId());
                intent.putExtra("bankName",""+mList.get(position).getCardNo()+"-"+mList.get(position).getBank().getBankName());
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press does not unbind directly; it opens the confirmation dialog, and
                // toCancelBank runs only from its yes button.
                showNormalDialog(position);
            }
        });

    }

    /**
     * Loads the store's bound cards and needs the session fields set in initView; it is also
     * called from onRestart and after a successful unbind, so each call replaces the shown list
     * with the server's current one.
     */
    @Override
    public void initData() {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.getInstance();
        RetrofitClient.execute(apiService.storeBindBank(userId,token,storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("storeBindBank", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // A response body can be read only once, so the text is kept in mString for
                    // both logging and parsing.
                    String mString = value.string();
                    Log.i("storeBindBank", ""+mString);
                    JSONObject object = new JSONObject(mString);
                    String msg = object.optString("msg");
                    // Only a success status changes the list; the exception status and any other
                    // status show a toast and keep the current rows. msg falls back to an empty
                    // string when the reply has none.
                    if (object.optInt("status") == MyApplication.data_success){
                        JSONArray array = object.optJSONArray("data");
                        // A missing or empty data array clears mList so no stale cards remain;
                        // otherwise Gson builds a fresh list that replaces the old reference.
                        if (array != null && array.length() > 0){
                            mList = GsonUtil.jsonToList(array.toString(),MyBankShowBean.class);
                        }else {
                            mList.clear();
                        }
                        // Runs in both branches, so an emptied list is pushed to the adapter too.
                        initAdapter();
                    }else if (object.optInt("status") == MyApplication.data_exception){
                        Toast.makeText(BankCardActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(BankCardActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                    }

                }catch (IOException | JSONException e){
                    // A body read or parse failure is only printed; the list and views stay as
                    // they were.
                    e.printStackTrace();
                }
            }

            // Transport failures arrive here instead of onNext and leave the list unchanged.
            @Override
            public void onError(Throwable e) {

                Log.i("storeBindBank","onError");
                Toast.makeText(BankCardActivity.this,"网络异常，请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("storeBindBank","onComplete");
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from AddBankCardActivity: the list is loaded again so a new card shows.
        initData();
    }

    private void initAdapter() {
        adapter.setData(mList);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the add button starts AddBankCardActivity with startActivity,
        // not for a result.
        switch (v.getId()){
            case R.id.img_back_bankCardAt:
                finish();
                break;
            case R.id.img_add_bankCardAt:
                startActivity(new Intent(this,AddBankCardActivity.class));
                break;
            // Each tab highlights itself, dims the other and swaps the adapter's data without
            // sending a new request.
            case R.id.tvPrivate_bankCardAt:
                tvPrivate.setTextColor(ContextCompat.getColor(this,R.color.color_2e69fd));
                tvPublic.setTextColor(ContextCompat.getColor(this,R.color.colorBlack3));
                tvPrivate.setBackgroundResource(R.drawable.corner_cf5_r5_fill);
                tvPublic.setBackgroundResource(R.drawable.corner_white_r5_fill);
                adapter.setData(mList);
                break;
            case R.id.tvPublic_bankCardAt:
                tvPublic.setTextColor(ContextCompat.getColor(this,R.color.color_2e69fd));
                tvPrivate.setTextColor(ContextCompat.getColor(this,R.color.colorBlack3));
                tvPublic.setBackgroundResource(R.drawable.corner_cf5_r5_fill);
                tvPrivate.setBackgroundResource(R.drawable.corner_white_r5_fill);
                adapter.setData(nList);
                break;
        }
    }

    /**
     * The yes button opens the progress dialog before the request so that toCancelBank's callbacks
     * can dismiss it; the no button only closes this dialog.
     */
    private void showNormalDialog(final int pos) {
        final MyDialog myDialog = new MyDialog(this);
        myDialog.setTitle("解绑提示");
        myDialog.setMessage("是否要解绑该银行卡？");
        myDialog.setYesOnclickListener("确定",new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                ProgressDialogUtil.showProgressDialog(BankCardActivity.this,"请稍候…");
                toCancelBank(pos);
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("取消",new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Sends unbindBank with the id of the card at position in mList; on success it calls initData,
     * so the refreshed rows come from the server rather than from removing the row locally.
     */
    private void toCancelBank(int position) {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.getInstance();
        RetrofitClient.execute(apiService.unbindBank(userId,token,storeId,""+mList.get(position).getId()), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("unbindBank","onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                // Dismissed before parsing so the progress dialog closes even when reading or
                // parsing the body fails.
                ProgressDialogUtil.dismissProgressDialog();
                try {
                    String mString = value.string();
                    Log.i("unbindBank",""+mString);
                    JSONObject object = new JSONObject(mString);
                    String msg = object.optString("msg");
                    object.optJSONObject("data");
                    if (object.optInt("status") == MyApplication.data_success){
                        Toast.makeText(BankCardActivity.this,"解绑成功",Toast.LENGTH_SHORT).show();
                        initData();
                    }else if (object.optInt("status") == MyApplication.data_error){
                        Toast.makeText(BankCardActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                    }else if (object.optInt("status") == MyApplication.data_exception){
                        Toast.makeText(BankCardActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(BankCardActivity.this,"未知错误",Toast.LENGTH_SHORT).show();
                    }

                }catch (IOException | JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("unbindBank","onError");
                // The progress dialog opened by the yes button has to be closed here as well,
                // because onNext is not called when the transport fails.
                ProgressDialogUtil.dismissProgressDialog();
                Toast.makeText(BankCardActivity.this,"网络异常，请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("unbindBank","onComplete");
            }
        });
    }
}
