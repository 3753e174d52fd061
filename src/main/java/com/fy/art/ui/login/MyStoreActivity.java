/*
 * initView reads the user id and token from prefs "user" and wires the store list; initData then
 * either hands off to LoginActivity or fetches the stores. getStoreList refills mList in place,
 * the same list the adapter was built with, and both click callbacks index into it by position.
 * Activation goes from the dialog to toActivate and, on success, back to getStoreList so the
 * refreshed list is shown.
 */
package com.fy.art.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.MainActivity;
import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.StoreAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.MyStoreBean;
import com.fy.art.inner.OnItemClickListener;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.RetrofitClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. Logged out (MyApplication.isLoginFlag() false) it opens LoginActivity and closes;
 * logged in it lists the user's stores (store/getStoreListForApp). Picking a store keeps its id in
 * prefs "user" as "storeId" and opens MainActivity; a store's code label takes an activation code
 * (storeActivation/activateByAcode).
 */
public class MyStoreActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private StoreAdapter adapter;
    /**
     * Passed to StoreAdapter at construction and changed in place by getStoreList. Click handlers
     * read it at the position the adapter reports.
     */
    private List<MyStoreBean> mList = new ArrayList<>();
    private String userId, token;

    /**
     * Adds nothing to BaseActivity, which runs initView before initData, so the credentials are
     * loaded before any request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.my_store_activity;
    }

    @Override
    public void initView() {
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        // getStoreList and toActivate both send these values; a missing key sends an empty string.
        userId = preferences.getString("userid", "");
        token = preferences.getString("usertoken", "");
        recyclerView = findViewById(R.id.rv_myStoreAt);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StoreAdapter(this, mList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                // The id is stored as text, for example 12 becomes "12", and a null id would be
                // written as "null".
                editor.putString("storeId", "" + mList.get(position).getId());
                // commit blocks until the write finishes, so the saved id is in place before
                // MainActivity opens.
                editor.commit();
                startActivity(new Intent(MyStoreActivity.this, MainActivity.class));
                // Finishing drops the store picker, so Back from MainActivity does not come back
                // here.
                finish();
            }
        });
        adapter.setOnOpenClickListener(new StoreAdapter.OnOpenClickListener() {
            @Override
            public void onOpenClick(View view, int position) {
                askActivationCode(mList.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The adapter already exists on both branches, because initView ran first. A logged-out
        // user leaves without any request being made.
        if (!MyApplication.isLoginFlag()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            getStoreList();
        }
    }

    private void getStoreList() {
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(myApiService.getStoreList(userId, token), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("getStoreList", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    JSONObject obj = new JSONObject(value.string());
                    if (obj.optInt("status") == MyApplication.data_success) {
                        JSONArray array = obj.optJSONArray("data");
                        // The list is cleared only on success, so a failed reply keeps the stores
                        // already shown. A null data array leaves the list empty.
                        mList.clear();
                        if (array != null) {
                            mList.addAll(GsonUtil.jsonToList(array.toString(), MyStoreBean.class));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a status other than success, only the server's msg is shown and the
                        // list stays as it was.
                        Toast.makeText(MyStoreActivity.this, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    // Read and parse failures are only logged, and the current list stays.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures are only logged, with no toast, and the list stays as it was.
                Log.i("getStoreList", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("getStoreList", "onComplete");
            }
        });
    }

    /**
     * The EditText is built in code and captured by the positive button, which reads it only when
     * pressed. Cancel has a null listener and just closes the dialog.
     */
    private void askActivationCode(final MyStoreBean store) {
        final EditText edtCode = new EditText(this);
        edtCode.setHint("请输入激活码");
        new AlertDialog.Builder(this).setTitle("激活" + store.getName()).setView(edtCode)
                .setPositiveButton("激活", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so " AB12 " is sent as "AB12"; an empty code is still sent.
                        toActivate(store, edtCode.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void toActivate(MyStoreBean store, String code) {
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        // The store id goes out as text, the same form used for the saved storeId.
        RetrofitClient.execute(myApiService.getStoreActivate(userId, token, "" + store.getId(), code), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("getStoreActivate", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    JSONObject obj = new JSONObject(value.string());
                    if (obj.optInt("status") == MyApplication.data_success) {
                        Toast.makeText(MyStoreActivity.this, "激活成功", Toast.LENGTH_SHORT).show();
                        // Reloads the list so the store's new state shows without leaving the
                        // screen.
                        getStoreList();
                    } else {
                        Toast.makeText(MyStoreActivity.this, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed activation is only logged.
                Log.i("getStoreActivate", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("getStoreActivate", "onComplete");
            }
        });
    }
}
