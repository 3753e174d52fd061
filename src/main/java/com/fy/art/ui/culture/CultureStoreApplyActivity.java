/*
 * Shows a vertical list of CultureShowBean rows for the store saved in the "user" preferences.
 * initView reads the user id, token and store id from those preferences and attaches an empty
 * CultureBenefitAdapter to the RecyclerView. initData then sends those three values to
 * cultureEventShow, parses the raw JSON reply by hand and passes the resulting list to the adapter
 * through initAdapter. The request uses the fields that initView fills, so initView has to run
 * before initData. Item taps are received but do nothing.
 */
package com.fy.art.ui.culture;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.CultureBenefitAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.CultureShowBean;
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

public class CultureStoreApplyActivity extends BaseActivity {
    /**
     * Filled in initView, and each defaults to "" when its key is missing; the request sends the
     * values unchanged.
     */
    private String userId;
    private String token;
    private String storeId;
    private ImageView imgBack;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private CultureBenefitAdapter mAdapter;
    /**
     * Replaced by the parsed list on success, or cleared when the reply has no rows, and then
     * pushed to the adapter.
     */
    private List<CultureShowBean> mList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.culture_store_apply_activity;
    }

    @Override
    public void initView() {
        // Private "user" preferences file; the keys read are userid, usertoken and storeId.
        SharedPreferences preferences=getSharedPreferences("user",MODE_PRIVATE);
        userId=preferences.getString("userid","");
        token=preferences.getString("usertoken","");
        storeId=preferences.getString("storeId","");

        imgBack=findViewById(R.id.img_back_cultureStoreApplyAt);

        mRecyclerView=findViewById(R.id.rv_cultureStoreApplyAt);
        manager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts without data; rows only appear once initData's response reaches
        // initAdapter.
        mAdapter=new CultureBenefitAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        imgBack.setOnClickListener(new V_ImgBack());
    }

    class V_ImgBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    @Override
    public void initData() {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(apiService.cultureEventShow(userId, token,storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("myLeagueCoupon", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String str = null;
                try {
                    str = responseBody.string();
                    Log.i("myLeagueCoupon", "" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    String message = jsonObject.optString("msg");
                    // The status is checked against MyApplication.data_success first;
                    // data_exception gets a fixed server-error toast, and any other status shows
                    // the server's msg text.
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        JSONArray jsonArray= jsonObject.optJSONArray("data");
                        // A missing data key (optJSONArray gives null) and an empty array are both
                        // treated as no rows, so the list is cleared and the adapter is still
                        // refreshed to show nothing.
                        if(jsonArray!=null&&jsonArray.length()>0){
                            mList= GsonUtil.jsonToList(jsonArray.toString(),CultureShowBean.class);
                        }else{
                            mList.clear();
                        }
                        initAdapter();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CultureStoreApplyActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CultureStoreApplyActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("myLeagueCoupon", "onError");
                Toast.makeText(CultureStoreApplyActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("myLeagueCoupon", "onComplete");
            }
        });
    }

    private void initAdapter() {
        // Hands the current mList to the adapter; it is reached only after a success status.
        mAdapter.setData(mList);
    }


}
