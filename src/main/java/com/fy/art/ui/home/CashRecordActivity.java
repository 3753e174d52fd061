/*
 * Shows the store's withdrawal records as a paged list. initView reads the user id, token and
 * store id from the "user" preferences, wires pull-to-refresh to getData and load-more to getMore,
 * and loads the first page. Both methods send those three values and the shared page counter to
 * the cashRecord call, parse the JSON status against the MyApplication constants and show a toast
 * for non-success statuses. getData replaces the adapter's rows through setData, while getMore
 * hands the new page to adapter.update. Tapping a row opens StoreCashDetailsActivity with that
 * record's fields.
 */
package com.fy.art.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.CashRecordShowAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.CashRecordBean;
import com.fy.art.inner.OnItemClickListener;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.RetrofitClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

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
 * @Class: CashRecordActivity
 * @Description: 提现记录
 */
public class CashRecordActivity extends BaseActivity {
    /**
     * Read once in initView from the "user" preferences, with an empty string when a key is
     * absent, and sent unchanged with every request.
     */
    private String userId, token, storeId;
    private ImageView imgBack;

    private RecyclerView mRecyclerView;

    private LinearLayoutManager manager;

    private CashRecordShowAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * mList holds the rows from the last getData and is what item clicks index into; nList holds
     * only the latest page that getMore fetched.
     */
    private List<CashRecordBean> mList = new ArrayList<>(), nList = new ArrayList<>();

    /**
     * The page number starts at 1. A refresh resets it to 1, load-more raises it by one, and
     * getMore steps it back when no new rows arrive, the status is not success or the request fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int intiLayout() {
        return R.layout.cash_record_activity;
    }

    @Override
    public void initView() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        userId = sp.getString("userid", "");
        token = sp.getString("usertoken", "");
        storeId = sp.getString("storeId", "");

        mRecyclerView = findViewById(R.id.rv_cashRecordAt);
        imgBack = findViewById(R.id.img_back_cashRecordAt);

        refreshLayout = findViewById(R.id.refresh_cashRecordAt);
        // Refresh sets page back to 1 before calling getData, because the page string is read when
        // the request is built; e.g. after pages 1 to 3 are loaded, a pull asks for page 1 again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                page = 1;
                getData();
            }
        });
        // page is raised before getMore so that getMore requests the next page; getMore lowers it
        // again on an empty, non-success or failed reply, so the next load-more retries the same
        // number.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getMore();
            }
        });
        // Lets the layout start load-more on its own when the list scrolls to its end, so getMore
        // can run without a pull gesture.
        refreshLayout.setEnableAutoLoadMore(true);

        adapter = new CashRecordShowAdapter(this);

        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        // The position indexes mList, and the tapped record's state, amount, bank name, card
        // number and creation time travel as Bundle extras under fixed keys.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CashRecordActivity.this, StoreCashDetailsActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("status", mList.get(position).getPayState());
                bundle.putDouble("amount", mList.get(position).getAmount());
                bundle.putString("bankName", mList.get(position).getBankName());
                bundle.putString("cardNo", mList.get(position).getCardNo());
                bundle.putLong("createTime", mList.get(position).getCreateTime());

                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first page is requested only after the views, adapter and listeners exist, with page
        // still at 1.
        getData();
    }

    @Override
    public void initData() {

    }

    /**
     * Loads the current page and replaces the adapter's rows. On a success status, a non-empty
     * result_list becomes mList; a null or empty one clears mList, so the list shows nothing.
     * Error statuses show the server's msg, and the exception status or any other value show fixed
     * text. IOException and JSONException only print the stack trace. The refresh indicator is
     * stopped in onComplete or onError, not in onNext.
     */
    private void getData() {
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        // page + "" turns the counter into the request string, e.g. 2 becomes "2".
        RetrofitClient.execute(service.cashRecord(userId, token, storeId, page + ""), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                Log.i("cashRecord", "onSubscribe");

            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
                try {
                    String ssp = body.string();
                    Log.i("cashRecord", ssp + "");

                    JSONObject object = new JSONObject(ssp);
                    String msg = object.optString("msg");
                    // data may be missing; obj is read only in the success branch.
                    JSONObject obj = object.optJSONObject("data");

                    if (object.optInt("status") == MyApplication.data_success) {
                        JSONArray array = obj.optJSONArray("result_list");
                        if (array != null && array.length() > 0) {
                            mList = GsonUtil.jsonToList(array.toString(), CashRecordBean.class);
                        } else {
                            mList.clear();
                        }
                        adapter.setData(mList);
                    } else if (object.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(CashRecordActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                    } else if (object.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CashRecordActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CashRecordActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.i("cashRecord", "onError");
                // Stops the refresh indicator here as well, because RxJava calls onComplete or
                // onError and never both.
                refreshLayout.finishRefresh();
                Toast.makeText(CashRecordActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("cashRecord", "onComplete");
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 加载更多数据
     */
    public void getMore() {
        // Works like getData for the page that onLoadMore has raised, but it passes the result to
        // adapter.update instead of setData. It lowers page on each unsuccessful outcome: e.g. if
        // page 3 comes back empty, page returns to 2 and the next load-more asks for 3 again. The
        // two catch blocks only print the stack trace and leave page as it was raised.
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(service.cashRecord(userId, token, storeId, page + ""), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                Log.i("cashRecord", "onSubscribe");

            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
                try {
                    String ssp = body.string();
                    Log.i("cashRecord", ssp + "");

                    JSONObject object = new JSONObject(ssp);
                    String msg = object.optString("msg");
                    JSONObject obj = object.optJSONObject("data");

                    if (object.optInt("status") == MyApplication.data_success) {
                        JSONArray array = obj.optJSONArray("result_list");
                        if (array != null && array.length() > 0) {
                            nList = GsonUtil.jsonToList(array.toString(), CashRecordBean.class);
                        } else {
                            nList.clear();
                            // An empty page means there is nothing further, so the counter steps
                            // back to the last page that held rows.
                            page--;
                        }
                        // update is called even when nList is empty, after it has been cleared.
                        adapter.update(nList);
                    } else if (object.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(CashRecordActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                        page--;
                    } else if (object.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CashRecordActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        page--;
                    } else {
                        Toast.makeText(CashRecordActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                        page--;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.i("cashRecord", "onError");
                // onComplete does not follow onError, so this callback both stops the load-more
                // indicator and steps page back.
                refreshLayout.finishLoadMore();
                page--;
                Toast.makeText(CashRecordActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("cashRecord", "onComplete");
                refreshLayout.finishLoadMore();
            }
        });
    }
}
