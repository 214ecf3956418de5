// Stands in for the YD ad SDK's interstitial adapter base (com.yd.saas, not served here).
package com.yd.saas.base.adapter;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Optional;

public abstract class AdViewInterstitialAdapter extends AdViewAdapter {

    private WeakReference<Activity> showActivity = new WeakReference<>(null);

    /** Shows the loaded interstitial over the activity. */
    public void show(Activity activity) {
        showActivity = new WeakReference<>(activity);
        showInterstitial(activity);
    }

    protected abstract void showInterstitial(Activity activity);

    /** The activity the ad is to be shown over, while it is still alive. */
    protected Optional<Activity> getActivityValid() {
        Activity activity = showActivity.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return Optional.empty();
        }
        return Optional.of(activity);
    }

    protected void onLoadedEvent() {
        loaded(null);
    }

    /** Full-screen (video) interstitials are not configured here. */
    protected boolean isFullScreenInterstitial() {
        return false;
    }

    /** No re-request after a click is configured, so there is none left. */
    protected boolean changeReRequestCount() {
        return false;
    }

    protected void checkReRequest(Activity activity) {
        if (changeReRequestCount()) {
            reRequest();
        }
    }

    protected void reRequest() {
        handle(showActivity.get());
    }

    /** No count-down view is drawn over interstitials here. */
    protected void closeTopCountDownView() {
    }

    /** False: the adapter has no way to close its ad itself. */
    public boolean selfCloseInterstitialAd() {
        return false;
    }

    protected boolean requiresActivityDetection() {
        return true;
    }
}
