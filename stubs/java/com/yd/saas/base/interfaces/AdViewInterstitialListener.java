// Stands in for the YD ad SDK's AdViewInterstitialListener (com.yd.saas, not served here).
package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

public interface AdViewInterstitialListener {
    void onAdReady();

    void onAdDisplay();

    void onAdFailed(YdError error);

    void onAdClick(String adId);

    void onAdClosed();
}
