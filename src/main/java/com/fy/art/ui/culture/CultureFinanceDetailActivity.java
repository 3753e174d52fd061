/*
 * Shows the details of one payment order from values passed in the launching Intent's extras:
 * order and trade numbers, store, account, coupon, amounts and payment time. initView copies the
 * extras into fields, formats the time and writes each value into its TextView, while initData
 * does nothing, so nothing is loaded from the network.
 */
package com.fy.art.ui.culture;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fy.art.R;
import com.fy.art.base.BaseActivity;

import java.text.SimpleDateFormat;

/*
 * 支付订单详情
 * */
public class CultureFinanceDetailActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvOrderNo, tvCompanyName, tvAccount, tvPayTime, tvPayMoney,
            tvPayNo, tvCouponName, tvDiscount, tvRealPay;
    /**
     * Amounts are shown by plain string concatenation, so 100 becomes "100.0元" and 12.5 becomes
     * "12.5元", with no fixed number of decimals.
     */
    private double payment = 0, realPay = 0, discount = 0;//付款，实付，优惠
    private String orderNo = "", storeName = "",
            accountNo = "", tradeNo = "", couponName = "";
    /**
     * Payment time in milliseconds since the epoch, which is how SimpleDateFormat.format reads a
     * Long.
     */
    private long paymentTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.culture_finance_detail_activity;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its default, so amounts read 0.0元 and the time is the
        // epoch; with extras, a missing key gives 0 for numbers and null for strings.
        if (bundle != null) {
            payment = bundle.getDouble("payment");
            realPay = bundle.getDouble("realPay");
            discount = bundle.getDouble("discount");
            orderNo = bundle.getString("orderNo");
            storeName = bundle.getString("storeName");
            accountNo = bundle.getString("accountNo");
            tradeNo = bundle.getString("tradeNo");
            couponName = bundle.getString("couponName");
            paymentTime = bundle.getLong("paymentTime");
        }
        // Uses the device's default time zone and locale, and keeps minutes only, so seconds are
        // dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        imgBack = findViewById(R.id.img_back_cultureFinanceDetailAt);
        tvOrderNo = findViewById(R.id.tvOrderNo_cultureFinanceDetailAt);
        tvCompanyName = findViewById(R.id.tvCompanyName_cultureFinanceDetailAt);
        tvAccount = findViewById(R.id.tvAccount_cultureFinanceDetailAt);
        tvPayTime = findViewById(R.id.tvPayTime_cultureFinanceDetailAt);
        tvPayMoney = findViewById(R.id.tvPayMoney_cultureFinanceDetailAt);
        tvPayNo = findViewById(R.id.tvPayNo_cultureFinanceDetailAt);
        tvCouponName = findViewById(R.id.tvCouponName_cultureFinanceDetailAt);
        tvDiscount = findViewById(R.id.tvDiscount_cultureFinanceDetailAt);
        tvRealPay = findViewById(R.id.tvRealPay_cultureFinanceDetailAt);

        tvOrderNo.setText(orderNo);
        tvCompanyName.setText(storeName);
        tvAccount.setText(accountNo);
        tvPayTime.setText(sdf.format(paymentTime));
        tvPayMoney.setText(payment + "元");
        tvPayNo.setText(tradeNo);
        tvCouponName.setText(couponName);
        tvDiscount.setText(discount + "元");
        tvRealPay.setText(realPay + "元");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}
