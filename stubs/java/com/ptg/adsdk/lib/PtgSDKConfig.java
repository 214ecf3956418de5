// Stands in for the PTG ad SDK's PtgSDKConfig (com.ptg, not served here): the host's settings.
package com.ptg.adsdk.lib;

import com.ptg.adsdk.lib.interf.PtgCustomController;

public class PtgSDKConfig {
    /** The version of this SDK stand-in. */
    public static final int SDK_VERSION_CODE = 1;

    private final String appName;
    private final String mediaId;
    private final String mediaSecret;
    private final boolean debug;
    private final PtgCustomController customController;

    private PtgSDKConfig(Builder b) {
        appName = b.appName;
        mediaId = b.mediaId;
        mediaSecret = b.mediaSecret;
        debug = b.debug;
        customController = b.customController;
    }

    public int getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }

    public String getMediaId() {
        return mediaId;
    }

    public static class Builder {
        private String appName = "";
        private String mediaId = "";
        private String mediaSecret = "";
        private boolean debug;
        private PtgCustomController customController;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setMediaSecret(String mediaSecret) {
            this.mediaSecret = mediaSecret;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPtgCustomController(PtgCustomController controller) {
            this.customController = controller;
            return this;
        }

        public PtgSDKConfig build() {
            return new PtgSDKConfig(this);
        }
    }
}
