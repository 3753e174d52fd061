package com.fy.art.bean;

/**
 * One ticket kind of a show's detail (storePerformTicketList).
 */
public class TicketInfoKindBean {
    private String ticketName;
    private double ticketPrice;
    private int ticketNum;

    public String getTicketName() {
        return ticketName;
    }

    public double getTicketPrice() {
        return ticketPrice;
    }

    public int getTicketNum() {
        return ticketNum;
    }
}
