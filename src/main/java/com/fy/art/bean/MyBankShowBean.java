package com.fy.art.bean;

/**
 * One bank card bound to the store, as getStoreBankCardList returns it. bank is the card's bank
 * (getAllBankList returns the same shape).
 */
public class MyBankShowBean {
    private Integer id;
    private String cardUser;
    private String cardNo;
    private BankBean bank;

    public Integer getId() {
        return id;
    }

    public String getCardUser() {
        return cardUser;
    }

    public String getCardNo() {
        return cardNo;
    }

    public BankBean getBank() {
        return bank;
    }

    public static class BankBean {
        private Integer id;
        private String bankName;

        public Integer getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
