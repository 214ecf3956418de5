// Stands in for GDT's NativeUnifiedADData (com.qq.e, the Tencent ad SDK, not served here): one
// loaded native ad.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
    int getECPM();

    void setBidECPM(int ecpm);

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String winner);

    void setVideoMute(boolean mute);

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    void resume();

    void destroy();
}
