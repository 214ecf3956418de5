// Stands in for GDT's UnifiedInterstitialAD (com.qq.e, the Tencent ad SDK, not served here). No ad
// fills here: every load answers onNoAD on the main thread, and nothing is ever valid to show.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private int bidEcpm;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> extras, String token) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void loadAD() {
        answerNoAd();
    }

    public void loadFullScreenAD() {
        answerNoAd();
    }

    private void answerNoAd() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
            }
        });
    }

    public boolean isValid() {
        return false;
    }

    /** Nothing loads, so there is nothing to show. */
    public void show() {
    }

    public void show(Activity activity) {
    }

    public void showFullScreenAD(Activity activity) {
    }

    public void close() {
    }

    public int getECPM() {
        return -1;
    }

    public void setBidECPM(int ecpm) {
        bidEcpm = ecpm;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void destroy() {
        listener = null;
    }
}
