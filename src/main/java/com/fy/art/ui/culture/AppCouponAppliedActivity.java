/*
 * Shows a paged list fetched from the myLeagueCoupon endpoint for the stored user and store, with
 * status "1". initView reads userId, token and storeId from the "user" preferences, builds the
 * recycler view and adapter, and wires pull-to-refresh and load-more. initData and initDataMore
 * both depend on those fields and on mAdapter being set first. A refresh resets page to 1 and
 * replaces the adapter's list through initData. Load-more asks for the next page and passes it to
 * the adapter through initDataMore, and the page field is the state both paths share.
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
import com.fy.art.adapter.AppCouponApplyAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.AppCouponBean;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.RetrofitClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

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

/**
 * 已发券
 */
public class AppCouponAppliedActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private AppCouponApplyAdapter mAdapter;
    private LinearLayoutManager manager;
    private SmartRefreshLayout refreshLayout;
    private ImageView imgBack;
    private String userId;
    private String token;
    private String storeId;
    /**
     * Holds the first page as last returned by initData; each refresh replaces it rather than
     * appending to it.
     */
    private List<AppCouponBean> mList = new ArrayList<>();
    /**
     * Holds only the most recent load-more page, not the accumulated list.
     */
    private List<AppCouponBean> nList = new ArrayList<>();
    /**
     * One-based page number sent as text in every request; it starts at 1, so the first initData
     * asks for the first page.
     */
    private int page = 1;
    private String[] attr = {"0", "1", "5"};
    /**
     * Sent unchanged as the last request argument by both initData and initDataMore.
     */
    private String status = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.app_coupon_applied_activity;
    }

    @Override
    public void initView() {
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        // Missing preference keys yield empty strings, which are then sent as-is in the requests.
        userId = preferences.getString("userid", "");
        token = preferences.getString("usertoken", "");
        storeId = preferences.getString("storeId", "");
        refreshLayout = findViewById(R.id.refresh_appCouponAppliedAt);
        imgBack = findViewById(R.id.img_back_appCouponAppliedAt);
        mRecyclerView = findViewById(R.id.rv_appCouponAppliedAt);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the page first means a refresh always refetches page 1, and a later
                // load-more continues from page 2.
                page = 1;
                initData();
                // The 300 ms close is scheduled right after initData returns, without waiting for
                // the response callback.
                refreshLayout.finishRefresh(300);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The counter is raised before the request, and initDataMore lowers it again when
                // the page comes back empty or the request fails.
                page++;
                initDataMore();
            }
        });
        mAdapter = new AppCouponApplyAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        // The page is read when the request is built, so a refresh must reset it before calling
        // this method.
        Observable<ResponseBody> myLeagueCoupon = myApiService.myLeagueCoupon(userId, token, storeId, "" + page, status);
        RetrofitClient.execute(myLeagueCoupon, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("myLeagueCoupon", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    Log.i("myLeagueCoupon", "" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    String msg = jsonObject.optString("msg");
                    // optInt gives 0 when status is missing or not numeric; the result is compared
                    // against the MyApplication constants to choose the branch.
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        // Only a present data array replaces the list; if the key is absent, the
                        // adapter keeps what it showed.
                        if (dataArray != null) {
                            mList = GsonUtil.jsonToList(dataArray.toString(), AppCouponBean.class);
                            mAdapter.setData(mList);
                        }
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(AppCouponAppliedActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppCouponAppliedActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    // Read and parse errors are only printed, and the list stays as it was.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed refresh is only logged and shows no message to the user, unlike
                // initDataMore.
                Log.i("myLeagueCoupon", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("myLeagueCoupon", "onComplete");
            }
        });
    }

    private void initDataMore() {
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable<ResponseBody> myLeagueCoupon = myApiService.myLeagueCoupon(userId, token, storeId, "" + page, status);
        RetrofitClient.execute(myLeagueCoupon, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("myLeagueCouponM", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Closing the load-more indicator first means it stops on every response, whatever
                // the status or parse outcome.
                refreshLayout.finishLoadMore();
                try {
                    String str = responseBody.string();
                    Log.i("myLeagueCouponM", "" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    String msg = jsonObject.optString("msg");
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        // Unlike initData, an empty array here counts as the end of the list
                        // rather than as new data.
                        if (dataArray != null && dataArray.length() > 0) {
                            nList = GsonUtil.jsonToList(dataArray.toString(), AppCouponBean.class);
                            mAdapter.update(nList);
                        } else {
                            nList.clear();
                            // Undoing the increment keeps page on the last page that held data.
                            // For example, after page 2 loads, a load-more that gets an empty page
                            // 3 sets page back to 2, so the next attempt asks for page 3 again.
                            page -= 1;
                            Toast.makeText(AppCouponAppliedActivity.this, "已全部加载", Toast.LENGTH_SHORT).show();
                        }
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        // Server-reported failures also roll page back, so a retry requests the
                        // same page.
                        page -= 1;
                        Toast.makeText(AppCouponAppliedActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        page -= 1;
                        Toast.makeText(AppCouponAppliedActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("myLeagueCouponM", "onError");
                refreshLayout.finishLoadMore();
                // Network failures roll page back the same way and also close the indicator here,
                // because onNext never ran.
                page -= 1;
                Toast.makeText(AppCouponAppliedActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("myLeagueCouponM", "onComplete");
            }
        });
    }
}
