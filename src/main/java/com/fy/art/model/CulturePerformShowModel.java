/*
 * Fetches data for a user and store and reports the outcome to a callback.
 */
package com.fy.art.model;

public interface CulturePerformShowModel {
    void getData(ResultCallBack resultCallBack, String userId, String token, String storeId, String status);
}
