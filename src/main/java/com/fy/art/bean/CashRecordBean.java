/*
 * Holds one cash record as mutable state reached only through paired getters and setters, none of
 * which validate or derive anything. Every field is a wrapper or Object type, so each reads as
 * null until set. Getters such as getAmount and getCreateTime return boxed values that throw
 * NullPointerException if unboxed while still null.
 */
package com.fy.art.bean;

public class CashRecordBean {
    private Integer id;
    private Integer storeId;
    private Object storeName;
    /**
     * amount is a Double while actualAmount, kdRate and kdAmount are Object, so the class never
     * computes one from the others; callers set each one on its own and must cast the Object ones.
     */
    private Double amount;
    private Object actualAmount;
    private Object kdRate;
    private Object kdAmount;
    /**
     * createTime and finishTime are Long, so null can mean unset, unlike the primitive long times
     * in AppCouponBean, which read 0 when unset.
     */
    private Long createTime;
    /**
     * payState is an Integer with no constants or checks here, so any value, including null, is
     * accepted.
     */
    private Integer payState;
    private Long finishTime;
    private Object bankcardId;
    private String cardUser;
    /**
     * cardNo is a String, so leading zeros and any separators are kept exactly as they were set.
     */
    private String cardNo;
    private Integer cardAttr;
    private String bankName;
    private Object branchBankName;
    private Object opAdmin;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public Object getStoreName() {
        return storeName;
    }

    public void setStoreName(Object storeName) {
        this.storeName = storeName;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Object getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(Object actualAmount) {
        this.actualAmount = actualAmount;
    }

    public Object getKdRate() {
        return kdRate;
    }

    public void setKdRate(Object kdRate) {
        this.kdRate = kdRate;
    }

    public Object getKdAmount() {
        return kdAmount;
    }

    public void setKdAmount(Object kdAmount) {
        this.kdAmount = kdAmount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getPayState() {
        return payState;
    }

    public void setPayState(Integer payState) {
        this.payState = payState;
    }

    public Long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Long finishTime) {
        this.finishTime = finishTime;
    }

    public Object getBankcardId() {
        return bankcardId;
    }

    public void setBankcardId(Object bankcardId) {
        this.bankcardId = bankcardId;
    }

    public String getCardUser() {
        return cardUser;
    }

    public void setCardUser(String cardUser) {
        this.cardUser = cardUser;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Integer getCardAttr() {
        return cardAttr;
    }

    public void setCardAttr(Integer cardAttr) {
        this.cardAttr = cardAttr;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public Object getBranchBankName() {
        return branchBankName;
    }

    public void setBranchBankName(Object branchBankName) {
        this.branchBankName = branchBankName;
    }

    public Object getOpAdmin() {
        return opAdmin;
    }

    public void setOpAdmin(Object opAdmin) {
        this.opAdmin = opAdmin;
    }
}
