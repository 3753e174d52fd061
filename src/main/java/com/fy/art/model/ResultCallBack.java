package com.fy.art.model;

public interface ResultCallBack {
    /**
     * resultData is the raw response body text, not yet parsed.
     */
    void success(String resultData);

    /**
     * The request failed or its body could not be read.
     */
    void failure(Throwable e);
}
