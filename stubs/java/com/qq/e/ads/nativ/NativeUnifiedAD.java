// Stands in for GDT's NativeUnifiedAD (com.qq.e, the Tencent ad SDK, not served here). No ad fills
// here: every load answers onNoAD on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final NativeADUnifiedListener listener;
    private int maxVideoDuration;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this.listener = listener;
    }

    /** Seconds. */
    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public void loadData(int count) {
        mainHandler.post(() -> listener.onNoAD(new AdError(AdError.NO_AD, "no ad")));
    }
}
