// Stands in for the YD ad SDK's AdMaterial (com.yd.saas, not served here): an adapter's report of
// the creative it showed.
package com.yd.saas.base.interfaces;

public interface AdMaterial {

    AdMaterialData getAdMaterialData();

    class AdMaterialData {
        public final int advertiser;
        public final int sdkVersion;
        public final String materialJson;

        private AdMaterialData(int advertiser, int sdkVersion, String materialJson) {
            this.advertiser = advertiser;
            this.sdkVersion = sdkVersion;
            this.materialJson = materialJson;
        }

        public static AdMaterialData create(int advertiser, int sdkVersion, String materialJson) {
            return new AdMaterialData(advertiser, sdkVersion, materialJson);
        }
    }
}
