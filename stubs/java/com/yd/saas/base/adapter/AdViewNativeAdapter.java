// Stands in for the YD ad SDK's native (information flow) adapter base (com.yd.saas, not served
// here).
package com.yd.saas.base.adapter;

import com.yd.saas.common.pojo.YdNativePojo;

import java.util.List;

public abstract class AdViewNativeAdapter extends AdViewAdapter {

    private boolean soundEnable;

    /** How many ads one request asks for. */
    protected int getAdCount() {
        return 1;
    }

    protected void onLoadedEvent(List<YdNativePojo> ads) {
        loaded(ads);
    }

    protected void onShowEvent(int position) {
        onShowEvent();
    }

    protected void onClickedEvent(int position) {
        onClickedEvent();
    }

    protected boolean isSoundEnable() {
        return soundEnable;
    }

    /** No network logo is drawn on the ads. */
    protected boolean isShowLogo() {
        return false;
    }

    public void resume() {
    }

    public void soundControl(boolean enable) {
        soundEnable = enable;
    }

    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void stopVideo() {
    }
}
