// Stands in for the YD ad SDK's YdNativePojo (com.yd.saas, not served here): a network's native
// ad as the SDK hands it to the app.
package com.yd.saas.common.pojo;

import com.yd.saas.api.mixNative.NativeAd;

public class YdNativePojo extends NativeAd {

    private String adOriginName = "";

    public void setAdOriginName(String adOriginName) {
        this.adOriginName = adOriginName;
    }

    /** The ad network the ad came from. */
    public String getAdOriginName() {
        return adOriginName;
    }
}
