package com.fy.art.bean;

/**
 * A coupon category the store was accepted into (store/getStoreApplySuccessCouponList): one tab.
 */
public class CouponApplyBean {
    private int couponManagerId;
    private String storeLableName;

    public int getCouponManagerId() {
        return couponManagerId;
    }

    public String getStoreLableName() {
        return storeLableName;
    }
}
