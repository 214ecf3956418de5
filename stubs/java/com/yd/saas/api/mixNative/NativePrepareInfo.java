// Stands in for the YD ad SDK's NativePrepareInfo (com.yd.saas, not served here): the views of a
// rendered ad that the SDK watches for clicks and closing.
package com.yd.saas.api.mixNative;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class NativePrepareInfo {
    private Activity activity;
    private View closeView;
    private View clickView;
    private View ctaView;
    private ImageView imageView;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }

    public void setClickView(View clickView) {
        this.clickView = clickView;
    }

    public void setCtaView(View ctaView) {
        this.ctaView = ctaView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public Activity getActivity() {
        return activity;
    }

    public View getCloseView() {
        return closeView;
    }

    public View getClickView() {
        return clickView;
    }

    public View getCtaView() {
        return ctaView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
