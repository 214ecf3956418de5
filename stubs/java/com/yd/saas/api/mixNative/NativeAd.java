// Stands in for the YD ad SDK's NativeAd (com.yd.saas, not served here): a loaded information-flow
// ad, rendered by the app into a NativeAdView and watched through the prepared views.
package com.yd.saas.api.mixNative;

import android.view.View;

public abstract class NativeAd {

    private final NativeMaterial material = new NativeMaterial();
    protected NativeEventListener eventListener;
    protected NativeAdView adView;

    public NativeMaterial getAdMaterial() {
        return material;
    }

    /** A template ad brings its whole view as the material's media view. */
    public boolean isNativeExpress() {
        return false;
    }

    public void setNativeEventListener(NativeEventListener listener) {
        eventListener = listener;
    }

    public void renderAdContainer(NativeAdView view, View customView) {
        adView = view;
    }

    /** Watches the prepared views: a click reports onAdClicked, the close view onAdClose. */
    public void prepare(NativePrepareInfo info) {
        if (info.getClickView() != null) {
            info.getClickView().setOnClickListener(v -> {
                if (eventListener != null) eventListener.onAdClicked(adView);
            });
        }
        if (info.getCloseView() != null) {
            info.getCloseView().setOnClickListener(v -> {
                if (eventListener != null) eventListener.onAdClose(adView);
            });
        }
        if (eventListener != null) {
            eventListener.onAdImpressed(adView);
        }
    }

    public void release() {
        eventListener = null;
        adView = null;
    }
}
