/*
 * Holds price and opening-time text for one store together with a list of ScenicPolicyBean
 * entries, all kept as Strings or a List behind plain getters and setters. Every field starts
 * null, and no method derives or checks a value.
 */
package com.fy.art.bean;

import java.util.List;

public class ScenicPriceInfoBean {
    /**
     * storeId is a String here, unlike the int storeId in CultureTicketBean, so moving a value
     * between the two needs an explicit conversion.
     */
    private String storeId;
    private String priceImage;
    private String remark;
    private List<ScenicPolicyBean> scenicPolicyList;
    private String playTimes;
    /**
     * dayOpenTime, weekOpenTime and yearOpenTime are separate free-form Strings; nothing here
     * parses them or checks them against each other.
     */
    private String dayOpenTime;
    private String weekOpenTime;
    private String yearOpenTime;
    private String bookDetails;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getYearOpenTime() {
        return yearOpenTime;
    }

    public void setYearOpenTime(String yearOpenTime) {
        this.yearOpenTime = yearOpenTime;
    }

    public String getWeekOpenTime() {
        return weekOpenTime;
    }

    public void setWeekOpenTime(String weekOpenTime) {
        this.weekOpenTime = weekOpenTime;
    }

    public String getDayOpenTime() {
        return dayOpenTime;
    }

    public void setDayOpenTime(String dayOpenTime) {
        this.dayOpenTime = dayOpenTime;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPriceImage() {
        return priceImage;
    }

    public void setPriceImage(String priceImage) {
        this.priceImage = priceImage;
    }

    public String getBookDetails() {
        return bookDetails;
    }

    public void setBookDetails(String bookDetails) {
        this.bookDetails = bookDetails;
    }

    /**
     * Returns the stored list reference, which is null until set; setScenicPolicyList keeps the
     * caller's list without copying it.
     */
    public List<ScenicPolicyBean> getScenicPolicyList() {
        return scenicPolicyList;
    }

    public void setScenicPolicyList(List<ScenicPolicyBean> scenicPolicyList) {
        this.scenicPolicyList = scenicPolicyList;
    }
}
