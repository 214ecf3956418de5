// Stands in for Alipay's PayTask (com.alipay.sdk, not served here). Payment is not rebuilt: an
// intercepted payment page always answers unpaid ("4000", payment failed), on a worker thread as
// the SDK does.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public static final String RESULT_UNPAID = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes over an Alipay payment URL; true means it was taken and the callback will answer.
     * Only http(s) URLs are taken.
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        new Thread(() -> {
            if (callback != null) {
                callback.onPayResult(new H5PayResultModel(RESULT_UNPAID, ""));
            }
        }, "PayTask").start();
        return true;
    }
}
