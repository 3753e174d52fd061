/*
 * Sends the coupon-apply request through RetrofitClient and reports the outcome to the presenter
 * given at construction. Each call builds a fresh service proxy and its own Observer. Every
 * outcome reaches the presenter as a success flag plus text: the body string when it is read,
 * otherwise an exception message, which may be null. The presenter, not this class, moves the
 * result to the UI thread.
 */
package com.fy.art.ui.mvp.engine;

import android.util.Log;

import com.fy.art.api.MyApiService;
import com.fy.art.ui.mvp.MyContract;
import com.fy.art.ui.mvp.presenter.MyPresenter;
import com.fy.art.utils.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 模块类
 */
public class MyEngine implements MyContract.M {

    private MyPresenter myPresenter;

    public MyEngine(MyPresenter myPresenter) {
        this.myPresenter = myPresenter;
    }

    @Override
    public void requestLoader(String url) throws Exception {
        // The proxy is created from RetrofitClient.getInstance() on every call, not cached in a
        // field.
        MyApiService apiService = RetrofitClient.getInstance().create(MyApiService.class);
        Observable<ResponseBody> observable = apiService.myTicketCouponApply(
                "userId", "token",
                "storeId", "couponManagerId");
        RetrofitClient.execute(observable, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is only logged and not kept, so this request cannot be cancelled
                // from here.
                Log.i("myTicketCouponApply", "onSubscribe");
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    String result = body.string();
                    Log.i("myTicketCouponApply", "" + result);
                    // Only reached after a full read; on IOException the presenter gets a false
                    // result.
                    myPresenter.requestLoaderResult(true, result);
                } catch (IOException e) {
                    e.printStackTrace();
                    myPresenter.requestLoaderResult(false, e.getMessage());
                }
            }

            // Network errors are passed on as a false result.
            @Override
            public void onError(Throwable e) {
                myPresenter.requestLoaderResult(false, e.getMessage());
            }

            // Completion carries no data, so nothing more is reported; the result was already sent
            // from onNext or onError.
            @Override
            public void onComplete() {
            }
        });
    }
}
