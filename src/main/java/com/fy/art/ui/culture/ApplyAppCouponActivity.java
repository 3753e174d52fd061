/*
 * Lists coupons fetched page by page from the leagueCouponShow service for the store saved in the
 * "user" preferences, and lets the user apply for one with a written remark. initView reads the
 * user id, token and store id, then wires pull-to-refresh to initData (page 1, replacing the
 * adapter's data) and load-more to initDataMore (next page, passed to the adapter's update).
 * Tapping an item stores its position in POS and opens a remark dialog. Confirming posts the
 * application through getApply, and a successful reply opens a status dialog whose buttons both
 * reload page 1. The page field is shared by both loaders, and every reload triggered here first
 * sets it back to 1.
 */
package com.fy.art.ui.culture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.AppCouponApplyAdapter;
import com.fy.art.api.APIContent;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.AppCouponBean;
import com.fy.art.inner.OnItemClickListener;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.HttpUtil;
import com.fy.art.utils.ProgressDialogUtil;
import com.fy.art.utils.RetrofitClient;
import com.fy.art.view.MyDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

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

/*
 * 申请APP入驻商家的用券
 * */
public class ApplyAppCouponActivity extends BaseActivity {
    private LinearLayoutManager manager;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView imgBack;
    private AppCouponApplyAdapter mAdapter;
    /**
     * These stay empty strings when the preference keys are missing, and are still sent as they
     * are with every request.
     */
    private String userId = "", token = "", storeId = "";
    /**
     * Coupons parsed by initData; getApply takes the coupon id from this list at POS.
     */
    private List<AppCouponBean> mList = new ArrayList<>();
    /**
     * Holds only the most recent load-more page; each response replaces or clears it before it
     * goes to the adapter's update.
     */
    private List<AppCouponBean> nList = new ArrayList<>();
    private TextView tvMyCoupon;
    private int POS;//申请的用券位置
    /**
     * Page number sent to leagueCouponShow as a string; it starts at 1, is raised by load-more and
     * is lowered again when that request fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.apply_app_coupon_activity;
    }

    @Override
    public void initView() {
        // Credentials come from the private "user" preferences; a missing key gives an empty
        // string rather than null.
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        userId = sharedPreferences.getString("userid", "");
        token = sharedPreferences.getString("usertoken", "");
        storeId = sharedPreferences.getString("storeId", "");
        refreshLayout = findViewById(R.id.refresh_appCouponApplyAt);
        imgBack = findViewById(R.id.img_back_appCouponApplyAt);
        tvMyCoupon = findViewById(R.id.tvApply_appCouponApplyAt);
        mRecyclerView = findViewById(R.id.rv_appCouponApplyAt);
        manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the page first makes initData ask for page 1 again, so a refresh after
                // scrolling does not reload a later page.
                page = 1;
                initData();
                // Ends the refresh animation after 300 ms whatever the request does, since
                // initData never finishes the refresh itself.
                refreshLayout.finishRefresh(300);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request. initDataMore lowers it again when the request fails,
                // but not when the page comes back empty.
                page++;
                initDataMore();
            }
        });
        mAdapter = new AppCouponApplyAdapter(ApplyAppCouponActivity.this);
        mRecyclerView.setAdapter(mAdapter);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvMyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ApplyAppCouponActivity.this, AppCouponAppliedActivity.class);
                startActivity(intent);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // POS must be stored before the dialog opens because getApply reads it only after
                // the user confirms the remark.
                POS = position;
                showApplyDialog();
            }
        });
    }

    //加载更多
    private void initDataMore() {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        // Requests the page held in page, e.g. "3" after two load-mores starting from page 1.
        RetrofitClient.execute(apiService.leagueCouponShow(userId, token, storeId, page + ""),
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i("leagueCouponShow", "onSubscribe");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Stops the load-more spinner before parsing, so it ends even when the
                        // body cannot be read or parsed.
                        refreshLayout.finishLoadMore();
                        try {
                            String reply = responseBody.string();
                            Log.i("leagueCouponShow", reply + "");
                            JSONObject jsonObject = new JSONObject(reply);
                            String msg = jsonObject.optString("msg");
                            // Only a status equal to MyApplication.data_success counts as success;
                            // any other status undoes the earlier page++ so the next load-more
                            // asks for the same page again.
                            if (jsonObject.optInt("status") == MyApplication.data_success) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONArray result_list = data.optJSONArray("result_list");
                                if (result_list != null && result_list.length() > 0) {
                                    // The parsed list replaces nList; an absent or empty
                                    // result_list clears it, so update then receives an empty list
                                    // rather than the previous page.
                                    nList = GsonUtil.jsonToList(result_list.toString(), AppCouponBean.class);
                                } else {
                                    nList.clear();
                                }


                            } else {
                                page -= 1;
                                nList.clear();
                            }
                            // Only this page's items go to update, while initData uses setData for
                            // page 1.
                            mAdapter.update(nList);
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("leagueCouponShow", "onError");
                        refreshLayout.finishLoadMore();
                        // Rolls back the page++ from onLoadMore so a retry requests the same page.
                        page -= 1;
                        Toast.makeText(ApplyAppCouponActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Log.i("scenicVideo", "onComplete");
                    }
                });
    }

    @Override
    public void initData() {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(apiService.leagueCouponShow(userId, token, storeId, page + ""),
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i("leagueCouponShow", "onSubscribe");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String reply = responseBody.string();
                            Log.i("leagueCouponShow", reply + "");
                            JSONObject jsonObject = new JSONObject(reply);
                            String msg = jsonObject.optString("msg");
                            // A successful reply with coupons replaces mList; no coupons or any
                            // other status clears it, and setData receives the result either way,
                            // so a failed status empties the list on screen.
                            if (jsonObject.optInt("status") == MyApplication.data_success) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONArray result_list = data.optJSONArray("result_list");
                                if (result_list != null && result_list.length() > 0) {
                                    mList = GsonUtil.jsonToList(result_list.toString(), AppCouponBean.class);
                                } else {
                                    mList.clear();
                                }


                            } else {
                                mList.clear();
                            }
                            mAdapter.setData(mList);
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are only logged here; the list keeps what it showed and
                        // no message appears.
                        Log.i("leagueCouponShow", "onError");
                    }

                    @Override
                    public void onComplete() {
                        Log.i("leagueCouponShow", "onComplete");
                    }
                });
    }

    //显示申请用券的对话框
    private void showApplyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.my_dialog);
        // The dialog view is inflated anew on each call, so an entered remark never carries over
        // to the next coupon.
        View view = LayoutInflater.from(this).inflate(R.layout.apply_coupon_app_info_dialog, null);
        builder.setView(view);
        TextView tvSure = view.findViewById(R.id.tv_sure_app_coupon_apply_dialog);
        ImageView imgClose = view.findViewById(R.id.img_close_app_coupon_apply_dialog);
        EditText edtCode = view.findViewById(R.id.edt_code_app_coupon_apply_dialog);
        AlertDialog dialog = builder.create();
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty because the text is trimmed before the
                // length check.
                if (edtCode.getText().toString().trim() == null || edtCode.getText().toString().trim().length() <= 0) {
                    Toast.makeText(ApplyAppCouponActivity.this, "请输入用券说明", Toast.LENGTH_SHORT).show();
                } else {
                    tvSure.setEnabled(false);//设置按钮不可点，防止多次点击
                    // The remark dialog closes before the request and a progress dialog takes its
                    // place; both getApply callbacks dismiss that progress dialog.
                    dialog.dismiss();
                    ProgressDialogUtil.showProgressDialog(ApplyAppCouponActivity.this, 1);
                    getApply(edtCode.getText().toString().trim());
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    //申请用券
    private void getApply(String remark) {
        // Form fields for the application: the coupon id comes from mList at the position saved in
        // POS, and remark is the trimmed dialog text.
        FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .add("userId", userId)
                .add("couponId", mList.get(POS).getId() + "")
                .add("storeId", storeId)
                .add("remark", remark)
                .build();
        // The URL is the base from getHeadLocal joined with the apply path.
        HttpUtil.postAsynHttp(APIContent.getHeadLocal() + APIContent.getAppCouponApply(),
                formBody, new HttpUtil.RequestCallBack() {
                    @Override
                    public void onFailure() {
                        Log.i("getAppCouponApply", "onFailure");
                        // The progress dialog opened in showApplyDialog is dismissed before any
                        // message is shown, on failure as on success.
                        ProgressDialogUtil.dismissProgressDialog();
                        Toast.makeText(ApplyAppCouponActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String message) {
                        Log.i("getAppCouponApply", message);
                        ProgressDialogUtil.dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            String msg = jsonObject.optString("msg");
                            // Three outcomes: data_success opens the status dialog, data_exception
                            // shows a fixed retry message, and any other status shows the server's
                            // msg, which is an empty toast when msg is absent.
                            if (jsonObject.optInt("status") == MyApplication.data_success) {
                                showStatusDialog();
                            } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                                Toast.makeText(ApplyAppCouponActivity.this, "网络异常，请稍候再试", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ApplyAppCouponActivity.this, msg + "", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // The progress dialog is already dismissed at this point; a body that
                            // fails to parse shows a server error.
                            e.printStackTrace();
                            Toast.makeText(ApplyAppCouponActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    //显示申请完成状态对话框
    private void showStatusDialog() {
        MyDialog myDialog = new MyDialog(this);
        myDialog.setTitle("提示");
        myDialog.setMessage("您的申请已提交 \n 请耐心等待审核");
        // Both buttons do the same thing: close the dialog and fetch the list again from page 1
        // after an application.
        myDialog.setYesOnclickListener("好的", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                myDialog.dismiss();
                page = 1;
                initData();
            }
        });
        myDialog.setNoOnclickListener("关闭", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
                page = 1;
                initData();
            }
        });
        myDialog.show();
    }
}
