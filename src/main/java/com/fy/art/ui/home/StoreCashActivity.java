/*
 * Lets a store withdraw money to a chosen bank card. The caller passes the withdrawable balance,
 * which is shown only as a label; initData fetches the store's activityRate, which showCashDialog
 * later uses to compute the service fee. The user picks a card in BankCardActivity, which sets
 * bankId through onActivityResult, enters an amount, and passes three checks: a card is chosen,
 * the amount is not empty, and it is at least 0.01. A confirmation dialog then shows the amount
 * and fee, and only its confirm button sends the storeCash request.
 */
package com.fy.art.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fy.art.MyApplication;
import com.fy.art.R;
import com.fy.art.api.MyApiService;
import com.fy.art.base.BaseActivity;
import com.fy.art.ui.set.BankCardActivity;
import com.fy.art.utils.Arith;
import com.fy.art.utils.DoubleFormatInt;
import com.fy.art.utils.ProgressDialogUtil;
import com.fy.art.utils.RetrofitClient;
import com.fy.art.view.MoneyEditText;
import com.fy.art.view.MyCashDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家提现
 */

public class StoreCashActivity extends BaseActivity {
    private TextView tvDetails;
    private ImageView imgBack;
    private TextView tvCanCashMoney;
    private TextView tvCashAll;
    private TextView tvCardNo;
    private LinearLayout layoutChoose;
    private MoneyEditText edtMoney;
    private TextView tvSure;

    private String userId;
    private String token;
    /**
     * bankId stays empty until BankCardActivity returns a card, and while it is empty the confirm
     * button refuses to go on.
     */
    private String bankId="";
    private String bankName="";
    private String storeId;
    /**
     * Recomputed each time showCashDialog opens, from the entered amount.
     */
    private double serviceFee;
    /**
     * Withdrawable balance passed in the "money" extra; it is only displayed and is not compared
     * with the entered amount.
     */
    private double money;
    /**
     * Stays 0 until initData's storeInfo request succeeds, so a dialog opened earlier always shows
     * the minimum fee.
     */
    private double activityRate=0;
    /**
     * Lower bound for serviceFee: a product below this is raised to it.
     */
    private double minFee=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        SharedPreferences preferences=getSharedPreferences("user",MODE_PRIVATE);
        userId=preferences.getString("userid","");
        token=preferences.getString("usertoken","");
        //门店ID
        storeId=preferences.getString("storeId","");
        // With no extras, money keeps its default 0; with extras but no "money" key,
        // Bundle.getDouble also yields 0.0.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            money=bundle.getDouble("money");
        }
        tvDetails=findViewById(R.id.tvDetail_storeCashAt);
        imgBack=findViewById(R.id.img_back_storeCashAt);
        tvSure=findViewById(R.id.tv_sure_storeCashAt);
        edtMoney=findViewById(R.id.edt_money_storeCashAt);
        tvCanCashMoney=findViewById(R.id.tv_canCashMoney_storeCashAt);
        tvCashAll=findViewById(R.id.tv_cashAll_storeCashAt);
        tvCardNo=findViewById(R.id.tv_cardNo_storeCashAt);
        layoutChoose=findViewById(R.id.layout_choose_storeCashAt);
        //提现金额
        tvCanCashMoney.setText("可提现金额："+DoubleFormatInt.formatDouble(money)+"元");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StoreCashActivity.this,CashRecordActivity.class);
                startActivity(intent);
            }
        });
        tvCashAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(StoreCashActivity.this,"全部提现",Toast.LENGTH_SHORT).show();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (card, empty amount, amount below 0.01) and the first
                // failing one shows its message; for example "0.001" is rejected while "0.01"
                // reaches the dialog.
                if(bankId.length()<1||bankId.equals("")){
                    Toast.makeText(StoreCashActivity.this,"请选择银行卡",Toast.LENGTH_SHORT).show();
                }else {
                   if(TextUtils.isEmpty(edtMoney.getText().toString().trim())){
                       Toast.makeText(StoreCashActivity.this,"请输入提现金额",Toast.LENGTH_SHORT).show();
                   }else {
                       if(Double.parseDouble(edtMoney.getText().toString().trim())<0.01){
                           Toast.makeText(StoreCashActivity.this,"提现金额不可为0",Toast.LENGTH_SHORT).show();
                       }else{
                           showCashDialog();
                       }
                   }
                }
            }
        });
        layoutChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is cleared before the picker opens, so leaving the picker without a
                // result leaves no card selected.
                tvCardNo.setText("请选择银行卡");
                bankId="";
                Intent intent=new Intent(StoreCashActivity.this,BankCardActivity.class);
                startActivityForResult(intent,11);
            }
        });
    }

    private void showCashDialog(){
        //服务费=提现金额x活动利率，不低于最低手续费
        double fee=Arith.mul(Double.parseDouble(edtMoney.getText().toString().trim()),activityRate);
        if(fee<minFee){
            serviceFee=minFee;
        }else {
            // Same product as fee.
            serviceFee=Arith.mul(Double.parseDouble(edtMoney.getText().toString().trim()),activityRate);
        }
        MyCashDialog myDialog=new MyCashDialog(this);
        // The dialog only shows the amount and fee; nothing is sent until its confirm listener
        // runs.
        myDialog.setData(Double.parseDouble(edtMoney.getText().toString().trim()),serviceFee);
        myDialog.setOnSureClickListener(new MyCashDialog.OnSureOnclickListener() {
            @Override
            public void onSureClick() {
                myDialog.dismiss();
                // The progress dialog is closed in toCash's onNext or onError.
                ProgressDialogUtil.showProgressDialog(StoreCashActivity.this,"请等待…");
                toCash();
            }
        });
        myDialog.setOnCloseClickListener(new MyCashDialog.OnCloseOnclickListener() {
            @Override
            public void onCloseClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    @Override
    public int intiLayout() {
        return R.layout.store_cash_activity;
    }

    /**
     * Loads activityRate for the fee shown in showCashDialog.
     */
    @Override
    public void initData() {
        // Loads the store's activityRate; failures only show a toast and leave the rate at 0.
        MyApiService service= RetrofitClient.getInstance().create(MyApiService.class);
        RetrofitClient.execute(service.storeInfo(userId,token,storeId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("storeInfo","onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String s=value.string();
                    Log.i("storeInfo","onNext");
                    Log.i("storeInfo",""+s);
                    JSONObject jsonObject=new JSONObject(s);
                    String msg=jsonObject.optString("msg");
                    if(jsonObject.optInt("status")==MyApplication.data_success){
                        JSONObject dataObject=jsonObject.optJSONObject("data");
                        // On success the rate comes from data.activityRate and is used by every
                        // later showCashDialog.
                        activityRate=dataObject.optDouble("activityRate");
                    }else if(jsonObject.optInt("status")==MyApplication.data_error){
                        Toast.makeText(StoreCashActivity.this,""+msg,Toast.LENGTH_LONG).show();
                    }else if(jsonObject.optInt("status")==MyApplication.data_exception){
                        Toast.makeText(StoreCashActivity.this,"服务器异常，请稍候再试",Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(StoreCashActivity.this,"未知错误",Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("storeInfo","onError");
                Toast.makeText(StoreCashActivity.this,"网络异常，请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("storeInfo","onComplete");
            }
        });
    }

    private void toCash(){
        MyApiService service=RetrofitClient.getInstance().create(MyApiService.class);
        // The amount is sent as the trimmed text the user typed; the computed serviceFee is not
        // sent.
        RetrofitClient.execute(service.storeCash(userId, token, storeId,bankId
                ,edtMoney.getText().toString().trim()), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i("storeCash","onSubscribe");
            }

            @Override
            public void onNext(ResponseBody value) {
                ProgressDialogUtil.dismissProgressDialog();
                try {
                    String s=value.string();
                    Log.i("storeCash",""+s);
                    JSONObject jsonObject=new JSONObject(s);
                    String msg=jsonObject.optString("msg");
                    // A successful withdrawal produces no message and the screen stays open; only
                    // non-success statuses are reported.
                    if(jsonObject.optInt("status")!=MyApplication.data_success){
                        if(jsonObject.optInt("status")==MyApplication.data_error){
                            Toast.makeText(StoreCashActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                        }else if(jsonObject.optInt("status")==MyApplication.data_exception){
                            Toast.makeText(StoreCashActivity.this,"服务器异常",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(StoreCashActivity.this,"未知错误",Toast.LENGTH_SHORT).show();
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
                Log.i("storeCash","onError");
                ProgressDialogUtil.dismissProgressDialog();
                Toast.makeText(StoreCashActivity.this,"网络异常，请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.i("storeCash","onComplete");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the card picker; the chosen card's name is shown and its id becomes
        // bankId for the next withdrawal.
        if(requestCode==11&&resultCode==RESULT_OK){
            bankName=data.getStringExtra("bankName");
            tvCardNo.setText(bankName);
            bankId=data.getStringExtra("bankId");
        }
    }
}
