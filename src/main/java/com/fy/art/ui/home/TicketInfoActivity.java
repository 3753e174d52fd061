/*
 * Shows one performance's ticket details, loaded once by its id. initView reads the user id, token
 * and store id from the "user" preferences, reads the performance id from the intent extras, and
 * binds the views. initData then sends those four values to getTicketInfo, so it depends on fields
 * that initView sets. onNext parses the JSON reply and fills the ticket-kind list, the title, time
 * and address texts, the poster image and two rich-text editors. The request's Disposable is kept
 * so that onDestroy can dispose it.
 */
package com.fy.art.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.TicketInfoKindAdapter;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.TicketInfoKindBean;
import com.fy.art.utils.GsonUtil;
import com.fy.art.utils.RetrofitClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：票务详情
 */
public class TicketInfoActivity extends BaseActivity {
    private ImageView imgBack;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private TicketInfoKindAdapter adapter;
    /**
     * Starts empty. When the reply carries a non-empty ticket array, the whole list is replaced by
     * the parsed one, and initKindAdapter wraps whichever list is current.
     */
    private List<TicketInfoKindBean> kindList = new ArrayList<TicketInfoKindBean>();
    private RichEditor editorDetail;
    private RichEditor editorNotice;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvAddress;
    private ImageView imgShow;
    /**
     * Created in initView. It formats holdingStartTime on a 24-hour clock down to the minute.
     */
    private SimpleDateFormat sdf;
    /**
     * Read from the "id" extra. It stays null when the intent has no extras and is sent to
     * getTicketInfo as it is.
     */
    private String id;
    private String userId;
    private String token;
    private String storeId;
    /**
     * The detail request; disposed in onDestroy so its reply never reaches a destroyed screen.
     */
    private Disposable disposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.ticket_info_activity;
    }

    @Override
    public void initView() {
        // Missing keys give "", and that empty value is still sent with the request.
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userid", "");
        token = sharedPreferences.getString("usertoken", "");
        storeId = sharedPreferences.getString("storeId", "");

        Bundle bundle = getIntent().getExtras();
        // With no extras, id keeps its null default.
        if (bundle != null) {
            id = bundle.getString("id");
        }
        mRecyclerView = findViewById(R.id.rv_kind_ticketInfoAt);
        // A vertical, non-reversed list for the ticket kinds.
        manager = new LinearLayoutManager(TicketInfoActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        imgBack = findViewById(R.id.back_img_ticketInfoAt);

        editorDetail = findViewById(R.id.editor_detail_ticketInfoAt);
        editorNotice = findViewById(R.id.editor_notice_ticketInfoAt);
        tvTitle = findViewById(R.id.tvTitle_ticketInfoAt);
        tvTime = findViewById(R.id.tvTime_ticketInfoAt);
        tvAddress = findViewById(R.id.tvAddress_ticketInfoAt);
        imgShow = findViewById(R.id.imgShow_ticketInfoAt);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Builds the API proxy from the shared RetrofitClient instance, then hands the call and
        // this observer to that same instance's execute.
        MyApiService api = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.getInstance().execute(api.getTicketInfo(userId, token, storeId, id),
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i("artTicketList", "onSubscribe");
                        // Kept only so that onDestroy can cancel the request.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body can be read only once, so the text is kept in res for
                            // logging and parsing.
                            String res = responseBody.string();
                            Log.i("artTicketList", "" + res);
                            JSONObject object = new JSONObject(res);
                            String msg = object.optString("msg");
                            // Only the data_success status fills the screen. data_exception and
                            // every other status show a toast and leave the views empty.
                            if (object.optInt("status") == MyApplication.data_success) {
                                JSONObject obj = object.optJSONObject("data");
                                JSONArray array = obj.optJSONArray("storePerformTicketList");
                                // With a missing or empty array, no adapter is set, so the kind
                                // list stays blank.
                                if (array != null && array.length() > 0) {
                                    kindList = GsonUtil.jsonToList(array.toString(), TicketInfoKindBean.class);
                                    initKindAdapter();
                                }

                                JSONObject obj1 = obj.optJSONObject("storePerformWithBLOBs");
                                String detailImgs = obj1.optString("detailImgs");
                                String notice = obj1.optString("notice");
                                String title = obj1.optString("title");
                                String posterImage = obj1.optString("posterImage");
                                String holdingAddress = obj1.optString("holdingAddress");
                                // optLong gives 0 when the key is missing. sdf.format treats the
                                // value as epoch milliseconds, so 0 shows the epoch start in the
                                // device's time zone.
                                long holdingStartTime = obj1.optLong("holdingStartTime");

                                // Glide ties this load to the activity, so it stops when the
                                // screen is destroyed.
                                Glide.with(TicketInfoActivity.this).load(posterImage).into(imgShow);
                                tvTitle.setText(title);
                                tvAddress.setText(holdingAddress);
                                tvTime.setText(sdf.format(holdingStartTime));

                                // Both fields are rendered as HTML. optString gives "" when a key
                                // is missing, which leaves that editor empty.
                                editorDetail.setHtml(detailImgs);
                                editorNotice.setHtml(notice);

                            } else if (object.optInt("status") == MyApplication.data_exception) {
                                //服务器问题，提示服务器异常
                                Toast.makeText(TicketInfoActivity.this, "\u670d\u52a1\u5668\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                            } else {
                                //其余状态显示后台返回的msg文字
                                Toast.makeText(TicketInfoActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            // Read and parse failures leave the screen unfilled and show the
                            // server-error message.
                            e.printStackTrace();
                            Toast.makeText(TicketInfoActivity.this, "\u670d\u52a1\u5668\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is handled the same way as a read
                            // failure.
                            e.printStackTrace();
                            Toast.makeText(TicketInfoActivity.this, "\u670d\u52a1\u5668\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("artTicketList", "onError");
                        // A transport failure shows a different toast from the server-error one
                        // and touches no views.
                        Toast.makeText(TicketInfoActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Log.i("artTicketList", "onComplete");
                    }
                });
    }

    private void initKindAdapter() {
        // A new adapter is built over the current kindList on each successful reply.
        adapter = new TicketInfoKindAdapter(TicketInfoActivity.this, kindList);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Null when the request never reached onSubscribe.
        if (disposable != null) {
            disposable.dispose();
        }
        // Disposing before super lets the observer drop a reply that arrives during teardown.
        super.onDestroy();
    }

}
