// Stands in for the YD ad SDK's dispatch to network adapters (com.yd.saas, not served here). With
// no ad server, each placement goes to the one network whose adapter the app carries (GDT, found
// by name as the SDK finds its adapters); where none is present the request fails at once.
package com.yd.saas.ydsdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

public final class AdLoader {

    public static final int ERROR_NO_AD = 20407;
    public static final int ERROR_TIMEOUT = 20408;

    public static final String GDT_INTERSTITIAL = "com.yd.saas.gdt.GdtInterstitialAdapter";
    public static final String GDT_NATIVE = "com.yd.saas.gdt.GdtNativeAdapter";

    private AdLoader() {
    }

    /**
     * Starts the adapter (null: none) on the placement, or reports no ad. A timeout above 0 ms ends a request
     * that got no answer in time. Returns the adapter, or null.
     */
    public static <T extends AdViewAdapter> T load(Context context, String adapterClass, Class<T> type,
                                                   String key, int timeoutMs, AdViewAdapter.Callback callback) {
        DeviceUtil.init(context);
        Handler main = new Handler(Looper.getMainLooper());
        boolean[] done = {false};
        AdViewAdapter.Callback once = new AdViewAdapter.Callback() {
            @Override
            public void onLoaded(Object ads) {
                if (!done[0]) {
                    done[0] = true;
                    callback.onLoaded(ads);
                }
            }

            @Override
            public void onFailed(YdError error) {
                if (!done[0]) {
                    done[0] = true;
                    callback.onFailed(error);
                }
            }

            @Override
            public void onShow() {
                callback.onShow();
            }

            @Override
            public void onClick() {
                callback.onClick();
            }

            @Override
            public void onClose() {
                callback.onClose();
            }
        };
        if (timeoutMs > 0) {
            main.postDelayed(() -> once.onFailed(new YdError(ERROR_TIMEOUT, "request timed out")), timeoutMs);
        }
        T adapter = newAdapter(adapterClass, type);
        if (adapter == null) {
            main.post(() -> once.onFailed(new YdError(ERROR_NO_AD, "no ad")));
            return null;
        }
        adapter.setUp(context, new AdSource(key), once);
        try {
            adapter.handle(findActivity(context));
        } catch (RuntimeException e) {
            main.post(() -> once.onFailed(new YdError(ERROR_NO_AD, String.valueOf(e.getMessage()))));
        }
        return adapter;
    }

    private static <T> T newAdapter(String className, Class<T> type) {
        if (className == null) {
            return null;
        }
        try {
            return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
