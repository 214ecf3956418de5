// Stands in for the YD ad SDK's AdParams (com.yd.saas, not served here): one ad request's placement
// and wanted sizes (dp for the template, px for images).
package com.yd.saas.api;

public class AdParams {
    private final String adId;
    private final float expressWidth;
    private final float expressHeight;
    private final boolean expressAutoHeight;
    private final boolean expressFullWidth;
    private final int imageAcceptedWidth;
    private final int imageAcceptedHeight;

    private AdParams(Builder b) {
        adId = b.adId;
        expressWidth = b.expressWidth;
        expressHeight = b.expressHeight;
        expressAutoHeight = b.expressAutoHeight;
        expressFullWidth = b.expressFullWidth;
        imageAcceptedWidth = b.imageAcceptedWidth;
        imageAcceptedHeight = b.imageAcceptedHeight;
    }

    public String getAdId() {
        return adId;
    }

    public static class Builder {
        private final String adId;
        private float expressWidth;
        private float expressHeight;
        private boolean expressAutoHeight;
        private boolean expressFullWidth;
        private int imageAcceptedWidth;
        private int imageAcceptedHeight;

        public Builder(String adId) {
            this.adId = adId;
        }

        public Builder setExpressWidth(float dp) {
            expressWidth = dp;
            return this;
        }

        public Builder setExpressHeight(float dp) {
            expressHeight = dp;
            return this;
        }

        public Builder setExpressAutoHeight() {
            expressAutoHeight = true;
            return this;
        }

        public Builder setExpressFullWidth() {
            expressFullWidth = true;
            return this;
        }

        public Builder setImageAcceptedWidth(int px) {
            imageAcceptedWidth = px;
            return this;
        }

        public Builder setImageAcceptedHeight(int px) {
            imageAcceptedHeight = px;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
