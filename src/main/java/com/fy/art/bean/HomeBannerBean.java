package com.fy.art.bean;

/** One banner picture of the home page. */
public class HomeBannerBean {
    private String pic;

    public String getPic() {
        return pic;
    }
}
