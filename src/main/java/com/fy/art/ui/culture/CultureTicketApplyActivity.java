/*
 * Shows a store's ticket-coupon applications: a horizontal strip of coupon types on top and a
 * vertical list of tickets for the selected type below. initView reads the user id, token and
 * store id from the "user" preferences, then newTab fetches the types. When any types exist, the
 * first type's couponManagerId is sent through model.getData, whose reply comes back to success or
 * failure because this class is the ResultCallBack. Tapping a different tab repeats that request
 * with its own id. mList, tList, couponManagerId and MY_POS are shared between the network
 * callbacks and the tab listener, and each load builds a new adapter rather than updating the old
 * one.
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
import com.fy.art.adapter.MyCultureTicketAdapter;
import com.fy.art.adapter.TopTabAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.CouponApplyBean;
import com.fy.art.bean.CultureTicketBean;
import com.fy.art.model.CulturePerformShowModel;
import com.fy.art.model.CulturePerformShowModelImpl;
import com.fy.art.model.ResultCallBack;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//内容管理的参演券申请
public class CultureTicketApplyActivity extends BaseActivity implements ResultCallBack{

    private RecyclerView mRecyclerView,tRecyclerView;//参演券、顶部
    /**
     * Tickets of the selected coupon type; each parse assigns a whole new list here, so the ticket
     * adapter is rebuilt around it.
     */
    private List<CultureTicketBean> mList=new ArrayList<>();
    /**
     * Coupon types returned by newTab; tab position n maps to tList.get(n), which is where the tab
     * listener reads its id.
     */
    private List<CouponApplyBean> tList=new ArrayList<>();
    private MyCultureTicketAdapter mAdapter;
    private TopTabAdapter tAdapter;
    private LinearLayoutManager manager,managerTop;
    private ImageView imgBack;
    private String userId,token,storeId;
    private int pageNum=1;

    /**
     * Index of the selected tab. It starts at 0 because newTab loads the first type's tickets by
     * itself, so a first tap on tab 0 sends nothing.
     */
    private int MY_POS=0;

    private CulturePerformShowModel model;
    /**
     * Id of the coupon type whose tickets are shown; it is passed as the last argument of
     * model.getData.
     */
    private String couponManagerId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.culture_ticket_apply_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Missing keys fall back to empty strings, and these are sent to the server unchanged.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        userId= sp.getString("userid","");
        token= sp.getString("usertoken","");
        storeId=sp.getString("storeId","");  //商家Id
        imgBack=findViewById(R.id.img_back_cultureTicketApplyAt);
        mRecyclerView=findViewById(R.id.rv_cultureTicketApplyAt);
        tRecyclerView=findViewById(R.id.rvTop_cultureTicketApplyAt);
        manager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        managerTop=new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(manager);
        tRecyclerView.setLayoutManager(managerTop);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The model is created before newTab runs because that request's reply calls
        // model.getData.
        model=new CulturePerformShowModelImpl();
        newTab();
    }
    private void newTab(){
        MyApiService  apiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable observable = apiService.successCultureApply(userId,token, storeId);
        RetrofitClient.getInstance().execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("successCultureApply", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.i("successCultureApply", "" + json);
                    JSONObject object = new JSONObject(json);
                    String msg = object.optString("msg");
                    // On success, a non-empty array becomes the tab list and the first tab's
                    // tickets are requested. An empty or missing array clears both lists and shows
                    // an empty ticket list.
                    if (object.optInt("status") == MyApplication.data_success) {
                        JSONArray array = object.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            tList=GsonUtil.jsonToList(array.toString(),CouponApplyBean.class);
                            // Example: with types [A, B], A's id is loaded, which matches MY_POS
                            // starting at 0.
                            couponManagerId=""+tList.get(0).getCouponManagerId();
                            model.getData(CultureTicketApplyActivity.this,userId, token, storeId,couponManagerId);

                        } else {
                          tList.clear();
                          mList.clear();
                          initAdapter();
                        }
                       // The tab strip is rebuilt in both branches, so an empty reply also
                       // replaces any tabs shown before.
                       initTopAdapter();
                    } else if (object.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CultureTicketApplyActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CultureTicketApplyActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("successCultureApply", "onError");
                Toast.makeText(CultureTicketApplyActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("successCultureApply", "onComplete");
            }
        });
    }
    private void initTopAdapter(){
        tAdapter=new TopTabAdapter(this,tList);
        tRecyclerView.setAdapter(tAdapter);
        tAdapter.setOnItemClickListener(new TopTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the tab that is already selected sends no request.
                if (MY_POS!=position){
                    // This assigns a fresh list; success then clears and refills mList before the
                    // ticket adapter is rebuilt.
                    mList=new ArrayList<>();
                    couponManagerId=""+tList.get(position).getCouponManagerId();
                    model.getData(CultureTicketApplyActivity.this,userId, token, storeId,couponManagerId);
                    // The highlight and MY_POS change at once, before the reply arrives.
                    tAdapter.setSelectedPosition(position);
                    MY_POS=position;
                }

            }
        });
    }

    /**
     * Requests one page of tickets for the store with no coupon type, sending the page number as a
     * string. A non-empty reply replaces mList, an empty one clears it, and the list adapter is
     * rebuilt in either case.
     */
    private void getData(int page){
        MyApiService  apiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable observable = apiService.myTicketCouponApply(userId,token, storeId,page+"");
        RetrofitClient.getInstance().execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("myTicketCouponApply", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.i("myTicketCouponApply", "" + json);
                    JSONObject object = new JSONObject(json);
                    String msg = object.optString("msg");
                    if (object.optInt("status") == MyApplication.data_success) {
                        JSONArray array = object.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                           mList=GsonUtil.jsonToList(array.toString(),CultureTicketBean.class);
                        } else {
                            mList.clear();
                        }
                        initAdapter();
                    } else if (object.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CultureTicketApplyActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CultureTicketApplyActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Unlike in newTab, a failed request here is only logged and shows no toast.
                Log.i("myTicketCouponApply", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("storeBindBank", "onComplete");
            }
        });
    }
    /**
     * Wraps the current mList in a new adapter each time instead of notifying the old one.
     */
    private void initAdapter(){
        mAdapter=new MyCultureTicketAdapter(CultureTicketApplyActivity.this,mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void success(String json) {
        // mList is cleared before the status is checked, so an error status leaves it empty while
        // only a toast appears. A success with no data shows an empty list.
        mList.clear();
        try {
            Log.i("myTicketCouponApply2", "" + json);
            JSONObject object = new JSONObject(json);
            String msg = object.optString("msg");
            int code = object.optInt("status");
            if (object.optInt("status") == MyApplication.data_success) {
                JSONArray array = object.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    mList=GsonUtil.jsonToList(array.toString(),CultureTicketBean.class);
                }
                initAdapter();
            } else if (code == MyApplication.data_exception) {
                Toast.makeText(this, "服务器异常", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The ticket request of model.getData() failed; the list keeps what it showed.
     */
    @Override
    public void failure(Throwable e) {
        // The message is the same one newTab's onError shows for a failed tab request.
        Toast.makeText(this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
    }
}
