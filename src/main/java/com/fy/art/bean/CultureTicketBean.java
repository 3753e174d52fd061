/*
 * Holds one ticketed event record and, nested inside it, a list of apply entries of type
 * PerformApplyListDTO. Both levels are plain mutable state behind getters and setters that store
 * and return values without checks. Primitive fields default to zero and all others to null, so a
 * freshly built instance has a null performApplyList until one is set.
 */
package com.fy.art.bean;

import java.util.List;

public class CultureTicketBean {
    private int id;
    private String title;
    private String posterImage;
    /**
     * Most descriptive and count fields are typed Object, so they hold whatever was set and
     * callers must cast; only id, storeId, totalNums, surplusNums, minPrice and the two holding
     * times are primitives and so can never be null.
     */
    private Object showLength;
    /**
     * holdingStartTime and holdingEndTime are stored as given; the class does not compare them, so
     * an end before the start is kept unchanged.
     */
    private long holdingStartTime;
    private long holdingEndTime;
    private String holdingAddress;
    /**
     * xpoint and ypoint are Object, so their numeric form depends on whoever sets them, and
     * nothing here ties them to holdingAddress.
     */
    private Object xpoint;
    private Object ypoint;
    /**
     * This status String is separate from the status in each nested entry; setting one never
     * updates the other.
     */
    private String status;
    private Object provinceId;
    private Object cityId;
    private Object regionId;
    private Object cid;
    private int storeId;
    private Object ticketLimitNum;
    private Object shareNum;
    private Object browseNum;
    private Object collectNum;
    private Object commentNum;
    private Object idsFlag;
    private Object reason;
    private Object enrollEndTime;
    private Object openFlag;
    private Object createTime;
    /**
     * totalNums and surplusNums are independent ints with no check between them, so setting
     * totalNums to 10 and surplusNums to 12 stores both values as they are.
     */
    private int totalNums;
    private int surplusNums;
    /**
     * minPrice is a primitive double, so a price that was never set reads as 0.0.
     */
    private double minPrice;
    private Object token;
    private Object userId;
    private Object performTicketList;
    /**
     * performApplyList is the only typed collection; performTicketList is a plain Object, so its
     * element type is not known here and callers must cast.
     */
    private List<PerformApplyListDTO> performApplyList;
    /**
     * applyId and applyStatus are Object fields set apart from the entries in performApplyList;
     * nothing here links them.
     */
    private Object applyId;
    private Object applyStatus;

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

    public String getHoldingAddress() {
        return holdingAddress;
    }

    public void setHoldingAddress(String holdingAddress) {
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

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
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

    public Object getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(Object openFlag) {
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

    public int getSurplusNums() {
        return surplusNums;
    }

    public void setSurplusNums(int surplusNums) {
        this.surplusNums = surplusNums;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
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

    public Object getPerformTicketList() {
        return performTicketList;
    }

    public void setPerformTicketList(Object performTicketList) {
        this.performTicketList = performTicketList;
    }

    /**
     * Returns the stored list itself, which is null if never set, so callers must check for null
     * before iterating.
     */
    public List<PerformApplyListDTO> getPerformApplyList() {
        return performApplyList;
    }

    /**
     * Stores the given list without copying it, so the caller and this bean share one list and
     * later changes show through the getter.
     */
    public void setPerformApplyList(List<PerformApplyListDTO> performApplyList) {
        this.performApplyList = performApplyList;
    }

    public Object getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(Object applyStatus) {
        this.applyStatus = applyStatus;
    }

    public Object getApplyId() {
        return applyId;
    }

    public void setApplyId(Object applyId) {
        this.applyId = applyId;
    }

    /**
     * Being a static nested class, an entry can be created without an enclosing CultureTicketBean
     * and holds no reference to one.
     */
    public static class PerformApplyListDTO {
        private Object id;
        /**
         * couponManagerId is the entry's only primitive field, so it reads 0 when unset, while id,
         * ticketId, storeId and the two times are Object and read null.
         */
        private int couponManagerId;
        private Object ticketId;
        /**
         * The entry's storeId is Object while the outer bean's storeId is int; the two are never
         * kept in step.
         */
        private Object storeId;
        private Object applyTime;
        private Object checkTime;
        private String status;
        private Object remark;
        /**
         * storeLableName keeps this spelling in getStoreLableName and setStoreLableName, so
         * lookups by property name must match it exactly.
         */
        private String storeLableName;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public int getCouponManagerId() {
            return couponManagerId;
        }

        public void setCouponManagerId(int couponManagerId) {
            this.couponManagerId = couponManagerId;
        }

        public Object getTicketId() {
            return ticketId;
        }

        public void setTicketId(Object ticketId) {
            this.ticketId = ticketId;
        }

        public Object getStoreId() {
            return storeId;
        }

        public void setStoreId(Object storeId) {
            this.storeId = storeId;
        }

        public Object getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(Object applyTime) {
            this.applyTime = applyTime;
        }

        public Object getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(Object checkTime) {
            this.checkTime = checkTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public String getStoreLableName() {
            return storeLableName;
        }

        public void setStoreLableName(String storeLableName) {
            this.storeLableName = storeLableName;
        }
    }
}
