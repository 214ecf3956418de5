// Stands in for the YD ad SDK's native ad material (com.yd.saas, not served here): the creative's
// texts, images and media view.
package com.yd.saas.api.mixNative;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeMaterial {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 3;

    String title = "";
    String description = "";
    String callToAction = "";
    int adType = TYPE_IMAGE;
    String mainImageUrl = "";
    final List<String> imageUrlList = new ArrayList<>();
    View adMediaView;
    Bitmap adLogoBitmap;
    String adLogoUrl = "";

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public int getAdType() {
        return adType;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public View getAdMediaView() {
        return adMediaView;
    }

    public Bitmap getAdLogoBitmap() {
        return adLogoBitmap;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }
}
