package com.fy.art.bean;

/** The current store, as the store info reply gives it. */
public class StoreBean {
    private String name;
    private String mobile;
    private String storeImage;

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }
}
