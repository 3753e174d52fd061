/*
 * Mutable holder for one statement card. A caller sets a title and four amounts (sold, discount,
 * payment, received), and the card view reads them back through the getters.
 */
package com.fy.art.bean;

/**
 * One summary card of the culture statement: a level's title and its four amounts.
 */
public class CardItem {
    private String title;
    /**
     * The four amounts share one declaration and start at 0.0, so an amount whose setter never ran
     * shows as zero.
     */
    private double saledAmount, discountAmount, paymentAmount, getAmount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getSaledAmount() {
        return saledAmount;
    }

    public void setSaledAmount(double saledAmount) {
        this.saledAmount = saledAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public double getGetAmount() {
        return getAmount;
    }

    public void setGetAmount(double getAmount) {
        this.getAmount = getAmount;
    }
}
