// Stands in for the PTG ad SDK's PtgAdSdk entry (com.ptg, not served here). Starting the SDK needs
// nothing here, so init answers success on the main thread; no PTG ad ever fills.
package com.ptg.adsdk.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class PtgAdSdk {

    /** The settings of the last init (defaults before it). */
    public static volatile PtgSDKConfig config = new PtgSDKConfig.Builder().build();

    private PtgAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int errorCode, String message);
    }

    public static void init(Context context, PtgSDKConfig sdkConfig, Callback callback) {
        config = sdkConfig;
        new Handler(Looper.getMainLooper()).post(callback::success);
    }
}
