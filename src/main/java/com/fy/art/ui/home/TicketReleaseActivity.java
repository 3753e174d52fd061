/*
 * Collects the details of a ticketed performance on one screen and posts them to the server as a
 * single JSON body. initView reads the user id, token and store id from preferences and binds the
 * views, and initData then seeds one performance-time row (mList) and one ticket-kind row (nList)
 * in their adapters, so initView has to run first. Picking a poster runs Matisse, then a uCrop
 * square crop, then Luban compression, then a multipart upload whose reply sets posterUrl; the
 * detail and notice texts come back from NewEditorActivity as HTML. Tapping commit copies mList
 * into mList2 with times turned into epoch milliseconds, builds a TicketBean from the fields and
 * lists, and posts it through toSubmit. A success reply opens a dialog that ends the screen with
 * RESULT_OK.
 */
package com.fy.art.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.adapter.ArtTicketKindAdapter;
import com.fy.art.adapter.ArtTimeEnterAdapter;
import com.fy.art.api.APIContent;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.TicketBean;
import com.fy.art.utils.DateUtils;
import com.fy.art.utils.HttpUtil;
import com.fy.art.utils.MyGlideEngine;
import com.fy.art.utils.ProgressDialogUtil;
import com.fy.art.utils.RetrofitClient;
import com.fy.art.utils.UriUtils;
import com.fy.art.view.ContainsEmojiEditText;
import com.fy.art.view.MyDialog;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements View.OnClickListener so that one onClick switch, keyed on view id, serves every
 * tappable view that initListener registers.
 */
public class TicketReleaseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack;
    private TextView tvTimeLong, tvTimeShort, tvStartTime, tvEndTime, tvRealBuyer, tvRealNum, tvRefundYes, tvRefundNo, tvTicketDetail;
    private TextView tvTicketNotice, tvCommit;
    private ContainsEmojiEditText edtTitle;
    private ContainsEmojiEditText edtAddress;
    private EditText edtTime;
    private ImageView imgTimeLong, imgTimeShort, imgRealBuyer, imgRealNum, imgRefundYes, imgRefundNo;
    /**
     * Set only in onClick. Choosing short (1) shows layoutPerformTime and choosing long (0) hides
     * it, and both choices clear edtTime.
     */
    private int FLAG_timeLimit = 0;//演出时长标识  0：长期 1：短期
    /**
     * Sent as the idsFlag string, so the body carries "1" or "2".
     */
    private int FLAG_realName = 1;//实名标识  1：实名制购买  2：实名制入园
    /**
     * Set by the two refund options in onClick, which also swap their check icons and text
     * colours.
     */
    private int FLAG_refund = 0;//退款标识  1：支持退款  0：不支持退款
    /**
     * Rich-text HTML returned by NewEditorActivity under request 218 (detail) and 217 (notice).
     * Each is passed back to the editor as its starting "html" extra and is submitted with every %
     * written as %25.
     */
    private String detail_html = "";
    private String notice_html = "";
    private LinearLayout layoutChooseTime, layoutPerformTime, layoutAddTicketTime, layoutAddTicketKind;
    private EditText edtLimitNum;
    private ImageView imgPoster;
    /**
     * File path of the cropped image, set in onActivityResult; toLuBan reads it as the source to
     * compress.
     */
    private String imgPath = "";
    private RecyclerView mTimeRecyclerView, mKindRecyclerView;
    private LinearLayoutManager timeManager, kindManager;
    private ArtTimeEnterAdapter timeAdapter;
    private ArtTicketKindAdapter kindAdapter;
    /**
     * Holding-date strings in yyyy-MM-dd form, set by the start and end pickers; timeEnd changes
     * only when the end date passes the DateUtils check.
     */
    private String timeStart = "";
    private String timeEnd = "";
    /**
     * First element of the upload reply's data array. It stays empty until an upload succeeds, and
     * ticketToJson sends it as posterImage.
     */
    private String posterUrl = "";
    /**
     * Read from the "user" preferences in initView; all three go into the poster upload form, and
     * storeId also goes into the release body.
     */
    private String userId = "";
    private String token = "";
    private String storeId = "";

    //调用系统图库参数
    private List<Uri> mSelected = new ArrayList<>();
    //第一次上传的时间和次数数据
    private List<TicketBean.StorePerformNums> mList = new ArrayList<>();
    /**
     * Gson copies of mList whose performTime holds epoch milliseconds; it is rebuilt on each
     * commit and is the time list that gets submitted.
     */
    private List<TicketBean.StorePerformNums> mList2 = new ArrayList<>();
    //上传的门票数据
    private List<TicketBean.StorePerformTicket> nList = new ArrayList<>();
    //调用系统图库请求码
    private static final int REQUEST_CODE_CHOOSE = 41;
    //裁剪后图片的Uri
    private Uri cropUri;
    //时间格式化
    private SimpleDateFormat sdf, sdf2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // A key missing from the preferences gives an empty string, which is then sent as is in
        // the upload form and the body.
        SharedPreferences spf = getSharedPreferences("user", MODE_PRIVATE);
        userId = spf.getString("userid", "");
        token = spf.getString("usertoken", "");
        storeId = spf.getString("storeId", "");
        imgBack = findViewById(R.id.img_back_ticketReleaseAt);
        mTimeRecyclerView = findViewById(R.id.rv_timeEnter_ticketReleaseAt);
        timeManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mTimeRecyclerView.setLayoutManager(timeManager);
        mKindRecyclerView = findViewById(R.id.rv_ticketKind_ticketReleaseAt);
        kindManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mKindRecyclerView.setLayoutManager(kindManager);
        edtTitle = findViewById(R.id.edtTitle_ticketReleaseAt);
        tvTimeLong = findViewById(R.id.tv_timeLong_ticketReleaseAt);
        imgTimeLong = findViewById(R.id.img_timeLong_ticketReleaseAt);
        tvTimeShort = findViewById(R.id.tv_timeShort_ticketReleaseAt);
        imgTimeShort = findViewById(R.id.img_timeShort_ticketReleaseAt);
        edtAddress = findViewById(R.id.edtAddress_ticketReleaseAt);
        edtTime = findViewById(R.id.edtTime_ticketReleaseAt);
        layoutChooseTime = findViewById(R.id.layout_chooseTimeTicketReleaseAt);
        tvStartTime = findViewById(R.id.tvStartTime_ticketReleaseAt);
        tvEndTime = findViewById(R.id.tvEndTime_ticketReleaseAt);
        imgPoster = findViewById(R.id.imgPoster_ticketReleaseAt);
        edtLimitNum = findViewById(R.id.edtLimitNum_ticketReleaseAt);
        tvRealBuyer = findViewById(R.id.tv_realBuyer_ticketReleaseAt);
        imgRealBuyer = findViewById(R.id.img_realBuyer_ticketReleaseAt);
        tvRealNum = findViewById(R.id.tv_realNum_ticketReleaseAt);
        imgRealNum = findViewById(R.id.img_realNum_ticketReleaseAt);
        layoutPerformTime = findViewById(R.id.layout_performTime_ticketReleaseAt);
        tvRefundYes = findViewById(R.id.tv_refundYes_ticketReleaseAt);
        imgRefundYes = findViewById(R.id.img_refundYes_ticketReleaseAt);
        tvRefundNo = findViewById(R.id.tv_refundNo_ticketReleaseAt);
        imgRefundNo = findViewById(R.id.img_refundNo_ticketReleaseAt);
        layoutAddTicketKind = findViewById(R.id.layoutAddKind_ticketReleaseAt);
        layoutAddTicketTime = findViewById(R.id.layoutAddTime_ticketReleaseAt);
        tvTicketDetail = findViewById(R.id.tvTicketDetail_ticketReleaseAt);
        tvTicketNotice = findViewById(R.id.tvTicketNotice_ticketReleaseAt);
        tvCommit = findViewById(R.id.tvCommit_ticketReleaseAt);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Registered after every findViewById, because the listeners need the bound views.
        initListener();
    }

    /**
     * Every listener is this activity, so each tap lands in onClick and is told apart by view id.
     */
    private void initListener() {
        imgBack.setOnClickListener(this);
        imgTimeLong.setOnClickListener(this);
        imgTimeShort.setOnClickListener(this);
        imgRealBuyer.setOnClickListener(this);
        imgRealNum.setOnClickListener(this);
        imgRefundYes.setOnClickListener(this);
        imgRefundNo.setOnClickListener(this);
        imgPoster.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        tvTicketNotice.setOnClickListener(this);
        tvTicketDetail.setOnClickListener(this);
        layoutChooseTime.setOnClickListener(this);
        layoutAddTicketTime.setOnClickListener(this);
        layoutAddTicketKind.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Seeds the time list with one row carrying a preset time and count, so the list is not
        // empty when first shown.
        TicketBean.StorePerformNums nums = new TicketBean.StorePerformNums();
        nums.setPerformTime("2021-10-10 08:00");
        nums.setPerformNums("999");
        nums.setRemark("");
        mList.add(nums);
        // The adapter gets the mList instance itself, so the listeners below change an entry in
        // mList and then call update(position) to redraw that row.
        timeAdapter = new ArtTimeEnterAdapter(this, mList);
        mTimeRecyclerView.setAdapter(timeAdapter);
        timeAdapter.setOnTimeChooseListener(new ArtTimeEnterAdapter.OnTimeChooseListener() {
            @Override
            public void onTimeChoose(View view, int position) {
                // position comes from the tapped row. The pick is written with sdf2, so 9 Oct 2021
                // at 19:30 becomes "2021-10-09 19:30", the pattern that date2TimeStamp parses
                // later.
                TimePickerBuilder timePickerBuilder = new TimePickerBuilder(TicketReleaseActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {
                        mList.get(position).setPerformTime(sdf2.format(date));
                        timeAdapter.update(position);
                    }
                }).setType(new boolean[]{true, true, true, true, true, false}).setLabel("年", "月", "日", "时", "分", "").setSubmitColor(R.color.color_2e85ff).setCancelColor(R.color.colorT1).isCenterLabel(false).setTitleText("演出时间");
                TimePickerView pvTime = timePickerBuilder.build();
                pvTime.show();
            }
        });
        timeAdapter.setOnPeopleChooseListener(new ArtTimeEnterAdapter.OnPeopleChooseListener() {
            @Override
            public void onPeopleChoose(View view, int position) {
                // Dialog asking for the entry count of the tapped row; it is dismissed from its
                // own buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(TicketReleaseActivity.this, R.style.my_dialog);
                View v = LayoutInflater.from(TicketReleaseActivity.this).inflate(R.layout.dialog_ticket_stock_show, null);
                builder.setView(v);
                TextView tvSure = v.findViewById(R.id.tvSure_dialog_ticket_stock_show);
                ImageView imgClose = v.findViewById(R.id.img_close_dialog_ticket_stock_show);
                EditText edtPeople = v.findViewById(R.id.edtPeople_dialog_ticket_stock_show);
                AlertDialog dialog = builder.create();
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank or whitespace-only input shows a toast and keeps the dialog open.
                        // Otherwise the trimmed text is stored as the row's performNums string, as
                        // typed.
                        if (edtPeople.getText().toString().trim() == null || edtPeople.getText().toString().trim().length() <= 0) {
                            Toast.makeText(TicketReleaseActivity.this, "请输入最大入园人数", Toast.LENGTH_SHORT).show();
                        } else {
                            mList.get(position).setPerformNums(edtPeople.getText().toString().trim());
                            timeAdapter.update(position);
                            dialog.dismiss();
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
        });

        // Seeds one empty ticket kind: count 0, price 0.00 and a blank name.
        TicketBean.StorePerformTicket ticket = new TicketBean.StorePerformTicket();
        ticket.setTicketNum(0);
        ticket.setTicketPrice(0.00);
        ticket.setTicketName("");
        nList.add(ticket);
        // The adapter gets nList itself, and nList is what ticketToJson submits as
        // StorePerformTicketList.
        kindAdapter = new ArtTicketKindAdapter(this, nList);
        mKindRecyclerView.setAdapter(kindAdapter);
        kindAdapter.setOnDelClickListener(new ArtTicketKindAdapter.OnDelClickListener() {
            @Override
            public void onDelClick(View view, int position) {
                // nList is the list submitted as StorePerformTicketList, so a removed type is no
                // longer sent. deleteItem removes it and refreshes the rows.
                kindAdapter.deleteItem(position);
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.ticket_release_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgPoster_ticketReleaseAt:
                showAlbum();
                break;
            case R.id.img_back_ticketReleaseAt:
                finish();
                break;
            // Each pair of options acts like a radio group: the tapped one sets its flag, its
            // checked icon and the highlight colour, and the other one is reset to unchecked and
            // grey.
            case R.id.img_realBuyer_ticketReleaseAt:
                FLAG_realName = 1;
                imgRealBuyer.setImageResource(R.mipmap.check_ed);
                tvRealBuyer.setTextColor(getResources().getColor(R.color.color_649fff));
                imgRealNum.setImageResource(R.mipmap.check_un);
                tvRealNum.setTextColor(getResources().getColor(R.color.colorBlack9));
                break;
            case R.id.img_realNum_ticketReleaseAt:
                FLAG_realName = 2;
                imgRealNum.setImageResource(R.mipmap.check_ed);
                tvRealNum.setTextColor(getResources().getColor(R.color.color_649fff));
                imgRealBuyer.setImageResource(R.mipmap.check_un);
                tvRealBuyer.setTextColor(getResources().getColor(R.color.colorBlack9));
                break;
            case R.id.img_refundNo_ticketReleaseAt:
                FLAG_refund = 0;
                imgRefundNo.setImageResource(R.mipmap.check_ed);
                tvRefundNo.setTextColor(getResources().getColor(R.color.color_649fff));
                imgRefundYes.setImageResource(R.mipmap.check_un);
                tvRefundYes.setTextColor(getResources().getColor(R.color.colorBlack9));
                break;
            case R.id.img_refundYes_ticketReleaseAt:
                FLAG_refund = 1;
                imgRefundYes.setImageResource(R.mipmap.check_ed);
                tvRefundYes.setTextColor(getResources().getColor(R.color.color_649fff));
                imgRefundNo.setImageResource(R.mipmap.check_un);
                tvRefundNo.setTextColor(getResources().getColor(R.color.colorBlack9));
                break;
            // edtTime is cleared, so a long-term show sends an empty showLength.
            case R.id.img_timeLong_ticketReleaseAt:
                FLAG_timeLimit = 0;
                imgTimeLong.setImageResource(R.mipmap.check_ed);
                tvTimeLong.setTextColor(getResources().getColor(R.color.color_649fff));
                imgTimeShort.setImageResource(R.mipmap.check_un);
                tvTimeShort.setTextColor(getResources().getColor(R.color.colorBlack9));
                layoutPerformTime.setVisibility(View.GONE);
                edtTime.setText("");
                break;
            // Clearing edtTime here as well stops a length typed before a toggle from carrying
            // over.
            case R.id.img_timeShort_ticketReleaseAt:
                FLAG_timeLimit = 1;
                imgTimeShort.setImageResource(R.mipmap.check_ed);
                tvTimeShort.setTextColor(getResources().getColor(R.color.color_649fff));
                imgTimeLong.setImageResource(R.mipmap.check_un);
                tvTimeLong.setTextColor(getResources().getColor(R.color.colorBlack9));
                layoutPerformTime.setVisibility(View.VISIBLE);
                edtTime.setText("");
                break;
            case R.id.layout_chooseTimeTicketReleaseAt:
                chooseStartTime();
                break;
            case R.id.layoutAddKind_ticketReleaseAt:
                //处理新增票种
                addTicketKind();
                break;
            // Adds a row with a preset time and count to mList before addItem redraws it. Unlike
            // the seeded row, this one gets no remark set.
            case R.id.layoutAddTime_ticketReleaseAt:
                TicketBean.StorePerformNums nums = new TicketBean.StorePerformNums();
                nums.setPerformTime("2021-10-01 08:00");
                nums.setPerformNums("999");
                mList.add(nums);
                timeAdapter.addItem();
                break;
            // The progress dialog stays up until toSubmit's onNext or onError dismisses it.
            // posterUrl is sent as it stands at this moment, since the poster upload runs
            // separately after cropping.
            case R.id.tvCommit_ticketReleaseAt:
                ProgressDialogUtil.showProgressDialog(TicketReleaseActivity.this, 1);
                toHandleList();
                break;
            case R.id.tvTicketDetail_ticketReleaseAt:
                // The editor opens on the current HTML so earlier text can be edited again;
                // onActivityResult matches the request code 218 or 217.
                Intent intent = new Intent(TicketReleaseActivity.this, NewEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("html", detail_html);
                intent.putExtras(bundle);
                startActivityForResult(intent, 218);
                break;
            case R.id.tvTicketNotice_ticketReleaseAt:
                Intent intent2 = new Intent(TicketReleaseActivity.this, NewEditorActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("html", notice_html);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, 217);
                break;
        }
    }

    /**
     * Both loops walk mList in the same order, so index i in mList2 is the copy of mList's row i.
     */
    private void toHandleList() {
        // mList2 holds copies, so the conversion below leaves the rows the time adapter shows as
        // they are and a commit retried after a failed one converts them again.
        mList2 = new ArrayList<>();
        for (TicketBean.StorePerformNums nums : mList) {
            mList2.add(new Gson().fromJson(new Gson().toJson(nums), TicketBean.StorePerformNums.class));
        }
        for (int i = 0; i < mList.size(); i++) {
            // Each "yyyy-MM-dd HH:mm" time becomes its epoch-millisecond string in the device time
            // zone; a time that fails to parse becomes "".
            mList2.get(i).setPerformTime(date2TimeStamp(mList.get(i).getPerformTime(), "yyyy-MM-dd HH:mm"));
        }
        ticketToJson();
    }

    //选择时间（联动选择）
    private void chooseStartTime() {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(TicketReleaseActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                timeStart = getTime(date);
                tvStartTime.setText("" + getTime(date));
                chooseEndTime();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setSubmitColor(R.color.color_649fff)
                .setCancelColor(R.color.colorT1)
                .isCenterLabel(false)
                .setTitleText("开始日期");
        TimePickerView pvTime = timePickerBuilder.build();
        pvTime.show();
    }

    /**
     * A date is accepted only when DateUtils.isDate2Bigger2(timeStart, chosen) returns true.
     * Otherwise a toast is shown and tvEndTime keeps its previous text.
     */
    private void chooseEndTime() {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(TicketReleaseActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (date != null) {
                    boolean result = DateUtils.isDate2Bigger2(timeStart, getTime(date));
                    if (result) {
                        timeEnd = "" + getTime(date);
                        tvStartTime.setText("" + timeStart);
                        tvEndTime.setText("" + timeEnd);
                    } else {
                        Toast.makeText(TicketReleaseActivity.this, "结束时间应大于开始时间", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TicketReleaseActivity.this, "时间获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setSubmitColor(R.color.colorAccent)
                .setCancelColor(R.color.colorAccent)
                .isCenterLabel(false)
                .setTitleText("结束时间");
        TimePickerView pvTime = timePickerBuilder.build();
        pvTime.show();
    }

    //调系统相册的设置
    private void showAlbum() {
        // Single JPEG or PNG pick; the result comes back to onActivityResult under
        // REQUEST_CODE_CHOOSE.
        Matisse.from(TicketReleaseActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources()
                        .getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    //日期转时间毫秒值
    private String date2TimeStamp(String time_str, String format) {
        // Parses time_str with the given pattern and returns the epoch milliseconds as a decimal
        // string. Any exception during parsing, including a ParseException, is logged and gives
        // "".
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(time_str).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private void ticketToJson() {
        // Fills the performance part from the form. cid, openFlag, xpoint and ypoint are fixed
        // literals, and an empty enrollEndTime is sent as well.
        TicketBean ticketBean = new TicketBean();
        TicketBean.StorePerformWithBLOBs storePerformWithBLOBs = new TicketBean.StorePerformWithBLOBs();
        storePerformWithBLOBs.setCid("13");
        storePerformWithBLOBs.setTitle("" + edtTitle.getText().toString().trim());
        storePerformWithBLOBs.setPosterImage(posterUrl);
        storePerformWithBLOBs.setStoreId(storeId);
        storePerformWithBLOBs.setTicketLimitNum("" + edtLimitNum.getText().toString().trim());
        storePerformWithBLOBs.setIdsFlag("" + FLAG_realName);
        storePerformWithBLOBs.setEnrollEndTime("");
        storePerformWithBLOBs.setOpenFlag("1");
        // Every % is replaced by %25, so "50%" is sent as "50%25".
        storePerformWithBLOBs.setDetailImgs(detail_html.replace("%", "%25"));
        storePerformWithBLOBs.setNotice(notice_html.replace("%", "%25"));
        storePerformWithBLOBs.setShowLength("" + edtTime.getText().toString().trim());
        // The holding dates are read from the TextViews, so they are empty strings until a range
        // has been chosen.
        storePerformWithBLOBs.setHoldingStartTime(tvStartTime.getText().toString().trim());
        storePerformWithBLOBs.setHoldingEndTime(tvEndTime.getText().toString().trim());
        storePerformWithBLOBs.setHoldingAddress("" + edtAddress.getText().toString().trim());
        storePerformWithBLOBs.setXpoint("117");
        storePerformWithBLOBs.setYpoint("34");
        ticketBean.setStorePerformWithBLOBs(storePerformWithBLOBs);
        // mList2 is sent in place of mList, so performance times go out as millisecond strings;
        // nList goes out as the adapter holds it.
        ticketBean.setStorePerformNumsList(mList2);
        ticketBean.setStorePerformTicketList(nList);
        Gson gson = new Gson();
        String myJson = gson.toJson(ticketBean);
        Log.i("myJson", myJson);
        //提交数据接口（整个操作流程的最后一步）
        toSubmit(myJson);
    }

    private void toSubmit(String myJson) {
        // Wraps the JSON in a UTF-8 application/json body and posts it through
        // MyApiService.ticketRelease.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(myJson, JSON);
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        Observable<ResponseBody> observable = service.ticketRelease(requestBody);
        RetrofitClient.getInstance().execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("ticketRelease", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                // The progress dialog from commit is dismissed before the reply is parsed.
                ProgressDialogUtil.dismissProgressDialog();
                try {
                    // A ResponseBody can be read only once, so its text is kept in str for both
                    // the log and the parse.
                    String str = value.string();
                    Log.i("ticketRelease", "" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    String msg = jsonObject.optString("msg");
                    // status is compared with MyApplication's success, error and exception codes.
                    // Only success opens the dialog, error shows the server's msg, and any other
                    // value shows a generic toast.
                    if (jsonObject.optInt("status") == MyApplication.data_success) {
                        showSuccessDialog();
                    } else if (jsonObject.optInt("status") == MyApplication.data_error) {
                        Toast.makeText(TicketReleaseActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.optInt("status") == MyApplication.data_exception) {
                        Toast.makeText(TicketReleaseActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TicketReleaseActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TicketReleaseActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("ticketRelease", "onError");
                ProgressDialogUtil.dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                Log.i("ticketRelease", "onComplete");
            }
        });
    }

    /**
     * Confirming sets RESULT_OK and closes the screen. Closing hides only the dialog, so the form
     * stays filled in and another commit posts it again.
     */
    private void showSuccessDialog() {
        MyDialog myDialog = new MyDialog(this);
        myDialog.setTitle("演出发布");
        myDialog.setMessage("演出发布成功");
        myDialog.setYesOnclickListener("好的", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                myDialog.dismiss();
                Intent intent = new Intent();
                // RESULT_OK tells the caller the release succeeded.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        myDialog.setNoOnclickListener("关闭", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    //处理新增门票种类点击事件
    private void addTicketKind() {
        List<TicketBean.StorePerformTicket> list = new ArrayList<>();
        TicketBean.StorePerformTicket ticket = new TicketBean.StorePerformTicket();
        ticket.setTicketNum(0);
        ticket.setTicketPrice(0.00);
        ticket.setTicketName("");
        list.add(ticket);
        kindAdapter.update(list);
    }

    //获取时间（注意日期转换）
    private String getTime(Date date) {
        return sdf.format(date);
    }

    /**
     * Crops into the cache directory under a name built from the current milliseconds plus 6, so
     * 1633760000000 gives fybiz1633760000006.png. The 1:1 ratio forces a square, and the result
     * returns as UCrop.REQUEST_CROP.
     */
    private void startUCrop(Uri uri) {
        String destinationFileName = "fybiz" + (System.currentTimeMillis() + 6) + ".png";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop.withAspectRatio(1, 1);
        uCrop.start(TicketReleaseActivity.this);
    }

    /**
     * With no album pick in mSelected this only shows a toast. Otherwise Luban compresses imgPath
     * into getPath(), and ignoreBy(200) leaves files under 200 KB as they are.
     */
    private void toLuBan() {//压缩图片并得到图片的File
        if (mSelected.size() < 1) {
            Toast.makeText(TicketReleaseActivity.this, "请选择活动海报", Toast.LENGTH_SHORT).show();
        } else {
            Luban.with(TicketReleaseActivity.this)
                    .load(imgPath)
                    .ignoreBy(200)
                    .setTargetDir(getPath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The compressed file goes straight to upLoadPoster, which dismisses
                            // the progress dialog shown after cropping.
                            upLoadPoster(file.getPath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression failure dismisses the progress dialog and shows the
                            // error text.
                            ProgressDialogUtil.dismissProgressDialog();
                            Toast.makeText(TicketReleaseActivity.this, "图片压缩异常\n" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }).launch();
        }

    }

    //图片压缩后保存的路径
    private String getPath() {
        // The directory is returned whether mkdirs created it now or it already existed.
        String path = Environment.getExternalStorageDirectory() + "/FeiYangArt/";
        File file = new File(path);
        if (file.mkdirs()) {

        }
        return path;
    }

    private void upLoadPoster(String imgPath) {
        // Multipart form with folderName "item/", the file under the part "filename" sent as
        // image/png, and the userId, token and storeId fields.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);//表单类型
        File file = new File(imgPath);
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        // The upload name is the current milliseconds plus 4, so 1633760000000 gives
        // 1633760000004.png.
        String fileName = (System.currentTimeMillis() + 4) + ".png";

        builder.addFormDataPart("folderName", "item/");
        builder.addFormDataPart("filename", fileName, body);
        builder.addFormDataPart("userId", userId);
        builder.addFormDataPart("token", token);
        builder.addFormDataPart("storeId", storeId);
        MultipartBody requestBody = builder.build();
        // Each outcome dismisses the progress dialog. A failure shows a network toast and leaves
        // posterUrl unchanged.
        HttpUtil.postAsynHttp(APIContent.getHeadLocal() + APIContent.getProPosterShow(), requestBody, new HttpUtil.RequestCallBack() {
            @Override
            public void onFailure() {
                Log.i("getToUpLoadEventPoster", "Failure");
                ProgressDialogUtil.dismissProgressDialog();
                Toast.makeText(TicketReleaseActivity.this, "网络异常，请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                Log.i("getToUpLoadEventPoster", "" + response);
                ProgressDialogUtil.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the first element of data becomes posterUrl. A missing or empty array
                    // shows a toast, and a JSON error is logged with posterUrl unchanged.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        posterUrl = "" + jsonArray.get(0);
                    } else {
                        ProgressDialogUtil.dismissProgressDialog();
                        Toast.makeText(TicketReleaseActivity.this, "图片上传异常，请稍候再试", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results and a failed crop reach the switch. A cancelled picker, crop or
        // editor changes nothing here. A failed crop answers with the result code
        // UCrop.RESULT_ERROR, which the switch takes in place of the request code.
        if (resultCode != RESULT_OK && resultCode != UCrop.RESULT_ERROR) return;
        switch (resultCode == UCrop.RESULT_ERROR ? resultCode : requestCode) {
            //裁剪图片后取得裁剪后Uri
            case UCrop.REQUEST_CROP:
                if (data != null) {
                    // The progress dialog stays up through compression and upload, until toLuBan
                    // or upLoadPoster dismisses it.
                    ProgressDialogUtil.showProgressDialog(TicketReleaseActivity.this, "图片处理中");
                    cropUri = UCrop.getOutput(data);
                    // imgPath is resolved from the crop Uri here because Luban loads from a file
                    // path, while Glide shows the preview straight from the Uri.
                    imgPath = UriUtils.getRealPathFromUri(TicketReleaseActivity.this, cropUri);
                    Log.i("imgPath", "" + imgPath);
                    Glide.with(TicketReleaseActivity.this).load(cropUri).into(imgPoster);
                    toLuBan();
                }
                break;
            case UCrop.RESULT_ERROR:
                Toast.makeText(TicketReleaseActivity.this, "该图片裁剪异常，请选择其他图片", Toast.LENGTH_SHORT).show();
                break;
            //调用系统相册选择后的处理
            case REQUEST_CODE_CHOOSE://相册
                if (data != null) {
                    // maxSelectable(1) limits the pick to one image, so element 0 is the chosen
                    // image, and it goes straight to cropping.
                    mSelected = Matisse.obtainResult(data);
                    startUCrop(mSelected.get(0));
                }
                break;
            //处理活动详情页面返回
            case 218:
                if (data != null) {
                    // A null or empty HTML clears the label. Any other value sets it to "已填写"
                    // (filled in).
                    detail_html = data.getStringExtra("html");
                    if (detail_html != null && detail_html.length() > 0) {
                        tvTicketDetail.setText("已填写");
                    } else {
                        tvTicketDetail.setText("");
                    }
                }
                break;
            //处理购票须知页面返回
            case 217:
                if (data != null) {
                    notice_html = data.getStringExtra("html");
                    if (notice_html != null && notice_html.length() > 0) {
                        tvTicketNotice.setText("已填写");
                    } else {
                        tvTicketNotice.setText("");
                    }
                }
                break;
            default:
                break;
        }
    }
}
