/*
 * Links MvpActivity to a MyEngine it creates for itself, passing load requests down and results
 * back up. The engine calls back into requestLoaderResult.
 */
package com.fy.art.ui.mvp.presenter;

import com.fy.art.ui.mvp.MvpActivity;
import com.fy.art.ui.mvp.MyContract;
import com.fy.art.ui.mvp.engine.MyEngine;

/**
 * 中间桥接类
 */

public class MyPresenter implements MyContract.PV {

    private MvpActivity view;
    private MyEngine engine;

    public MyPresenter(MvpActivity view) {
        this.view = view;
        this.engine = new MyEngine(MyPresenter.this);
    }

    //P一> M
    @Override
    public void requestLoader(String url) {
        try {
            engine.requestLoader(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //M一> P 回调此处，再切回主线程交给V
    @Override
    public void requestLoaderResult(final boolean isSuccess,final String result) {
        // Results may come from a background thread, so they are posted to the activity's UI
        // thread before views are touched.
        view.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.requestLoaderResult(isSuccess, result);
            }
        });
    }
}
