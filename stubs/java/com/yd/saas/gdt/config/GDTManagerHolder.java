// Stands in for the YD ad SDK's GDT set-up holder (com.yd.saas, not served here): starts the GDT
// network once per app id and reads the creative of a loaded GDT ad for material reports.
package com.yd.saas.gdt.config;

import android.content.Context;

import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.ReflectUtils;
import com.yd.saas.common.util.feature.Consumer;
import com.yd.saas.config.utils.json.Yson;

import java.util.HashSet;
import java.util.Set;

public final class GDTManagerHolder {

    /** The network number GDT adapters carry in their Advertiser annotation. */
    public static final int ADVERTISER = 2;
    public static final int SDK_VERSION_CODE = 1;

    private static final Set<String> startedAppIds = new HashSet<>();

    private GDTManagerHolder() {
    }

    /** Starting the GDT network needs nothing here, so it answers true at once. */
    public static synchronized void init(Context context, String appId, Consumer<Boolean> callback) {
        startedAppIds.add(appId == null ? "" : appId);
        if (callback != null) {
            callback.accept(true);
        }
    }

    /** The creative found along fieldPath in the ad object, as JSON ("" when there is none). */
    public static AdMaterial.AdMaterialData parseAdMaterialData(Object ad, String... fieldPath) {
        String json = "";
        try {
            Object material = ReflectUtils.getFieldRecursionValue(ad, fieldPath);
            if (material != null) {
                json = new Yson().toJson(material);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AdMaterial.AdMaterialData.create(ADVERTISER, SDK_VERSION_CODE, json);
    }
}
