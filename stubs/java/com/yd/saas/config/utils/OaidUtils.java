// Stands in for the YD ad SDK's OaidUtils (com.yd.saas, not served here): the advertising id
// settings. No OAID provider exists here, so there is no id and the SDK may not collect one.
package com.yd.saas.config.utils;

public final class OaidUtils {

    private OaidUtils() {
    }

    public static boolean isIsCanUseOAID() {
        return false;
    }

    public static String getOaid() {
        return "";
    }
}
