/*
 * Pages through the store's money changes with a SmartRefreshLayout. Pull-to-refresh resets page
 * to 1, load-more increments it, and both call getData, whose reply either replaces or extends the
 * list. initView reads the credentials from prefs "user" and fires the first load, so initData is
 * empty. The listeners and the reply handlers share page, and the handlers roll it back when a
 * later page is empty or fails, so the next load-more asks for that page again.
 */
package com.fy.art.ui.home;

import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.StoreMoneyAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.StoreMoneyBean;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.RetrofitClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资金明细: every change of the store's money (getPerformStoreDepositList, all types), page by page.
 */
public class StoreMoneyShowActivity extends BaseActivity {
    /**
     * Read once in initView. An absent key becomes an empty string and is still sent.
     */
    private String userId, token, storeId;
    private SmartRefreshLayout refreshLayout;
    private final List<StoreMoneyBean> mList = new ArrayList<>();
    private StoreMoneyAdapter mAdapter;
    /**
     * 1-based number of the page last requested, sent as text.
     */
    private int page = 1;

    @Override
    public int intiLayout() {
        return R.layout.store_money_show_activity;
    }

    @Override
    public void initView() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        userId = sp.getString("userid", "");
        token = sp.getString("usertoken", "");
        storeId = sp.getString("storeId", "");

        RecyclerView rv = findViewById(R.id.rv_storeMoneyShowAt);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StoreMoneyAdapter(this, mList);
        rv.setAdapter(mAdapter);

        refreshLayout = findViewById(R.id.refresh_storeMoneyShowAt);
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            getData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            getData();
        });
        findViewById(R.id.img_back_storeMoneyShowAt).setOnClickListener(v -> finish());
        getData();
    }

    @Override
    public void initData() {
    }

    /** Page 1 replaces the rows, later pages are appended; an empty or failed later page steps page back. */
    private void getData() {
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        // Only the page argument changes between calls; the other four filter arguments are always
        // empty strings.
        RetrofitClient.execute(service.moneyDetails(userId, token, storeId, "", page + "", "", ""), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
                try {
                    JSONObject object = new JSONObject(body.string());
                    if (object.optInt("status") == MyApplication.data_success) {
                        JSONArray array = object.optJSONArray("data");
                        // A missing data array counts as an empty page rather than a parse error.
                        List<StoreMoneyBean> rows = array == null ? new ArrayList<>() : GsonUtil.jsonToList(array.toString(), StoreMoneyBean.class);
                        if (page == 1) {
                            mList.clear();
                        } else if (rows.isEmpty()) {
                            page--;
                        }
                        mAdapter.update(rows);
                    } else {
                        if (page > 1) {
                            page--;
                        }
                        // data_error brings a server message to show; any other status that is not
                        // success gets a generic text.
                        Toast.makeText(StoreMoneyShowActivity.this, object.optInt("status") == MyApplication.data_error ? object.optString("msg") : "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse failure is only logged. The exception is caught, so onComplete still
                    // runs and closes the indicators.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (page > 1) {
                    page--;
                }
                Toast.makeText(StoreMoneyShowActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
                // RxJava calls only one of onError and onComplete, so each of them closes the
                // indicators itself.
                done();
            }

            @Override
            public void onComplete() {
                done();
            }
        });
    }

    /**
     * Finishes both refresh and load-more, because a load may have started from either one or from
     * the first call in initView.
     */
    private void done() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
