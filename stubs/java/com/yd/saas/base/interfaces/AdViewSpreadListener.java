// Stands in for the YD ad SDK's AdViewSpreadListener (com.yd.saas, not served here): events of a
// splash ad.
package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

public interface AdViewSpreadListener {
    void onAdFailed(YdError error);

    void onAdClick(String adId);

    void onAdDisplay();

    void onAdClose();
}
