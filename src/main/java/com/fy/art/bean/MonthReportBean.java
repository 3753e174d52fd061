package com.fy.art.bean;

/** One month's income: times is "yyyy-MM", month the chart label, amount in yuan. */
public class MonthReportBean {
    private String times;
    private String month;
    private double amount;

    public String getTimes() {
        return times;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
