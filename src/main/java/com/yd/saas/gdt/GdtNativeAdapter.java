/*
 * Loads GDT native ads and hands each one to the mediation layer as a YdNativePojo. handle waits
 * for GDTManagerHolder.init, then creates NativeUnifiedAD with this adapter as its listener and
 * requests getAdCount ads. onADLoaded keeps the returned data in adDataList, sets bid prices and
 * converts each entry with GdtPojoTransfer. The kept list then drives bid notices, video control,
 * resume and destroy. reportExposure and reportClick forward per-position events to the base
 * class.
 */
package com.yd.saas.gdt;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.common.util.Check;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.gdt.config.GDTManagerHolder;

import java.util.ArrayList;
import java.util.List;

@Advertiser(keyClass = NativeUnifiedAD.class, value = 2)
public class GdtNativeAdapter extends AdViewNativeAdapter implements NativeADUnifiedListener, BiddingResult, AdMaterial {

    private NativeUnifiedAD mAdManager;

    /**
     * Holds the ad data from the latest successful load. The list is cleared and refilled on each
     * load rather than replaced.
     */
    private List<NativeUnifiedADData> adDataList = new ArrayList<>();

    @Override
    public void biddingResult(boolean isWin, int ecpm, int secondEcpm, int ydLossReason) {
        // A win is sent to every loaded item. A loss goes through reqBidResult: reason 5 or any
        // value from 900 up gives "3", 2 gives "1", and anything else gives "2".
        if (getAdSource().isC2SBidAd && adDataList != null && adDataList.size() > 0) {
            if (isWin) {
                for (NativeUnifiedADData item : adDataList) {
                    item.sendWinNotification(ecpm);
                }
            } else {
                if (ydLossReason == 5 || ydLossReason >= 900) {
                    reqBidResult(ecpm, "3");
                } else if (ydLossReason == 2) {
                    reqBidResult(ecpm, "1");
                } else {
                    reqBidResult(ecpm, "2");
                }
            }
        }
    }

    /**
     * Sends the loss with the given reason to each loaded item, and returns without sending
     * anything when the list is empty.
     */
    private void reqBidResult(int ecpm, String reason) {
        if (adDataList == null || adDataList.size() == 0) {
            return;
        }
        for (NativeUnifiedADData item : adDataList) {
            item.sendLossNotification(ecpm, 1, reason);
        }
    }

    @Override
    public void handle(Activity activity) {
        LogcatUtil.d("YdSDK-GDT-Native", "handle");
        GDTManagerHolder.init(getContext(), getAdSource().app_id, isSuccess -> {
            if (isSuccess == Boolean.TRUE) {
                if (getAdSource().isSDKBidAd) {
                    mAdManager = new NativeUnifiedAD(getContext(), getAdSource().tagid, this, getAdSource().token);
                } else {
                    mAdManager = new NativeUnifiedAD(getContext(), getAdSource().tagid, this);
                }
                // 设置视频最大时长
                mAdManager.setMaxVideoDuration(15);
                // Results arrive in onADLoaded or onNoAD, because this adapter was passed in as
                // the listener.
                mAdManager.loadData(getAdCount());
            }
        });
    }

    /**
     * Forwards the exposure of the item at this position to the base show event.
     */
    void reportExposure(int position) {
        onShowEvent(position);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cached ads keep their data. Otherwise each item is destroyed, but the list itself is not
        // cleared.
        if (adDataList != null && !isCache()) {
            for (NativeUnifiedADData item : adDataList) {
                item.destroy();
            }
        }
    }

    @Override
    public void resume() {
        if (adDataList != null) {
            for (NativeUnifiedADData item : adDataList) {
                item.resume();
            }
        }
    }

    /**
     * clickId is not used; only the position reaches the click event.
     */
    void reportClick(int position, String clickId) {
        onClickedEvent(position);
    }

    @Override
    public void soundControl(boolean enable) {
        // Mute is the opposite of enable and is applied to every loaded item.
        if (adDataList != null && adDataList.size() > 0) {
            for(NativeUnifiedADData item : adDataList){
                item.setVideoMute(!enable);
            }
        }
    }

    @Override
    public void startVideo() {
        if (adDataList != null && adDataList.size() > 0) {
            for (NativeUnifiedADData item : adDataList) {
                item.startVideo();
            }
        }
    }

    @Override
    public void pauseVideo() {
        // Loops over every loaded item, and does nothing when none are loaded. resumeVideo and
        // stopVideo below work the same way.
        for(NativeUnifiedADData item : adDataList){
            item.pauseVideo();
        }
    }

    @Override
    public void resumeVideo() {
        for(NativeUnifiedADData item : adDataList){
            item.resumeVideo();
        }
    }

    @Override
    public void stopVideo() {
        for(NativeUnifiedADData item : adDataList){
            item.stopVideo();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        LogcatUtil.d("YdSDK-GDT-Native", "onNoAD");
        disposeError(new YdError(20412, adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> dataList) {
        LogcatUtil.d("YdSDK-GDT-Native", "onADLoaded");
        // A null or empty result is reported as error 20407 rather than as a load.
        if (dataList != null && dataList.size() != 0) {
            if(adDataList != null) {
                adDataList.clear();
                adDataList.addAll(dataList);
            }
            // Client-side bidding takes the first item's eCPM as the source price.
            if (getAdSource().isC2SBidAd) {
                getAdSource().price = adDataList.get(0).getECPM();
            }
            List<YdNativePojo> list = new ArrayList<>();
            // One price is used for all items: the source price when it is positive, otherwise the
            // floor. For example, a price of 0 and a floor of 120 give 120.
            int ecpm = getAdSource().price > 0 ? getAdSource().price : getAdSource().bidfloor;
            for (NativeUnifiedADData data : dataList) {
                // indexOf returns the first equal entry, so the index matches the loop position
                // unless the same object appears twice.
                int index = dataList.indexOf(data);
                if (getAdSource().isSDKBidAd) {
                    data.setBidECPM(getAdSource().bidfloor);
                }
                GdtPojoTransfer yd = new GdtPojoTransfer();
                // Each item's mute state is set from the current sound setting before conversion.
                data.setVideoMute(!isSoundEnable());
                YdNativePojo item = yd.gdtToYd(getContext(), index, data, isShowLogo(), this, ecpm);
                item.setAdOriginName(getAdSource().advName);
                list.add(item);
            }
            // All converted items are reported together in a single loaded event.
            onLoadedEvent(list);
        } else {
            disposeError(new YdError(20407, "gdt:未能获取到广告信息"));
        }
    }

    /**
     * Builds options with auto-play policy 1, muted auto-play, a cover image, a progress bar and
     * the detail page enabled, and with user control disabled.
     */
    public VideoOption getVideoOption(){
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);
        return builder.build();
    }

    @Override
    public AdMaterialData getAdMaterialData() {
        // Reads material from the item Check.findFirstNonNull picks from adDataList, using the
        // field path given.
        return GDTManagerHolder.parseAdMaterialData(
                Check.findFirstNonNull(adDataList),
                "a", "M", "a", "O");
    }

}
