package com.fy.art.ui.mvp;

/**
 * 契约类
 */

public interface MyContract {
    /* 请求接口
    成功后在onNext 通过 presenter.requestLoaderResult() 回调给P层*/
    interface M {
        /*服务请求*/
        void requestLoader(String url) throws Exception;
    }

    /*p 接口
    回调结果通过 requestLoaderResult() 返回给V层*/
    interface PV {
        /**
         * Implemented by both MyPresenter and MvpActivity, so the same calls pass from V to P and
         * from P back to V.
         */
        void requestLoader(String url);

        void requestLoaderResult(boolean isSuccess, String result);
    }
}
