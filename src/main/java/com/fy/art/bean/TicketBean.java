/*
 * Body of the show-release request in three parts: one show description, a list of performance
 * times and a list of ticket kinds. The outer class and the show part have setters only, so a form
 * fills them and the object is then serialized; nothing here reads them back. Every field except
 * ticket price and count is a String, so form text is carried as typed and any number parsing
 * happens on the receiving side.
 */
package com.fy.art.bean;

import java.util.List;

/**
 * The release form's body: the show, its performance times and its ticket kinds.
 */
public class TicketBean {
    /**
     * If the body is serialized by field name, as Gson does by default, these names become the
     * JSON keys, so renaming a field changes the request.
     */
    private StorePerformWithBLOBs storePerformWithBLOBs;
    private List<StorePerformNums> storePerformNumsList;
    private List<StorePerformTicket> storePerformTicketList;

    /**
     * Each setter stores the object it is given, so changes the caller makes to a list afterwards
     * still show up in the body.
     */
    public void setStorePerformWithBLOBs(StorePerformWithBLOBs storePerformWithBLOBs) {
        this.storePerformWithBLOBs = storePerformWithBLOBs;
    }

    public void setStorePerformNumsList(List<StorePerformNums> storePerformNumsList) {
        this.storePerformNumsList = storePerformNumsList;
    }

    public void setStorePerformTicketList(List<StorePerformTicket> storePerformTicketList) {
        this.storePerformTicketList = storePerformTicketList;
    }

    /**
     * Flags, limits and times are strings here too, so a limit of 4 is set as "4" and a field that
     * is never set stays null.
     */
    public static class StorePerformWithBLOBs {
        private String cid;
        private String title;
        private String posterImage;
        private String storeId;
        private String ticketLimitNum;
        private String idsFlag;
        private String enrollEndTime;
        private String openFlag;
        private String detailImgs;
        private String notice;
        private String showLength;
        private String holdingStartTime;
        private String holdingEndTime;
        private String holdingAddress;
        private String xpoint;
        private String ypoint;

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPosterImage(String posterImage) {
            this.posterImage = posterImage;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setTicketLimitNum(String ticketLimitNum) {
            this.ticketLimitNum = ticketLimitNum;
        }

        public void setIdsFlag(String idsFlag) {
            this.idsFlag = idsFlag;
        }

        public void setEnrollEndTime(String enrollEndTime) {
            this.enrollEndTime = enrollEndTime;
        }

        public void setOpenFlag(String openFlag) {
            this.openFlag = openFlag;
        }

        public void setDetailImgs(String detailImgs) {
            this.detailImgs = detailImgs;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setShowLength(String showLength) {
            this.showLength = showLength;
        }

        public void setHoldingStartTime(String holdingStartTime) {
            this.holdingStartTime = holdingStartTime;
        }

        public void setHoldingEndTime(String holdingEndTime) {
            this.holdingEndTime = holdingEndTime;
        }

        public void setHoldingAddress(String holdingAddress) {
            this.holdingAddress = holdingAddress;
        }

        public void setXpoint(String xpoint) {
            this.xpoint = xpoint;
        }

        public void setYpoint(String ypoint) {
            this.ypoint = ypoint;
        }
    }

    /** One performance time (epoch ms as text once submitted) with its admissions. */
    public static class StorePerformNums {
        /**
         * performTime and performNums stay strings, so the getters return exactly the text that
         * was set, even a half-typed value.
         */
        private String performTime;
        private String performNums;
        private String remark;

        public String getPerformTime() {
            return performTime;
        }

        public void setPerformTime(String performTime) {
            this.performTime = performTime;
        }

        public String getPerformNums() {
            return performNums;
        }

        public void setPerformNums(String performNums) {
            this.performNums = performNums;
        }

        /**
         * remark can be set but has no getter, so it is only ever written out with the body.
         */
        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /** One ticket kind: name, price and count. */
    public static class StorePerformTicket {
        private String ticketName;
        /**
         * These are the only numeric fields of the body. Form text must be parsed before
         * setTicketPrice or setTicketNum is called, and a price or count that is never set goes
         * out as 0.
         */
        private double ticketPrice;
        private int ticketNum;

        public String getTicketName() {
            return ticketName;
        }

        public void setTicketName(String ticketName) {
            this.ticketName = ticketName;
        }

        public double getTicketPrice() {
            return ticketPrice;
        }

        public void setTicketPrice(double ticketPrice) {
            this.ticketPrice = ticketPrice;
        }

        public int getTicketNum() {
            return ticketNum;
        }

        public void setTicketNum(int ticketNum) {
            this.ticketNum = ticketNum;
        }
    }
}
