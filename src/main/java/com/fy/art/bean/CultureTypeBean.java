package com.fy.art.bean;

/**
 * One category a show can be applied to (a coupon manager the store belongs to).
 */
public class CultureTypeBean {
    private String storeLableName;
    private int couponManagerId;

    public String getStoreLableName() {
        return storeLableName;
    }

    public void setStoreLableName(String storeLableName) {
        this.storeLableName = storeLableName;
    }

    public int getCouponManagerId() {
        return couponManagerId;
    }

    public void setCouponManagerId(int couponManagerId) {
        this.couponManagerId = couponManagerId;
    }
}
