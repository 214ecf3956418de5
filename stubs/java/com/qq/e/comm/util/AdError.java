// Stands in for GDT's AdError (com.qq.e, the Tencent ad SDK, not served here).
package com.qq.e.comm.util;

public class AdError {
    /** No ad matched the request. */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
