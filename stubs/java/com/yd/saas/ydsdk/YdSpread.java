// Stands in for the YD ad SDK's YdSpread (com.yd.saas, not served here): a splash ad request. The
// app carries no splash adapter, so no ad fills and a request ends in onAdFailed.
package com.yd.saas.ydsdk;

import android.content.Context;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.config.exception.YdError;

public class YdSpread {

    private final Context context;
    private final String key;
    private final int timeOut;
    private final SpreadLoadListener loadListener;
    private final AdViewSpreadListener listener;
    private AdViewAdapter adapter;

    private YdSpread(Builder b) {
        context = b.context;
        key = b.key;
        timeOut = b.timeOut;
        loadListener = b.loadListener;
        listener = b.listener;
    }

    public void requestSpread() {
        adapter = AdLoader.load(context, null, AdViewAdapter.class,
                key, timeOut, new AdViewAdapter.Callback() {
                    @Override
                    public void onLoaded(Object ads) {
                        if (loadListener != null && ads instanceof SpreadLoadListener.SpreadAd) {
                            loadListener.onSpreadLoaded((SpreadLoadListener.SpreadAd) ads);
                        }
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
                        if (listener != null) listener.onAdClose();
                    }
                });
    }

    /** The fallback ad held back for a slow start; none is held here. */
    public SpreadLoadListener.SpreadAd getBottomAd() {
        return null;
    }

    public void destroy() {
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
    }

    public static class Builder {
        private final Context context;
        private String key = "";
        private int timeOut;
        private SpreadLoadListener loadListener;
        private AdViewSpreadListener listener;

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

        public Builder setSpreadLoadListener(SpreadLoadListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public Builder setSpreadListener(AdViewSpreadListener listener) {
            this.listener = listener;
            return this;
        }

        public YdSpread build() {
            return new YdSpread(this);
        }
    }
}
