// Stands in for the YD ad SDK's NativeLoadListener (com.yd.saas, not served here): the outcome of
// an information-flow ad request.
package com.yd.saas.api.mixNative;

import com.yd.saas.config.exception.YdError;

public interface NativeLoadListener {
    void onNativeAdLoaded(NativeAd nativeAd);

    void onAdFailed(YdError error);
}
