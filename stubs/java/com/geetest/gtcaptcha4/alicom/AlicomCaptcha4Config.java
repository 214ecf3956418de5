// Stands in for Geetest's AlicomCaptcha4Config (com.geetest.gtcaptcha4, not served here): the
// captcha's display settings.
package com.geetest.gtcaptcha4.alicom;

public class AlicomCaptcha4Config {
    final boolean debug;
    final String language;
    final int timeOut;
    final boolean canceledOnTouchOutside;

    private AlicomCaptcha4Config(Builder b) {
        debug = b.debug;
        language = b.language;
        timeOut = b.timeOut;
        canceledOnTouchOutside = b.canceledOnTouchOutside;
    }

    public static class Builder {
        private boolean debug;
        private String language = "";
        private int timeOut = 10000;
        private boolean canceledOnTouchOutside = true;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        /** Milliseconds. */
        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        public AlicomCaptcha4Config build() {
            return new AlicomCaptcha4Config(this);
        }
    }
}
