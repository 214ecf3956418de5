/*
 * Loads and shows a GDT unified interstitial ad inside the mediation layer. handle waits for
 * GDTManagerHolder.init, builds the ad with or without a bid token, and loads it in full-screen or
 * normal form. The listener turns SDK events into the base class's loaded, shown, clicked, closed
 * and error events. biddingResult sends client-side bid outcomes back to the ad object, and
 * destroy releases the ad unless it is cached.
 */
package com.yd.saas.gdt;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.gdt.config.GDTManagerHolder;

@Advertiser(keyClass = UnifiedInterstitialAD.class, value = 2)
public class GdtInterstitialAdapter extends AdViewInterstitialAdapter implements BiddingResult, AdMaterial {

    private Activity activity;
    private UnifiedInterstitialAD iad;

    private UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
        @Override
        public void onNoAD(AdError adError) {
            disposeError(new YdError(20412, adError.getErrorCode(), adError.getErrorMsg()));
        }

        // After reporting the click, one of three things happens. With no ad object,
        // checkReRequest receives the stored activity. Otherwise, when changeReRequestCount
        // returns true, the countdown view is closed, a new request is made and the ad is closed.
        // If it returns false and the source is set to auto-close, the ad is only closed.
        @Override
        public void onADClicked() {
            onClickedEvent();
            try {
                if (iad == null) {
                    checkReRequest(activity);
                } else {
                    if (changeReRequestCount()) {
                        closeTopCountDownView();
                        reRequest();
                        iad.close();
                    } else if (getAdSource().isAutoClose()) {
                        closeTopCountDownView();
                        iad.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onADClosed() {
            onClosedEvent();
        }

        @Override
        public void onRenderFail() {
            disposeError(new YdError(20412, "GDT Interstitial onRenderFail"));
        }

        // For client-side bidding, the ad's own eCPM becomes the source price. For SDK bidding,
        // the configured floor is passed back as the bid. Both happen before onLoadedEvent, so the
        // price is already set when the load is reported.
        @Override
        public void onRenderSuccess() {
            if (iad != null) {
                if (getAdSource().isC2SBidAd) {
                    getAdSource().price = iad.getECPM();
                }
                if (getAdSource().isSDKBidAd) {
                    iad.setBidECPM(getAdSource().bidfloor);
                }
            }
            onLoadedEvent();
        }

        @Override
        public void onADReceive() {
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onADExposure() {
            onShowEvent();
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADOpened() {

        }
    };

    @Override
    public void biddingResult(boolean isWin, int ecpm, int secondEcpm, int ydLossReason) {
        // Only client-side bid ads with a live ad object send notices. Loss reasons map to code
        // strings: 5, or any value from 900 up, sends "3"; 2 sends "1"; every other reason sends
        // "2". For example, reason 901 sends a loss with "3".
        if (getAdSource().isC2SBidAd && iad != null) {
            if (isWin) {
                iad.sendWinNotification(ecpm);
            } else {
                if (ydLossReason == 5 || ydLossReason >= 900) {
                    iad.sendLossNotification(ecpm, 1, "3");
                } else if (ydLossReason == 2) {
                    iad.sendLossNotification(ecpm, 1, "1");
                } else {
                    iad.sendLossNotification(ecpm, 1, "2");
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // A cached ad keeps its SDK object. Any other ad is destroyed and the reference cleared.
        // The activity reference is dropped in both cases.
        if (iad != null && !isCache()) {
            iad.destroy();
            iad = null;
        }
        activity = null;
    }

    @Override
    public void handle(Activity activity) {
        this.activity = activity;
        // The ad is created only when init reports TRUE. On false, this method loads nothing and
        // raises no error.
        GDTManagerHolder.init(getContext(), getAdSource().app_id, isSuccess -> {
            if (isSuccess == Boolean.TRUE) {
                if (getAdSource().isSDKBidAd) {
                    iad = new UnifiedInterstitialAD(activity, getAdSource().tagid, adListener, null, getAdSource().token);
                } else {
                    iad = new UnifiedInterstitialAD(activity, getAdSource().tagid, adListener);
                }
                // Video plays muted both in the ad and on its detail page.
                VideoOption option = new VideoOption.Builder()
                        .setAutoPlayMuted(true)
                        .setDetailPageMuted(true)
                        .build();
                iad.setVideoOption(option);
                // isFullScreenInterstitial selects the load call here and the show call in
                // showInterstitial, so both paths use the same form.
                if(isFullScreenInterstitial()) {
                    iad.loadFullScreenAD();
                } else {
                    iad.loadAD();
                }
            }
        });
    }

    @Override
    protected void showInterstitial(Activity activity) {
        if(isFullScreenInterstitial()) {
            // Full-screen showing needs a current activity from getActivityValid and an ad that is
            // still valid. Otherwise onAdFailed is called with error 20407.
            getActivityValid().ifPresent(currentActivity -> {
                if (iad != null && iad.isValid()) {
                    iad.showFullScreenAD(currentActivity);
                } else {
                    onAdFailed(new YdError(20407, "gdt:暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
                }
            });
        } else {
            if (iad != null) {
                // The given activity is used when present; otherwise the SDK's show without an
                // activity is called.
                if (activity != null) {
                    iad.show(activity);
                } else {
                    iad.show();
                }
            }
        }
    }

    @Override
    public boolean selfCloseInterstitialAd() {
        // Returns true only when there was an ad object to close.
        if (iad != null) {
            iad.close();
            return true;
        }
        return false;
    }

    @Override
    public AdMaterialData getAdMaterialData() {
        // The field path is passed as given to GDTManagerHolder.parseAdMaterialData, starting from
        // iad, which may be null.
        return GDTManagerHolder.parseAdMaterialData(
                iad, "a", "a", "a", "b", "b", "B", "F", "a", "O");
    }

    @Override
    protected boolean requiresActivityDetection() {
        return false;
    }
}
