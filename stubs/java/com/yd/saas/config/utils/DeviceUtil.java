// Stands in for the YD ad SDK's DeviceUtil (com.yd.saas, not served here): screen sizes and the
// device details an ad network may ask for, with the host's consent flags (all off by default).
package com.yd.saas.config.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;

public final class DeviceUtil {

    public static boolean isCanUseIMEI = false;
    public static boolean isCanUseAndroid = false;
    public static boolean isCanUseMac = false;
    public static boolean isCanUseLocation = false;
    public static boolean enableCollectAppInstallStatus = false;

    private static Context appContext;

    private DeviceUtil() {
    }

    /** Called by the SDK's entry points with the host's context. */
    public static void init(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static int getMobileWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float px2dip(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String getAppName() {
        if (appContext == null) {
            return "";
        }
        ApplicationInfo info = appContext.getApplicationInfo();
        return String.valueOf(appContext.getPackageManager().getApplicationLabel(info));
    }

    /** Apps cannot read the IMEI on current Android versions. */
    public static String getImei() {
        return "";
    }

    public static String getAndroidID() {
        if (appContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Apps cannot read the hardware MAC address on current Android versions. */
    public static String getMacAddress() {
        return "";
    }

    public static String getBootId() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** When the system image was built, as a mark of its last update. */
    public static String getUpdateMark() {
        return String.valueOf(Build.TIME);
    }
}
