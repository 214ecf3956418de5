// Stands in for the YD ad SDK's NativeAdView (com.yd.saas, not served here): the frame an
// information-flow ad is drawn into.
package com.yd.saas.api.mixNative;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
