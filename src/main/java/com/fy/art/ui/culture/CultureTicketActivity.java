/*
 * Lists culture ticket rows for the current store page by page and lets the user apply for one row
 * under a category picked in a dialog. initView reads the user id, token and store id from the
 * "user" preferences, shows a spinner and loads page 1 through getData. Each getData success
 * builds a new CultureTicketAdapter in initAdapter, and its button callback copies that row's
 * performApplyList into aList and opens showApplyDialog. Confirming a picked category calls
 * toApply with couponManagerId and the id of the row at POS, and a success status opens a
 * confirmation dialog. Pull-to-refresh reloads page 1, and onDestroy disposes of the pending apply
 * request.
 */
package com.fy.art.ui.culture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.CultureTicketAdapter;
import com.fy.art.adapter.CultureTypeAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.CultureTicketBean;
import com.fy.art.bean.CultureTypeBean;
import com.fy.art.inner.OnItemClickListener;
import com.fy.art.utils.GsonUtil;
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

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CultureTicketActivity extends BaseActivity {
    private String userId;
    private String token;
    private String storeId;
    private ImageView imgBack;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private CultureTicketAdapter mAdapter;
    /**
     * Rows of the page on screen; replaced by each getData success and read by index both when a
     * row button is pressed and when applying.
     */
    private List<CultureTicketBean> mList=new ArrayList<>();
    /**
     * Rows from the latest load-more page, which are given to mAdapter.update rather than merged
     * into mList.
     */
    private List<CultureTicketBean> nList=new ArrayList<>();
    /**
     * 1-based page number, sent as a string with a fixed page size of "10"; reset to 1 on refresh,
     * raised on load more and lowered again when that page comes back empty.
     */
    private int page=1;
    private SmartRefreshLayout refreshLayout;
    private TextView tvApply;
    /**
     * Index into mList of the row whose button was pressed last; toApply reads mList.get(POS) to
     * get the row id.
     */
    private int POS=0;
    /**
     * Category choices for the dialog, rebuilt from the tapped row's performApplyList on every
     * button press.
     */
    private List<CultureTypeBean> aList=new ArrayList<>();
    /**
     * Created once in initView and shared by every apply dialog, so showApplyDialog resets its
     * data and selection each time.
     */
    private CultureTypeAdapter typeAdapter;
    /**
     * The chosen category id as a string; "" means nothing is chosen, and the confirm button then
     * refuses to submit.
     */
    private String couponManagerId="";
    /**
     * Kept so onDestroy can dispose of a pending apply request; each submission overwrites it, so
     * only the most recent one is held.
     */
    private Disposable applyDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.culture_ticket_activity;
    }

    @Override
    public void initView() {
        SharedPreferences preferences=getSharedPreferences("user",MODE_PRIVATE);
        userId=preferences.getString("userid","");
        token=preferences.getString("usertoken","");
        storeId=preferences.getString("storeId","");

        imgBack=findViewById(R.id.img_back_cultureTicketAt);
        mRecyclerView=findViewById(R.id.rv_cultureTicketAt);
        tvApply=findViewById(R.id.tvApply_cultureTicketAt);
        refreshLayout=findViewById(R.id.refresh_cultureTicketAt);

        manager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
        // The spinner is dismissed at the start of onNext in both list requests, and in getData's
        // onError.
        ProgressDialogUtil.showProgressDialog(this,1);
        getData();

        imgBack.setOnClickListener(new V_ImgBack());
        // Both automatic and manual load-more are switched off on the layout, leaving
        // pull-to-refresh as the gesture that reloads the list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // The header is closed 300 ms later whether or not the request has returned yet.
                refreshLayout.finishRefresh(300);
                // Back to the first page so the reload replaces the list instead of carrying on
                // from a later page.
                page=1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(300);
                // page is raised before the request is sent; getDataMore lowers it again if the
                // page comes back empty.
                page++;
                getDataMore();
            }
        });
        tvApply.setOnClickListener(new V_TvApply());
        typeAdapter=new CultureTypeAdapter(this);
    }

    @Override
    public void initData() {

    }

    class V_ImgBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class V_TvApply implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent(CultureTicketActivity.this, CultureTicketApplyActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 获取数据
     *
     */
    private void getData() {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        // The page number and the page size "10" are sent as strings; getDataMore calls the same
        // endpoint with the same arguments.
        RetrofitClient.execute(apiService.getCultureArtList(userId, token,storeId,""+page,"10"), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("getCultureArtList", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String str = null;
                try {
                    // The spinner is closed before the body is read, so a read or parse failure
                    // still dismisses it.
                    ProgressDialogUtil.dismissProgressDialog();
                    str = responseBody.string();
                    Log.i("getCultureArtList", "" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    String message = jsonObject.optString("msg");
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        JSONArray jsonArray= jsonObject.optJSONArray("data");
                        // A missing or empty data array clears mList, and initAdapter still runs,
                        // so a refresh that returns no rows shows an empty list.
                        if(jsonArray!=null&&jsonArray.length()>0){
                            mList= GsonUtil.jsonToList(jsonArray.toString(),CultureTicketBean.class);
                        }else{
                            mList.clear();
                        }
                        // A fresh adapter is built on every successful load, so the button
                        // listener in initAdapter is set up again each time.
                        initAdapter();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CultureTicketActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CultureTicketActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CultureTicketActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("getCultureArtList", "onError");
                ProgressDialogUtil.dismissProgressDialog();
                Toast.makeText(CultureTicketActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("artTicketList", "onComplete");
            }
        });
    }

    /**
     * 获取更多数据
     *
     */
    private void getDataMore() {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(apiService.getCultureArtList(userId, token,storeId,""+page,"10"), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("getCultureArtList", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String str = null;
                try {
                    ProgressDialogUtil.dismissProgressDialog();
                    str = responseBody.string();
                    Log.i("getCultureArtList", "" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    String message = jsonObject.optString("msg");
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        JSONArray jsonArray= jsonObject.optJSONArray("data");
                        if(jsonArray!=null&&jsonArray.length()>0){
                            // The parsed page goes to the existing adapter through update and
                            // mList is left unchanged, so mAdapter must already exist from an
                            // earlier getData success.
                            nList= GsonUtil.jsonToList(jsonArray.toString(),CultureTicketBean.class);
                            mAdapter.update(nList);
                        }else{
                            Toast.makeText(CultureTicketActivity.this,"已全部加载",Toast.LENGTH_SHORT).show();
                            // Example: page went from 3 to 4 and page 4 came back empty, so page
                            // goes back to 3 and the next load more asks for 4 again.
                            page=page-1;
                            nList.clear();
                        }
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CultureTicketActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CultureTicketActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    // Read and parse failures are only logged, with no toast, and page is not
                    // changed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors here are only logged, with no toast and no change to page.
                Log.i("getCultureArtList", "onError");
            }

            @Override
            public void onComplete() {
                Log.i("artTicketList", "onComplete");
            }
        });
    }

    private void initAdapter() {
        // Built with the newly parsed mList and replaces the previous adapter on the RecyclerView.
        mAdapter=new CultureTicketAdapter(this,mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnBtnClickListener(new CultureTicketAdapter.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view, int position) {
                // Stored so toApply can later send mList.get(POS).getId() for this row.
                POS=position;
                aList.clear();
                // A row with no performApplyList still opens the dialog, but with an empty
                // category list, so nothing can be picked and confirming only shows the
                // choose-a-category toast.
                if (mList.get(position).getPerformApplyList()!=null && mList.get(position).getPerformApplyList().size()>0){
                    for (int i=0;i<mList.get(position).getPerformApplyList().size();i++){
                        // Only the label name and the coupon manager id are copied into each
                        // CultureTypeBean.
                        CultureTypeBean bean=new CultureTypeBean();
                        bean.setStoreLableName(mList.get(position).getPerformApplyList().get(i).getStoreLableName());
                        bean.setCouponManagerId(mList.get(position).getPerformApplyList().get(i).getCouponManagerId());
                        aList.add(bean);
                    }
                }
                showApplyDialog();
            }
        });
    }

    private void showApplyDialog() {
        // Cleared each time the dialog opens so a choice from an earlier dialog can't be
        // submitted.
        couponManagerId="";
        AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.my_dialog);
        View view=LayoutInflater.from(this).inflate(R.layout.culture_ticket_apply_show_dialog,null);
        builder.setView(view);
        TextView tvSure=view.findViewById(R.id.tvSure_dialog_culture_ticket_apply_show);
        ImageView imgClose=view.findViewById(R.id.imgClose_culture_ticket_apply_show);
        TextView tvContent=view.findViewById(R.id.tvContent_dialog_culture_ticket_apply_show);
        TextView tvTitle=view.findViewById(R.id.tvTitle_dialog_culture_ticket_apply_show);
        tvTitle.setText("惠民季申请");
        tvContent.setText("1、申请审核为平台、组委会共同审核。");
        RecyclerView rvType=view.findViewById(R.id.rv_dialog_culture_ticket_apply_show);
        LinearLayoutManager manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rvType.setLayoutManager(manager);

        typeAdapter.setData(aList);
        // -1 highlights no row, which matches the cleared couponManagerId.
        typeAdapter.setSelectedPosition(-1);
        rvType.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                typeAdapter.setSelectedPosition(position);
                // Appending "" turns the id into a string; for example, id 7 becomes "7", which
                // passes the non-empty check on confirm.
                couponManagerId=aList.get(position).getCouponManagerId()+"";
            }
        });

        // The dialog is created before its listeners are set because those listeners capture it in
        // order to dismiss it.
        AlertDialog dialog=builder.create();
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty choice dismisses the dialog and submits; otherwise a toast asks
                // for a category and the dialog stays open.
                if(couponManagerId!=null&&couponManagerId.length()>0){
                    dialog.dismiss();
                    toApply();
                }else{
                    Toast.makeText(CultureTicketActivity.this,"请选择申请的类目",Toast.LENGTH_SHORT).show();
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 提交申请
     *
     */
    private void toApply() {
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        // Sends the chosen category id together with the id of the row at POS, read from whatever
        // mList holds when this call runs.
        RetrofitClient.execute(apiService.culturePerformApply(userId, token,storeId,couponManagerId+"",mList.get(POS).getId()+""), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("cultureTicketApply", "onSubscribe");
                applyDisposable = d;
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String str = null;
                try {
                    str = responseBody.string();
                    Log.i("cultureTicketApply", "" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    String message = jsonObject.optString("msg");
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        // A success status only opens the confirmation dialog; the list is not
                        // reloaded.
                        showSuccess();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(CultureTicketActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CultureTicketActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    // Read and parse failures are only logged, with no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("cultureTicketApply", "onError");
                Toast.makeText(CultureTicketActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("cultureTicketApply", "onComplete");
            }
        });
    }

    private void showSuccess() {
        // Both buttons of this dialog simply dismiss it.
        MyDialog dialog=new MyDialog(this);
        dialog.setTitle("演艺宝提示");
        dialog.setMessage("惠民季申请成功");
        dialog.setYesOnclickListener("好的", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener("关闭", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an apply request still in flight when the screen is destroyed; the two list
        // requests keep no Disposable.
        if (applyDisposable != null) {
            applyDisposable.dispose();
        }
    }
}
