// Stands in for the YD ad SDK's CommConstant (com.yd.saas, not served here): log tag naming.
package com.yd.saas.common.util;

public final class CommConstant {

    private CommConstant() {
    }

    /** A log tag such as "YdSDK-FW-FWManagerHolder". */
    public static String getClassTag(String network, Class<?> cls) {
        return "YdSDK-" + network + "-" + cls.getSimpleName();
    }
}
