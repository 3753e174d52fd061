/*
 * Holds one ticket order parsed from a server reply: order and ticket details, the amount paid,
 * and creation and performance times. It has getters only, so its values come from deserialization
 * alone.
 */
package com.fy.art.bean;

/** One ticket order of the orders tab; times in epoch milliseconds. */
public class ArtOrderBean {
    private String orderNo;
    private String title;
    private String posterImage;
    private String ticketName;
    private int ticketNum;
    private double payment;
    /**
     * Both times are longs in epoch milliseconds, ready for a date formatter.
     */
    private long createTime;
    private long performTime;
    private int status;

    public String getOrderNo() {
        return orderNo;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public String getTicketName() {
        return ticketName;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public double getPayment() {
        return payment;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPerformTime() {
        return performTime;
    }

    public int getStatus() {
        return status;
    }
}
