/*
 * Calls the myTicketCouponApply endpoint with a user, token, store and status, and hands the raw
 * response text to a ResultCallBack. Each call creates a service from the shared RetrofitClient,
 * and RetrofitClient.execute subscribes the observer. success receives the body string, while
 * failure receives either a body read error or the error from the stream.
 */
package com.fy.art.model;

import android.util.Log;

import com.fy.art.api.MyApiService;
import com.fy.art.utils.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

public class CulturePerformShowModelImpl implements CulturePerformShowModel {
    @Override
    public void getData(final ResultCallBack resultCallBack, String userId, String token, String storeId, String status) {
        MyApiService myApiService = RetrofitClient.getInstance().create(MyApiService.class);
        // Concatenating with an empty string turns a null status into the text "null" instead of
        // throwing.
        Observable<ResponseBody> observable = myApiService.myTicketCouponApply(userId, token, storeId, "" + status);
        RetrofitClient.execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is not kept, so this class cannot cancel the request once it has
                // started.
                Log.i("myTicketCouponApply", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body can be read only once, so the same string is both logged and passed
                    // on. If reading throws IOException, failure is called instead of success.
                    String str = responseBody.string();
                    Log.i("myTicketCouponApply", "" + str);
                    resultCallBack.success(str);
                } catch (IOException e) {
                    e.printStackTrace();
                    resultCallBack.failure(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                resultCallBack.failure(e);
            }

            @Override
            public void onComplete() {

            }
        });


    }
}
