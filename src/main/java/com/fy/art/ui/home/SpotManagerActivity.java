/*
 * Lets a store edit its venue notice: opening times for the year, week and day, a free-text
 * remark, and two HTML texts for the introduction and traffic information. On start it reads the
 * user id, token and store id from the "user" preferences and loads the saved values through
 * storeNoticeInfo. The two HTML texts are edited in NewEditorActivity and come back through
 * onActivityResult. Saving takes two requests in a fixed order: toJson and toSubmit post the times
 * and remark as JSON to submitScenicInfo, and only a success there starts toSaveHtml, which posts
 * both HTML texts to scenicStrategy and then shows a dialog that closes the screen.
 */
package com.fy.art.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.bean.ScenicPolicyBean;
import com.fy.art.bean.ScenicPriceInfoBean;
import com.fy.art.utils.ProgressDialogUtil;
import com.fy.art.utils.RetrofitClient;
import com.fy.art.view.SureShowDialog;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotManagerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack;
    private TextView tvSave;
    private EditText edtYearTime,edtWeekTime,edtDayTime,edtRemark;
    //景区简介
    private TextView tvRichShow;
    //交通信息
    private TextView tvTrafficShow;
    /**
     * userId, token and storeId are read once in initView and passed to every request; each is an
     * empty string when the preference key is missing.
     */
    private String userId;
    private String token;
    private String storeId;
    /**
     * Both HTML strings start empty, so the editor opens blank until getHtmlData or an editor
     * result fills them; whatever they hold when saving is what toSaveHtml sends.
     */
    private String traffic_html="";
    private String introduce_html="";
    /**
     * Sent unchanged as the facilities argument of scenicStrategy; nothing in this class modifies
     * it.
     */
    private String facilities="3,9";
    /**
     * Nothing in this class adds to this list, so the submitted JSON always carries it as an empty
     * scenicPolicyList.
     */
    private List<ScenicPolicyBean> mList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.spot_manager_activity;
    }

    @Override
    public void initView() {
        // The same "user" preference file and keys are read in StoreCashActivity.initView.
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        userId = preferences.getString("userid", "");
        token = preferences.getString("usertoken", "");
        //门店ID
        storeId = preferences.getString("storeId", "");
        // findView must run before initListener and before getHtmlData, because both use the view
        // fields it assigns.
        findView();
        initListener();
        // Dismissed in the onNext or onError of getHtmlData.
        ProgressDialogUtil.showProgressDialog(this,"加载中…");
        getHtmlData();
    }

    @Override
    public void initData() {

    }

    private void getHtmlData(){
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(service.storeNoticeInfo(userId, token, storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("storeNoticeInfo", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                // Dismissing before parsing closes the dialog even when reading or parsing the
                // body throws below.
                ProgressDialogUtil.dismissProgressDialog();
                try {
                    String s = value.string();
                    Log.i("storeNoticeInfo", "" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a success status fills the form; any other status leaves it as laid
                    // out, with no message.
                    if(jsonObject.optInt("status")==MyApplication.data_success){
                        JSONObject dataObject=jsonObject.optJSONObject("data");
                        // An absent or empty "data" object is treated as a store with nothing
                        // saved yet.
                        if(dataObject!=null&&dataObject.length()>0){
                            String yearOpenTime=dataObject.optString("yearOpenTime");
                            String weekOpenTime=dataObject.optString("weekOpenTime");
                            String dayOpenTime=dataObject.optString("dayOpenTime");
                            String remark=dataObject.optString("remark");
                            String introduce=dataObject.optString("introduce");
                            String traffic=dataObject.optString("traffic");
                            // A non-empty HTML text is kept for the editor, and its label is
                            // switched to the "filled in" text.
                            if(introduce!=null&&introduce.length()>0){
                                introduce_html=introduce;
                                tvRichShow.setText("已填写");
                            }
                            if(traffic!=null&&traffic.length()>0){
                                traffic_html=traffic;
                                tvTrafficShow.setText("已填写");
                            }
                            // Each time field is written only when the server value is non-empty,
                            // so an empty value leaves the field's layout text in place.
                            if(yearOpenTime!=null&&yearOpenTime.length()>0){
                                edtYearTime.setText(yearOpenTime);
                            }
                            if(weekOpenTime!=null&&weekOpenTime.length()>0){
                                edtWeekTime.setText(weekOpenTime);
                            }
                            if(dayOpenTime!=null&&dayOpenTime.length()>0){
                                edtDayTime.setText(dayOpenTime);
                            }
                            if(remark!=null&&remark.length()>0){
                                edtRemark.setText(remark);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("storeNoticeInfo", "onError");
                // A network failure also closes the loading dialog, so the screen is usable even
                // though nothing was loaded.
                ProgressDialogUtil.dismissProgressDialog();
                Toast.makeText(SpotManagerActivity.this,"网络异常，请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("storeNoticeInfo", "onComplete");
            }
        });
    }

    private void findView() {
        imgBack = findViewById(R.id.img_back_spotManagerAt);
        tvSave = findViewById(R.id.tvSave_spotManagerAt);
        edtYearTime = findViewById(R.id.edt_yearTime_spotManagerAt);
        edtWeekTime = findViewById(R.id.edt_weekTime_spotManagerAt);
        edtDayTime = findViewById(R.id.edt_dayTime_spotManagerAt);
        edtRemark = findViewById(R.id.edt_remark_spotManagerAt);
        tvRichShow = findViewById(R.id.tvIntroduce_spotManagerAt);
        tvTrafficShow = findViewById(R.id.tvTrafficInfo_spotManagerAt);
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        tvRichShow.setOnClickListener(this);
        tvTrafficShow.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_spotManagerAt://返回
                finish();
                break;
            case R.id.tvIntroduce_spotManagerAt://景区简介
                // The editor receives the current introduction HTML under the "html" extra;
                // request code 217 tells onActivityResult which field the result belongs to.
                Intent introduceIntent=new Intent(this,NewEditorActivity.class);
                Bundle introduceBundle=new Bundle();
                introduceBundle.putString("html",introduce_html);
                introduceIntent.putExtras(introduceBundle);
                startActivityForResult(introduceIntent,217);
                break;
            case R.id.tvSave_spotManagerAt://保存
                // The three time fields are checked in order and the first empty one stops the
                // save with its own message; the remark may be empty.
                if(edtYearTime.getText().toString().trim().equals("")||TextUtils.isEmpty(edtYearTime.getText().toString().trim())){
                    Toast.makeText(SpotManagerActivity.this,"请输入全年营业时间",Toast.LENGTH_SHORT).show();
                }else if(edtWeekTime.getText().toString().trim().equals("")||TextUtils.isEmpty(edtWeekTime.getText().toString().trim())){
                    Toast.makeText(SpotManagerActivity.this,"请输入一周营业时间",Toast.LENGTH_SHORT).show();
                }else if(edtDayTime.getText().toString().trim().equals("")||TextUtils.isEmpty(edtDayTime.getText().toString().trim())){
                    Toast.makeText(SpotManagerActivity.this,"请输入每日营业时间段",Toast.LENGTH_SHORT).show();
                }else {
                    // Dismissed when submitScenicInfo answers or fails; the follow-up HTML save runs
                    // after that.
                    ProgressDialogUtil.showProgressDialog(this,1);
                    toJson();
                }
                break;
            case R.id.tvTrafficInfo_spotManagerAt://交通信息
                // Same as the introduction case, but with the traffic HTML and request code 218.
                Intent trafficIntent=new Intent(this,NewEditorActivity.class);
                Bundle trafficBundle=new Bundle();
                trafficBundle.putString("html",traffic_html);
                trafficIntent.putExtras(trafficBundle);
                startActivityForResult(trafficIntent,218);
                break;
        }
    }

    /**
     * Second save step, called only from toSubmit after submitScenicInfo succeeds; it sends both
     * HTML texts and facilities as separate arguments, not as JSON.
     */
    private void toSaveHtml(){
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(service.scenicStrategy(userId, token, storeId, introduce_html
                , facilities, traffic_html), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("scenicStrategy", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // This dismiss runs before the body is read, so the dialog also closes when
                    // parsing fails.
                    ProgressDialogUtil.dismissProgressDialog();
                    String s = value.string();
                    Log.i("scenicStrategy", "" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String msg=jsonObject.optString("msg");
                    // Only success leads to the dialog that closes the screen; an error status
                    // shows the server's msg and keeps the screen open so the user can retry.
                    if(jsonObject.optInt("status")==MyApplication.data_success){
                      showSuccessDialog();
                    }else if(jsonObject.optInt("status")==MyApplication.data_error){
                        Toast.makeText(SpotManagerActivity.this,""+msg,Toast.LENGTH_LONG).show();
                    }else if(jsonObject.optInt("status")==MyApplication.data_exception){
                        Toast.makeText(SpotManagerActivity.this,"服务器异常，请稍候再试",Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(SpotManagerActivity.this,"未知错误",Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("scenicStrategy", "onError");
                ProgressDialogUtil.dismissProgressDialog();
                Toast.makeText(SpotManagerActivity.this,"网络异常，请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("scenicStrategy", "onComplete");
            }
        });
    }

    /**
     * First save step: builds the submitScenicInfo payload from the trimmed field values and hands
     * the serialized text to toSubmit.
     */
    private void toJson(){
        //保存时间
        ScenicPriceInfoBean infoBean=new ScenicPriceInfoBean();
        infoBean.setStoreId(storeId);
        infoBean.setYearOpenTime(edtYearTime.getText().toString().trim());
        infoBean.setWeekOpenTime(edtWeekTime.getText().toString().trim());
        infoBean.setDayOpenTime(edtDayTime.getText().toString().trim());
        // playTimes, bookDetails and priceImage are fixed values that this screen does not let the
        // user edit.
        infoBean.setPlayTimes("2");
        infoBean.setRemark(edtRemark.getText().toString().trim());
        infoBean.setBookDetails("无");
        infoBean.setPriceImage("");
        infoBean.setScenicPolicyList(mList);
        Gson gson=new Gson();
        // Gson turns the bean into the JSON text, including the empty scenicPolicyList, which
        // becomes an empty array.
        String s=gson.toJson(infoBean);
        Log.i("myJson",s);
        toSubmit(s);
    }

    private void toSubmit(String s){
        // The payload goes out as a UTF-8 JSON request body rather than as form fields.
        RequestBody body=RequestBody.create(s,MediaType.parse("application/json; charset=utf-8"));
        MyApiService service = RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(service.submitScenicInfo(body),new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("ticketRelease","onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                ProgressDialogUtil.dismissProgressDialog();
                try {
                    String s=value.string();
                    Log.i("ticketRelease",""+s);
                    JSONObject jsonObject=new JSONObject(s);
                    String msg=jsonObject.optString("msg");
                    // Only this branch continues to toSaveHtml, so when the first step fails the
                    // HTML texts are not sent.
                    if(jsonObject.optInt("status")==MyApplication.data_success){
                        //保存html
                       toSaveHtml();
                    }else if(jsonObject.optInt("status")==MyApplication.data_error){
                        Toast.makeText(SpotManagerActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                    }else if(jsonObject.optInt("status")==MyApplication.data_exception){
                        Toast.makeText(SpotManagerActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(SpotManagerActivity.this,"未知错误",Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("ticketRelease","onError");
                ProgressDialogUtil.dismissProgressDialog();
                Toast.makeText(SpotManagerActivity.this,"网络异常，请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("ticketRelease","onComplete");
            }
        });
    }

    private void showSuccessDialog(){
        // Confirming closes the dialog and finishes the activity, which is the only way this
        // screen closes itself after a save.
        SureShowDialog myDialog=new SureShowDialog(this);
        myDialog.setTitle("提示");
        myDialog.setMessage("场馆信息编辑成功");
        myDialog.setYesOnclickListener("好的", new SureShowDialog.YesOnclickListener() {
            @Override
            public void onYesOnclick() {
                myDialog.dismiss();
                finish();
            }
        });
        myDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves the previous HTML text and label unchanged.
        if(resultCode!=RESULT_OK){
            return;
        }
        switch (requestCode){
            //景区简介
            case 217:
                if(data!=null){
                    // The returned HTML replaces the stored text, so it is sent on the next save
                    // and passed back to the editor if the label is tapped again.
                    introduce_html=data.getStringExtra("html");
                    tvRichShow.setText("已填写");
                }
                break;
            case 218://交通信息
                if(data!=null){
                   traffic_html=data.getStringExtra("html");
                    tvTrafficShow.setText("已填写");
                }
                break;
        }
    }
}
