package com.fy.art.bean;

/** One day's income: the day as epoch milliseconds in text, and the amount in yuan. */
public class Day7And30Bean {
    private String date;
    private double amount;

    public String getDate() {
        return date;
    }

    public double getAmount() {
        return amount;
    }
}
