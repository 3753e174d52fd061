/*
 * Holds three Strings, set either through the three-argument constructor or through the setters;
 * the no-argument constructor leaves all three null.
 */
package com.fy.art.bean;

public class ScenicPolicyBean {
    private String users;
    private String limits;
    private String discountPolicy;

    public ScenicPolicyBean() {
    }

    /**
     * Assigns the arguments in the order given; since all three share one type, swapping two
     * arguments quietly swaps the fields.
     */
    public ScenicPolicyBean(String users, String limits, String discountPolicy) {
        this.users = users;
        this.limits = limits;
        this.discountPolicy = discountPolicy;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getLimits() {
        return limits;
    }

    public void setLimits(String limits) {
        this.limits = limits;
    }

    public String getDiscountPolicy() {
        return discountPolicy;
    }

    public void setDiscountPolicy(String discountPolicy) {
        this.discountPolicy = discountPolicy;
    }
}
