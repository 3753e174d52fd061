package com.fy.art.bean;

/**
 * One of the user's stores, as store/getStoreListForApp returns it.
 */
public class MyStoreBean {
    private Integer id;
    private String name;
    private String storeImage;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStoreImage() {
        return storeImage;
    }
}
