// Stands in for the YD ad SDK's ad source (com.yd.saas, not served here): what the SDK tells an
// adapter about one placement. With no ad server here, only the placement key is known.
package com.yd.saas.base.bean;

public class AdSource {
    public String app_id = "";
    public String tagid = "";
    public String token = "";
    public String advName = "";
    public boolean isC2SBidAd;
    public boolean isSDKBidAd;
    public int price;
    public int bidfloor;
    private boolean autoClose;

    public AdSource(String tagid) {
        this.tagid = tagid == null ? "" : tagid;
    }

    public boolean isAutoClose() {
        return autoClose;
    }
}
