package com.fy.art.model;

public interface ResultCallBack {
    /**
     * resultData is the raw response body text, not yet parsed.
     */
    void success(String resultData);
}
