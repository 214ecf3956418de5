// Stands in for the YD ad SDK's SpreadLoadListener (com.yd.saas, not served here): hands over a
// loaded splash ad, to be shown later.
package com.yd.saas.base.interfaces;

import android.view.ViewGroup;

public interface SpreadLoadListener {
    void onSpreadLoaded(SpreadAd ad);

    interface SpreadAd {
        void show(ViewGroup container);
    }
}
