/*
 * Read-only record of one paid order in a culture statement, filled only by deserialization: who
 * paid, at which store, when, how much, and which coupon discount applied.
 */
package com.fy.art.bean;

/**
 * One paid order of a culture statement (data.result_list of the store/getStoreOrdersForCityDiscountCoupon... calls).
 */
public class CultureFinanceBean {
    private String orderNo;
    private String storeName;
    private String buyerName;
    private String accountNo;
    private long paymentTime;
    /**
     * price is a boxed Double, unlike payment and discountMoney, so it stays null when the reply
     * leaves it out, and unboxing it into a double would then throw.
     */
    private Double price;
    private double payment;
    private String tradeNo;
    private String couponName;
    private double discountMoney;

    public String getOrderNo() {
        return orderNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public long getPaymentTime() {
        return paymentTime;
    }

    public Double getPrice() {
        return price;
    }

    public double getPayment() {
        return payment;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getCouponName() {
        return couponName;
    }

    public double getDiscountMoney() {
        return discountMoney;
    }
}
