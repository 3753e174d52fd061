package com.fy.art.bean;

/**
 * One row of getPerformStoreDepositList: a change of the store's money.
 */
public class StoreMoneyBean {
    private String changeTypeName;
    /** epoch ms */
    private long changeTime;
    private String payType;
    /** up to 10: income, 11 to 20: money out */
    private int changeType;
    /** kept as sent, so 5 shows as "5" */
    private String storeMoney;

    public String getChangeTypeName() {
        return changeTypeName;
    }

    public long getChangeTime() {
        return changeTime;
    }

    public String getPayType() {
        return payType;
    }

    public int getChangeType() {
        return changeType;
    }

    public String getStoreMoney() {
        return storeMoney;
    }
}
