/*
 * Read-only record of one coupon event open to the store, filled by deserialization: id, coupon
 * name, category label, and begin and end times as long values.
 */
package com.fy.art.bean;

/**
 * A coupon event open to the store (store/getNewCouponManagerListByStoreId).
 */
public class CultureShowBean {
    private int id;
    private String couponName;
    private String storeLableName;
    private long beginTime;
    private long endTime;

    public int getId() {
        return id;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getStoreLableName() {
        return storeLableName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
