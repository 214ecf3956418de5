// Stands in for the YD ad SDK's YdError (com.yd.saas, not served here): why an ad did not come.
package com.yd.saas.config.exception;

public class YdError {

    private final int code;
    private final int innerCode;
    private final String msg;

    public YdError(int code, String msg) {
        this(code, 0, msg);
    }

    public YdError(int code, int innerCode, String msg) {
        this.code = code;
        this.innerCode = innerCode;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /** The ad network's own code, 0 when the error is the SDK's. */
    public int getInnerCode() {
        return innerCode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "YdError{" + code + "/" + innerCode + ": " + msg + "}";
    }
}
