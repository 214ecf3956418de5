// Stands in for the YD ad SDK's YdSDK entry (com.yd.saas, not served here): information-flow ad
// requests. No ad fills here, so a request ends in the listener's onAdFailed.
package com.yd.saas.ydsdk.api;

import android.content.Context;

import com.yd.saas.api.AdParams;
import com.yd.saas.api.mixNative.NativeAd;
import com.yd.saas.api.mixNative.NativeLoadListener;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.AdLoader;

import java.util.List;

public final class YdSDK {

    private YdSDK() {
    }

    public static void loadMixNative(Context context, AdParams params, NativeLoadListener listener) {
        AdLoader.load(context, AdLoader.GDT_NATIVE, AdViewNativeAdapter.class, params.getAdId(), 0,
                new AdViewAdapter.Callback() {
                    @Override
                    public void onLoaded(Object ads) {
                        Object first = ads instanceof List && !((List<?>) ads).isEmpty() ? ((List<?>) ads).get(0) : null;
                        if (first instanceof NativeAd) {
                            listener.onNativeAdLoaded((NativeAd) first);
                        } else {
                            listener.onAdFailed(new YdError(AdLoader.ERROR_NO_AD, "no ad"));
                        }
                    }

                    @Override
                    public void onFailed(YdError error) {
                        listener.onAdFailed(error);
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
    }
}
