/*
 * Initialises the PTG ad SDK for the process and tells every waiting caller the outcome. It also
 * turns a loaded ad object into a JSON material record. init queues each caller's callback under
 * the class lock, and only the caller that wins the isInitStart compare-and-set calls
 * PtgAdSdk.init. The SDK's success or fail callback then calls disposeResult, which drains the
 * queue and clears the flag. After a success, isInit lets later init calls answer at once.
 * parseAdMaterialData reads fields of an ad object by reflection into a MediaReturnMaterialBean
 * and wraps its JSON with the SDK version code.
 */
package com.yd.saas.fw.config;

import android.content.Context;

import com.ptg._ie;
import com.ptg._jg;
import com.ptg._ke;
import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.PtgSDKConfig;
import com.ptg.adsdk.lib.interf.PtgCustomController;
import com.ptg.adsdk.lib.model.AdLocation;
import com.yd.saas.base.bean.MediaReturnMaterialBean;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.ReflectUtils;
import com.yd.saas.common.util.feature.Consumer;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.OaidUtils;
import com.yd.saas.config.utils.json.Yson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FWManagerHolder {

    private static final String TAG = CommConstant.getClassTag("FW", FWManagerHolder.class);

    /**
     * True while a call into PtgAdSdk.init is in flight. init sets it with compare-and-set, and
     * disposeResult resets it, so a finished or failed init lets the next caller start a fresh
     * one.
     */
    private static AtomicBoolean isInitStart = new AtomicBoolean(false);

    /**
     * Callbacks waiting for the current init. It is created lazily under the class lock and
     * emptied by disposeResult.
     */
    private static List<Consumer<Boolean>> callbacksList;

    /**
     * Written only by the SDK's success and fail callbacks. Once true, init answers the caller
     * directly and skips both the queue and the SDK.
     */
    public static boolean isInit = false;

    public static void init(Context context, String mediaId, String mediaSecret, Consumer<Boolean> initCallback) {
        try {
            if (isInit) {
                initCallback.accept(true);
                return;
            }
            boolean startInit;
            synchronized (FWManagerHolder.class) {
                // disposeResult is static synchronized, so it holds the same class lock, and the
                // list is never added to and drained at the same moment.
                if (callbacksList == null) {
                    callbacksList = new ArrayList<>();
                }
                // Only the caller that finds no init in flight starts the SDK; a caller arriving
                // during a running init only joins the queue and is answered by the same
                // disposeResult.
                startInit = isInitStart.compareAndSet(false, true);
                // A null callback can still start init, but nothing is queued for it, so that
                // caller is never told the result.
                if (initCallback != null) {
                    callbacksList.add(initCallback);
                }
            }
            if (startInit) {
                // The controller below decides which device values the SDK may read. Each isAllow
                // method returns the host's flag, and each matching getMedia method either
                // supplies a value itself or defers to the default from super.
                PtgAdSdk.init(context,
                        new PtgSDKConfig.Builder()
                                .setAppName(DeviceUtil.getAppName())
                                .setMediaId(mediaId)
                                .setMediaSecret(mediaSecret)
                                .setDebug(LogcatUtil.isDebug)
                                .setPtgCustomController(new PtgCustomController() {

                                    @Override
                                    public boolean isAllowSDKObtainPhoneInfo() {
                                        return DeviceUtil.isCanUseIMEI;
                                    }

                                    // When DeviceUtil.isCanUseIMEI is false, the value comes from
                                    // DeviceUtil.getImei. Otherwise the SDK's default from super
                                    // is returned. The Android ID, OAID and MAC methods below
                                    // follow the same shape with their own flags.
                                    @Override
                                    public String getMediaDeviceImei() {
                                        if (!DeviceUtil.isCanUseIMEI) {
                                            return DeviceUtil.getImei();
                                        }
                                        return super.getMediaDeviceImei();
                                    }

                                    @Override
                                    public boolean isAllowSDKObtainAndroidId() {
                                        return DeviceUtil.isCanUseAndroid;
                                    }

                                    @Override
                                    public String getMediaAndroidId() {
                                        if (!DeviceUtil.isCanUseAndroid) {
                                            return DeviceUtil.getAndroidID();
                                        }
                                        return super.getMediaAndroidId();
                                    }

                                    @Override
                                    public boolean isAllowSDKObtainOaId() {
                                        return OaidUtils.isIsCanUseOAID();
                                    }

                                    @Override
                                    public String getMediaDeviceOaId() {
                                        if (!OaidUtils.isIsCanUseOAID()) {
                                            return OaidUtils.getOaid();
                                        }
                                        return super.getMediaDeviceOaId();
                                    }

                                    @Override
                                    public boolean isAllowSDKObtainMacAddress() {
                                        return DeviceUtil.isCanUseMac;
                                    }

                                    @Override
                                    public String getMediaMacAddress() {
                                        if (!DeviceUtil.isCanUseMac) {
                                            return DeviceUtil.getMacAddress();
                                        }
                                        return super.getMediaMacAddress();
                                    }

                                    @Override
                                    public boolean isAllowSDKObtainLocation() {
                                        return DeviceUtil.isCanUseLocation;
                                    }

                                    // With location off, an empty AdLocation is returned rather
                                    // than null.
                                    @Override
                                    public AdLocation getMediaLocation() {
                                        if (!DeviceUtil.isCanUseLocation) {
                                            return new AdLocation();
                                        }
                                        return super.getMediaLocation();
                                    }

                                    @Override
                                    public boolean isAllowSDKInstallList() {
                                        return DeviceUtil.enableCollectAppInstallStatus;
                                    }

                                    // With collection off, an empty list is returned, not null.
                                    @Override
                                    public List<String> getMediaInstalledPackages() {
                                        if (!DeviceUtil.enableCollectAppInstallStatus) {
                                            return new ArrayList<>();
                                        }
                                        return super.getMediaInstalledPackages();
                                    }

                                    @Override
                                    public String getAliBoot() {
                                        return DeviceUtil.getBootId();
                                    }

                                    @Override
                                    public String getAliUpdate() {
                                        return DeviceUtil.getUpdateMark();
                                    }
                                }).build(),
                        new PtgAdSdk.Callback() {
                            @Override
                            public void success() {
                                LogcatUtil.d(TAG, "init success");
                                // isInit is set before the queue is drained, so a callback that
                                // calls init again takes the fast path.
                                isInit = true;
                                disposeResult(true);
                            }

                            @Override
                            public void fail(int errorCode, String s) {
                                LogcatUtil.d(TAG, "init fail" + errorCode + "：" + s);
                                // On failure isInit stays false, and disposeResult resets
                                // isInitStart, so the next init call starts the SDK again.
                                isInit = false;
                                disposeResult(false);
                            }
                        });
                // This logs when the init call returns. The result itself arrives through the
                // Callback above.
                LogcatUtil.d(TAG, "init finish");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while configuring or calling the SDK is reported as false to every
            // callback queued so far.
            disposeResult(false);
        }
    }

    /**
     * Synchronized so two results cannot drain the list at the same time. The queue is emptied and
     * a new init may start, then the taken callbacks run in queue order.
     */
    public static synchronized void disposeResult(boolean result) {
        // A null list means no call has yet reached the locked block, so there is no one to
        // answer.
        if (callbacksList == null) {
            return;
        }
        // Callbacks run while this method still holds the class lock. Java locks are reentrant, so
        // a callback that calls init can add to the cleared list and start a new init without
        // deadlocking.
        List<Consumer<Boolean>> callbacks = new ArrayList<>(callbacksList);
        // 重置
        callbacksList.clear();
        isInitStart.set(false);
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            Consumer<Boolean> initCallback = callbacks.get(i);
            if (initCallback != null) {
                initCallback.accept(result);
            }
        }
    }

    /**
     * Follows fieldPath from ttFeedAd to an inner object, then reads _d and _i as the deeplink and
     * landing-page URLs. When _z holds an _ie, its _b, _d and _a fields give the title, app name
     * and description. Any reflection or cast exception is printed, and materialData keeps its
     * initial value.
     */
    public static AdMaterial.AdMaterialData parseAdMaterialData(Object ttFeedAd, String... fieldPath) {
        String materialData = "";
        try {
            if (ttFeedAd != null) {
                Object baseAd = ReflectUtils.getFieldRecursionValue(ttFeedAd, fieldPath);
                if (baseAd != null) {
                    MediaReturnMaterialBean returnMaterialBean = new MediaReturnMaterialBean();
                    returnMaterialBean.setDeeplinkUrl((String) ReflectUtils.getFieldValue(baseAd, "_d"));
                    returnMaterialBean.setLandingPageUrl((String) ReflectUtils.getFieldValue(baseAd, "_i"));
                    Object adData = ReflectUtils.getFieldRecursionValue(baseAd, "_z");
                    if (adData instanceof _ie) {
                        _ie pitAdData = (_ie) adData;
                        returnMaterialBean.setTitle(pitAdData._b);
                        returnMaterialBean.setAppName(pitAdData._d);
                        returnMaterialBean.setDesc(pitAdData._a);
                        _ke video = pitAdData._f;
                        // A non-null _f supplies both the image URL and the video URL. The _e
                        // image list is read only when _f is null.
                        if (video != null) {
                            returnMaterialBean.setImageUrl((String) ReflectUtils.getFieldValue(video, "_b"));
                            returnMaterialBean.setVideoUrl((String) ReflectUtils.getFieldValue(video, "_a"));
                        } else {
                            List<_jg> imgList = pitAdData._e;
                            // A null or empty list leaves the image URL unset.
                            if (imgList != null && !imgList.isEmpty()) {
                                _jg pitImage = imgList.get(0);
                                returnMaterialBean.setImageUrl(pitImage._a);
                            }
                        }
                    }
                    // The bean is serialised even when _z was not an _ie, in which case only the
                    // two URLs are filled.
                    materialData = new Yson().toJson(returnMaterialBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line is built outside the try, so a failure above still yields a record with the
        // constant 15, the SDK version code and whatever materialData holds.
        return AdMaterial.AdMaterialData.create(15, PtgAdSdk.config.getSdkVersionCode(), materialData);
    }
}
