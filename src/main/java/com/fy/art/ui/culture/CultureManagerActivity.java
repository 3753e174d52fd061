/*
 * Menu screen whose four labels each start a separate culture screen, plus a back arrow that
 * closes it. It loads no data, so initData stays empty.
 */
package com.fy.art.ui.culture;

import android.content.Intent;
import android.view.View;

import com.fy.art.R;
import com.fy.art.base.BaseActivity;

/**
 * 文化管理: one entry for each culture screen (show coupons, event applications, app coupons, statements).
 */
public class CultureManagerActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.culture_manager_activity;
    }

    @Override
    public void initView() {
        findViewById(R.id.img_back_cultureManagerAt).setOnClickListener(v -> finish());
        open(R.id.tvTicket_cultureManagerAt, CultureTicketActivity.class);
        open(R.id.tvStoreApply_cultureManagerAt, CultureStoreApplyActivity.class);
        open(R.id.tvAppCoupon_cultureManagerAt, ApplyAppCouponActivity.class);
        open(R.id.tvFinance_cultureManagerAt, CultureFinanceActivity.class);
    }

    @Override
    public void initData() {

    }

    /**
     * The listener captures the target class, so this one helper wires each menu label to its own
     * screen.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CultureManagerActivity.this, screen));
            }
        });
    }
}
