// Stands in for the YD ad SDK's GDT-to-YD converter (com.yd.saas, not served here): wraps a loaded
// GDT native ad as the SDK's native ad for the app.
package com.yd.saas.gdt;

import android.content.Context;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.common.pojo.YdNativePojo;

public class GdtPojoTransfer {

    public YdNativePojo gdtToYd(Context context, int index, NativeUnifiedADData data, boolean showLogo,
                                AdViewNativeAdapter adapter, int ecpm) {
        return new YdNativePojo();
    }
}
