// Stands in for the YD ad SDK's NativeEventListener (com.yd.saas, not served here): what happens
// to a shown information-flow ad.
package com.yd.saas.api.mixNative;

import com.yd.saas.config.exception.YdError;

public interface NativeEventListener {
    void onAdImpressed(NativeAdView view);

    void onAdClicked(NativeAdView view);

    void onAdClose(NativeAdView view);

    void onAdVideoStart(NativeAdView view);

    void onAdVideoEnd(NativeAdView view);

    void onAdVideoProgress(NativeAdView view, long progress);

    void onAdFailed(NativeAdView view, YdError error);
}
