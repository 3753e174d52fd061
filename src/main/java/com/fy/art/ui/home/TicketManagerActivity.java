/*
 * Lists the store's tickets with pull-to-refresh, paged load-more, a title search and a start/end
 * day filter, and opens TicketInfoActivity for a tapped row. Every query goes to artTicketList
 * with the shared filter fields startDate, endDate, status and title, plus page and a page size of
 * 10. getData replaces mList and rebuilds the adapter. getDataMore passes the next page to
 * adapter.update. Callers set page to 1 before getData, while load-more increments page before
 * getDataMore. Loading starts at the end of initView, because initData is empty. A RESULT_OK
 * return from TicketReleaseActivity (request 202) reloads page 1.
 */
package com.fy.art.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.TicketManagerAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.TicketShowBean;
import com.fy.art.inner.OnItemClickListener;
import com.fy.art.utils.DateUtils;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.ProgressDialogUtil;
import com.fy.art.utils.RetrofitClient;
import com.fy.art.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：票务管理
 */
public class TicketManagerActivity extends BaseActivity {
    private TextView tvRelease;
    private ImageView imgBack;
    private LinearLayout layoutTime;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private TicketManagerAdapter adapter;
    /**
     * Holds the first page, and getData replaces it. The item-click listener reads ids from this
     * list by position.
     */
    private List<TicketShowBean> mList = new ArrayList<TicketShowBean>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds only the latest load-more page, which is handed to adapter.update.
     */
    private List<TicketShowBean> nList = new ArrayList<TicketShowBean>();
    private String userId;
    private String token;
    private String storeId;
    /**
     * An empty string means no bound. The pickers set both day fields, and a search clears both.
     */
    private String startDate = "";
    private String endDate = "";
    private EditText edtTitle;
    /**
     * Set only by a search. It is then kept for later refreshes, date filters and load-more
     * requests.
     */
    private String title = "";
    /**
     * Never changed here, so it is always sent as "".
     */
    private String status = "";
    private ImageView imgSearch;
    private SimpleDateFormat sdf;
    /**
     * A 1-based page number, sent as a string. For example, after a first load and two successful
     * load-mores it is 3.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.ticket_manager_activity;
    }

    @Override
    public void initView() {
        // Missing keys give "", and that empty value is still sent with every query.
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userid", "");
        token = sharedPreferences.getString("usertoken", "");
        storeId = sharedPreferences.getString("storeId", "");

        tvRelease = findViewById(R.id.tvRelease_ticketManagerAt);
        imgBack = findViewById(R.id.back_img_ticketManagerAt);
        layoutTime = findViewById(R.id.layout_chooseTime_ticketManagerAt);
        mRecyclerView = findViewById(R.id.rv_ticketManagerAt);
        refreshLayout = findViewById(R.id.refresh_ticketManagerAt);
        edtTitle = findViewById(R.id.edtTitle_ticketManagerAt);
        imgSearch = findViewById(R.id.imgSearch_ticketManagerAt);
        manager = new LinearLayoutManager(TicketManagerActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // A day-only pattern, so the filter dates carry no time of day.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh animation ends after 300 ms, whatever the request's outcome.
                refreshlayout.finishRefresh(300);
                // A refresh reloads the first page with the current title and date filter.
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request. getDataMore steps it back on an empty
                // page, a non-success status or a failed request, but not when parsing throws.
                page++;
                getDataMore();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TicketManagerActivity.this, TicketReleaseActivity.class);
                // 202 is the request code that onActivityResult checks before reloading.
                startActivityForResult(intent, 202);
            }
        });
        layoutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a start day opens the end-day picker next.
                chooseStartTime();
            }
        });
        // Placed here because initData is empty. The refresh and load-more listeners are already
        // set when this first request goes out.
        getData();

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-blank text starts a search. Blank text just shows a toast.
                if (edtTitle.getText().toString().trim() != null &&
                        edtTitle.getText().toString().trim().length() > 0) {
                    // The progress dialog is shown only for searches; getData's onNext or onError
                    // dismisses it.
                    ProgressDialogUtil.showProgressDialog(TicketManagerActivity.this, "\u52a0\u8f7d\u4e2d");
                    title = edtTitle.getText().toString().trim();
                    // A search drops the day filter but keeps status.
                    startDate = "";
                    endDate = "";
                    page = 1;
                    getData();
                } else {
                    ToastUtils.showToast(TicketManagerActivity.this, "\u8bf7\u8f93\u5165\u67e5\u8be2\u5185\u5bb9");
                }
            }
        });


    }

    /**
     * Left empty, since all loading is started from initView.
     */
    @Override
    public void initData() {

    }

    private void getData() {
        MyApiService api = RetrofitClient.getInstance().create(MyApiService.class);
        // The arguments are, in order, user id, token, store id, start day, end day, page as a
        // string, page size "10", status and title.
        RetrofitClient.getInstance().execute(api.artTicketList(userId, token, storeId,
                startDate, endDate, "" + page, "10",status,title),
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i("artTicketList", "onSubscribe");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Dismissed before parsing so the dialog closes for every status.
                            ProgressDialogUtil.dismissProgressDialog();
                            String res = responseBody.string();
                            Log.i("artTicketList", "" + res);
                            JSONObject object = new JSONObject(res);
                            String msg = object.optString("msg");
                            if (object.optInt("status") == MyApplication.data_success) {
                                JSONObject obj = object.optJSONObject("data");
                                JSONArray array = obj.optJSONArray("result_list");
                                if (array != null && array.length() > 0) {
                                    // Replaces the list reference. initAdapter then builds a new
                                    // adapter on it.
                                    mList = GsonUtil.jsonToList(array.toString(), TicketShowBean.class);
                                } else {
                                    // Clearing the list makes an empty result show an empty list
                                    // instead of the previous rows.
                                    mList.clear();
                                }
                                // A new adapter is built on every success, including empty
                                // results.
                                initAdapter();
                            } else if (object.optInt("status") ==
                                    MyApplication.data_exception) {
                                //服务器问题，提示服务器异常
                                Toast.makeText(TicketManagerActivity.this, "\u670d\u52a1\u5668\u5f02\u5e38",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                //其余状态显示后台返回的msg文字
                                Toast.makeText(TicketManagerActivity.this, "" + msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            // On a read or parse failure the dialog is already closed, the list is
                            // unchanged and no toast is shown.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("artTicketList", "onError");
                        // Closes a search's dialog on transport failures too.
                        ProgressDialogUtil.dismissProgressDialog();
                        Toast.makeText(TicketManagerActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Log.i("artTicketList", "onComplete");
                    }
                });
    }

    private void getDataMore() {
        MyApiService api = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.getInstance().execute(api.artTicketList(userId, token, storeId,
                startDate, endDate, "" + page, "10",status,title),
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i("artTicketListMore", "onSubscribe");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Stops the load-more footer before parsing so it ends for every
                            // status; onError stops it too.
                            refreshLayout.finishLoadMore();
                            String res = responseBody.string();
                            Log.i("artTicketListMore", "" + res);
                            JSONObject object = new JSONObject(res);
                            String msg = object.optString("msg");
                            if (object.optInt("status") == MyApplication.data_success) {
                                JSONObject obj = object.optJSONObject("data");
                                JSONArray array = obj.optJSONArray("result_list");
                                if (array != null && array.length() > 0) {
                                    // For example, page 2 returning 10 rows appends them. If page
                                    // 3 then comes back empty, a toast is shown and page returns
                                    // to 2.
                                    nList = GsonUtil.jsonToList(array.toString(), TicketShowBean.class);
                                    // The adapter is built here when no getData has succeeded yet;
                                    // only the new page is passed in.
                                    if (adapter == null) {
                                        initAdapter();
                                    }
                                    // Appends the new rows to the list the adapter already shows.
                                    adapter.update(nList);
                                } else {
                                    Toast.makeText(TicketManagerActivity.this, "\u5df2\u7ecf\u5230\u5e95\u4e86", Toast.LENGTH_SHORT).show();
                                    nList.clear();
                                    // Stepping back keeps page on the last page that had data, so the
                                    // next load-more requests the same page again.
                                    page--;
                                }

                            } else if (object.optInt("status") ==
                                    MyApplication.data_exception) {
                                //服务器问题，提示服务器异常
                                page--;
                                Toast.makeText(TicketManagerActivity.this, "\u670d\u52a1\u5668\u5f02\u5e38",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                //其余状态显示后台返回的msg文字
                                page--;
                                Toast.makeText(TicketManagerActivity.this, "" + msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("artTicketListMore", "onError");
                        // Ends the load-more footer on transport failure as well.
                        refreshLayout.finishLoadMore();
                        // Undoes the increment made in onLoadMore, so the next attempt asks for
                        // the same page.
                        page--;
                        Toast.makeText(TicketManagerActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Log.i("artTicketListMore", "onComplete");
                    }
                });
    }

    private void chooseStartTime() {
        // Both pickers show only year, month and day, because the type flags switch hour, minute
        // and second off.
        TimePickerView pv = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // startDate is stored as soon as it is picked. A reload happens only when the end
                // day passes the check in chooseEndTime.
                startDate = getTime(date);
                chooseEndTime();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("\u5e74", "\u6708", "\u65e5", "", "", "")
                .setSubmitColor(R.color.color_2e85ff)
                .setCancelColor(R.color.colorT1)
                .isCenterLabel(false)
                .setTitleText("\u9009\u62e9\u5f00\u59cb\u65f6\u95f4")

                .build();
        pv.show();
    }

    /**
     * 选择结束时间
     */
    private void chooseEndTime() {
        TimePickerView pv = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (date != null) {
                    // DateUtils.isDate2Bigger2 is applied to the two day strings. Only a true
                    // result stores endDate and reloads page 1, and otherwise endDate and the list
                    // stay as they were.
                    boolean isRight = DateUtils.isDate2Bigger2(startDate, getTime(date));
                    if (isRight) {
                        endDate = "" + getTime(date);
                        // A new date range always starts again from the first page.
                        page = 1;
                        getData();
                    } else {
                        Toast.makeText(TicketManagerActivity.this, "\u7ed3\u675f\u65f6\u95f4\u5e94\u5927\u4e8e\u5f00\u59cb\u65f6\u95f4", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TicketManagerActivity.this, "\u65f6\u95f4\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("\u5e74", "\u6708", "\u65e5", "", "", "")
                .setSubmitColor(R.color.color_2e85ff)
                .setCancelColor(R.color.colorT1)
                .isCenterLabel(false)
                .setTitleText("\u9009\u62e9\u622a\u6b62\u65f6\u95f4")

                .build();
        pv.show();
    }

    // 时间格式化  年-月-日的形式
    private String getTime(Date date) {
        // Uses the day-only sdf created in initView, so it must not run before initView.
        return sdf.format(date);
    }

    private void initAdapter() {
        // The adapter wraps mList itself, and the click handler below indexes into that same list.
        adapter = new TicketManagerAdapter(TicketManagerActivity.this, mList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(TicketManagerActivity.this, TicketInfoActivity.class);
                Bundle bundle = new Bundle();
                // The row's id is turned into a string under the "id" key, which
                // TicketInfoActivity reads from its extras.
                bundle.putString("id",""+mList.get(postion).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the release screen reloads the list. The title and day
        // filters are kept.
        if (requestCode == 202 && resultCode == RESULT_OK) {
            page = 1;
            getData();
        }
    }

}
