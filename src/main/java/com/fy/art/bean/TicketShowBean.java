/*
 * Holds one show record as a plain mutable bean: each private field has a getter and setter that
 * store and return the value unchanged, with no validation or conversion. Fields typed Object
 * accept a value of any type, so a reader must check the runtime type before casting. The
 * primitive fields fall back to Java defaults (0, 0.0 or false) until set.
 */
package com.fy.art.bean;

public class TicketShowBean {

    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    private int id;
    private String title;
    private String posterImage;
    /**
     * Typed Object, like most fields below, so it keeps whatever type the setter was given and is
     * null until set.
     */
    private Object showLength;
    /**
     * Both holding times are primitive longs, so unset times read as 0; nothing here checks that
     * the start comes before the end.
     */
    private long holdingStartTime;
    private long holdingEndTime;
    private Object holdingAddress;
    /**
     * xpoint and ypoint are separate Object fields with no link between them; setting one leaves
     * the other unchanged.
     */
    private Object xpoint;
    private Object ypoint;
    /**
     * Status is kept as a String, not a number, so comparisons against it must use string
     * equality.
     */
    private String status;
    private Object provinceId;
    private Object cityId;
    private Object regionId;
    private Object cid;
    private Object storeId;
    private Object ticketLimitNum;
    private Object shareNum;
    private Object browseNum;
    private Object collectNum;
    private Object commentNum;
    private Object idsFlag;
    private Object reason;
    private Object enrollEndTime;
    /**
     * Primitive boolean, read through isOpenFlag rather than a get-prefixed getter, and false
     * until set.
     */
    private boolean openFlag;
    private Object createTime;
    /**
     * totalNums and surplusNums are independent ints; the setters do not keep surplusNums between
     * 0 and totalNums, so any pair of values can be stored.
     */
    private int totalNums;
    private int surplusNums;
    private Object token;
    private Object userId;
    private Object detailImgs;
    private Object notice;
    /**
     * A double, so a price such as 0.1 is held in binary floating point and may not be exact;
     * unset it reads as 0.0.
     */
    private double minPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public Object getShowLength() {
        return showLength;
    }

    public void setShowLength(Object showLength) {
        this.showLength = showLength;
    }

    public long getHoldingStartTime() {
        return holdingStartTime;
    }

    public void setHoldingStartTime(long holdingStartTime) {
        this.holdingStartTime = holdingStartTime;
    }

    public long getHoldingEndTime() {
        return holdingEndTime;
    }

    public void setHoldingEndTime(long holdingEndTime) {
        this.holdingEndTime = holdingEndTime;
    }

    public Object getHoldingAddress() {
        return holdingAddress;
    }

    public void setHoldingAddress(Object holdingAddress) {
        this.holdingAddress = holdingAddress;
    }

    public Object getXpoint() {
        return xpoint;
    }

    public void setXpoint(Object xpoint) {
        this.xpoint = xpoint;
    }

    public Object getYpoint() {
        return ypoint;
    }

    public void setYpoint(Object ypoint) {
        this.ypoint = ypoint;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Object provinceId) {
        this.provinceId = provinceId;
    }

    public Object getCityId() {
        return cityId;
    }

    public void setCityId(Object cityId) {
        this.cityId = cityId;
    }

    public Object getRegionId() {
        return regionId;
    }

    public void setRegionId(Object regionId) {
        this.regionId = regionId;
    }

    public Object getCid() {
        return cid;
    }

    public void setCid(Object cid) {
        this.cid = cid;
    }

    public Object getStoreId() {
        return storeId;
    }

    public void setStoreId(Object storeId) {
        this.storeId = storeId;
    }

    public Object getTicketLimitNum() {
        return ticketLimitNum;
    }

    public void setTicketLimitNum(Object ticketLimitNum) {
        this.ticketLimitNum = ticketLimitNum;
    }

    public Object getShareNum() {
        return shareNum;
    }

    public void setShareNum(Object shareNum) {
        this.shareNum = shareNum;
    }

    public Object getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(Object browseNum) {
        this.browseNum = browseNum;
    }

    public Object getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(Object collectNum) {
        this.collectNum = collectNum;
    }

    public Object getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Object commentNum) {
        this.commentNum = commentNum;
    }

    public Object getIdsFlag() {
        return idsFlag;
    }

    public void setIdsFlag(Object idsFlag) {
        this.idsFlag = idsFlag;
    }

    public Object getReason() {
        return reason;
    }

    public void setReason(Object reason) {
        this.reason = reason;
    }

    public Object getEnrollEndTime() {
        return enrollEndTime;
    }

    public void setEnrollEndTime(Object enrollEndTime) {
        this.enrollEndTime = enrollEndTime;
    }

    /**
     * The is prefix on a boolean getter is the JavaBeans form, so bean-style tools read this as
     * the property openFlag.
     */
    public boolean isOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public int getTotalNums() {
        return totalNums;
    }

    public void setTotalNums(int totalNums) {
        this.totalNums = totalNums;
    }

    /**
     * Returns the stored count as set; it is not derived from totalNums.
     */
    public int getSurplusNums() {
        return surplusNums;
    }

    public void setSurplusNums(int surplusNums) {
        this.surplusNums = surplusNums;
    }

    public Object getToken() {
        return token;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public Object getDetailImgs() {
        return detailImgs;
    }

    public void setDetailImgs(Object detailImgs) {
        this.detailImgs = detailImgs;
    }

    public Object getNotice() {
        return notice;
    }

    public void setNotice(Object notice) {
        this.notice = notice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }
}
