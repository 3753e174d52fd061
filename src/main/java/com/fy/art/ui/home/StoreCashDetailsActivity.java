/*
 * Fills five labels straight from the launching Intent's extras and makes no request. All the work
 * happens in initView, so initData is empty.
 */
package com.fy.art.ui.home;

import android.os.Bundle;
import android.widget.TextView;

import com.fy.art.R;
import com.fy.art.base.BaseActivity;
import com.fy.art.utils.DoubleFormatInt;

import java.text.SimpleDateFormat;

/**
 * 提现详情: one withdrawal, from the extras status, amount, bankName, cardNo and createTime.
 */
public class StoreCashDetailsActivity extends BaseActivity {

    /** The withdrawal's payState as the user reads it. */
    public static String statusName(int status) {
        // Only 0 and 1 have their own text; any other value, for example 2 or -1, shows 提现失败.
        switch (status) {
            case 0:
                return "审核中";
            case 1:
                return "已到账";
            default:
                return "提现失败";
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.store_cash_details_activity;
    }

    @Override
    public void initView() {
        // The launcher must supply extras, because getExtras returns null without them. A single
        // missing key reads as 0, 0.0 or null, so a missing status shows as 审核中.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.tvStatus_storeCashDetailsAt)).setText(statusName(bundle.getInt("status")));
        ((TextView) findViewById(R.id.tvAmount_storeCashDetailsAt)).setText(DoubleFormatInt.formatDouble(bundle.getDouble("amount")) + "元");
        ((TextView) findViewById(R.id.tvBank_storeCashDetailsAt)).setText(bundle.getString("bankName"));
        ((TextView) findViewById(R.id.tvCardNo_storeCashDetailsAt)).setText(bundle.getString("cardNo"));
        ((TextView) findViewById(R.id.tvTime_storeCashDetailsAt)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(bundle.getLong("createTime")));
        findViewById(R.id.img_back_storeCashDetailsAt).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
    }
}
