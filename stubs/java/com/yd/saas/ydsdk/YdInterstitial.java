// Stands in for the YD ad SDK's YdInterstitial (com.yd.saas, not served here): an interstitial
// request. No ad fills here, so a request ends in the listener's onAdFailed.
package com.yd.saas.ydsdk;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.config.exception.YdError;

public class YdInterstitial {

    private final Context context;
    private final String key;
    private final int timeOut;
    private final AdViewInterstitialListener listener;
    private AdViewInterstitialAdapter adapter;
    private boolean ready;

    private YdInterstitial(Builder b) {
        context = b.context;
        key = b.key;
        timeOut = b.timeOut;
        listener = b.listener;
    }

    public void requestInterstitial() {
        ready = false;
        adapter = AdLoader.load(context, AdLoader.GDT_INTERSTITIAL, AdViewInterstitialAdapter.class,
                key, timeOut, new AdViewAdapter.Callback() {
                    @Override
                    public void onLoaded(Object ads) {
                        ready = true;
                        if (listener != null) listener.onAdReady();
                    }

                    @Override
                    public void onFailed(YdError error) {
                        if (listener != null) listener.onAdFailed(error);
                    }

                    @Override
                    public void onShow() {
                        if (listener != null) listener.onAdDisplay();
                    }

                    @Override
                    public void onClick() {
                        if (listener != null) listener.onAdClick(key);
                    }

                    @Override
                    public void onClose() {
                        if (listener != null) listener.onAdClosed();
                    }
                });
    }

    /** Shows a loaded interstitial; without one it does nothing. */
    public void show(Activity activity) {
        if (ready && adapter != null) {
            adapter.show(activity);
        }
    }

    public void destroy() {
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
        ready = false;
    }

    public static class Builder {
        private final Context context;
        private String key = "";
        private int timeOut;
        private AdViewInterstitialListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        /** Milliseconds; 0 waits for the network's answer. */
        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setInterstitialListener(AdViewInterstitialListener listener) {
            this.listener = listener;
            return this;
        }

        public YdInterstitial build() {
            return new YdInterstitial(this);
        }
    }
}
