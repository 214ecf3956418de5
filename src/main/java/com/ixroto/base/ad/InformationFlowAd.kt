/*
 * Loads a native feed ad from YdSDK for one of three placements and hands the caller a filled
 * container through AdInterface. It also sends tracking points through PointUtil. load picks the
 * slot ID by placement, inflates the container and starts the request. On load it stores the ad,
 * and renderAdView attaches the event listener and fills the view, either as an SDK template or
 * through a custom layout. Only then is onAdSuccess called with the container. destroy releases
 * the stored ad, so each instance keeps only its most recent ad.
 */
package com.ixroto.base.ad

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.miterel.aisee.base.R
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.http.PointUtil
import com.sdk.debug.LogUtils
import com.yd.saas.api.AdParams
import com.yd.saas.api.mixNative.NativeAd
import com.yd.saas.api.mixNative.NativeAdView
import com.yd.saas.api.mixNative.NativeEventListener
import com.yd.saas.api.mixNative.NativeLoadListener
import com.yd.saas.api.mixNative.NativePrepareInfo
import com.yd.saas.common.util.Check
import com.yd.saas.config.exception.YdError
import com.yd.saas.config.utils.DeviceUtil
import com.yd.saas.ydsdk.api.YdSDK

class InformationFlowAd {
    companion object {
        /**
         * Placement constants choose the slot ID in load and are sent, as strings, as the
         * placement field of every tracking point.
         */
        const val FIRST_TYPE = 1
        const val SETTING_TYPE = 2
        const val MINE_TYPE = 3
    }

    /**
     * Overwritten by every successful load; destroy releases only the ad held here.
     */
    var ad: NativeAd? = null
    /**
     * Screen width in px converted to dp, minus 40: a 1080 px screen at density 3 gives 360 − 40 =
     * 320.
     */
    private val adContainerWidth by lazy { DeviceUtil.px2dip(DeviceUtil.getMobileWidth()) - 40 }
    private val adContainerHeight by lazy { 150F }
    /**
     * Unlike the container sizes, the image sizes are converted to px; imageWidth also sets the
     * width of the media view in the custom layout.
     */
    private val imageWidth by lazy { DeviceUtil.dip2px(160F) }
    private val imageHeight by lazy { DeviceUtil.dip2px(100F) }

    fun load(context: Context, adType: Int, adInterface: AdInterface) {
        // Any other type gives an empty ID, and the request is still made with it.
        val adId = when (adType) {
            FIRST_TYPE -> {
                "4514216c0e5e18fe"
            }
            SETTING_TYPE -> {
                "d719d0e27b4230ab"
            }
            MINE_TYPE -> {
                "38b90ac871c20311"
            }
            else -> {
                ""
            }
        }
        try {
            // Inflated before the request so the same container can be filled on load and passed
            // to onAdSuccess.
            val adContainer =
                View.inflate(context, R.layout.item_ad_container, null) as FrameLayout
            YdSDK.loadMixNative(
                context,
                AdParams.Builder(adId)
                    //设置模板布局宽高
                    .setExpressHeight(adContainerHeight)
                    .setExpressWidth(adContainerWidth)
                    //设置模板自适应高度
                    .setExpressAutoHeight()
                    .setExpressFullWidth()
                    //设置期望图片宽高
                    .setImageAcceptedHeight(imageHeight)
                    .setImageAcceptedWidth(imageWidth)
                    .build(),
                object : NativeLoadListener {
                    // The caller is told first, then the SDK error message is recorded with the
                    // failure point.
                    override fun onAdFailed(error: YdError) {
                        adInterface.onAdFailed()
                        PointUtil.adPoint(
                            "xinxiliu_failed", "5", "33",
                            adType.toString(), "0", error.msg
                        )
                    }

                    // Rendering must finish before onAdSuccess, so the caller receives a filled
                    // container. If rendering throws, adInterface is told through onAdFailed,
                    // and no success or show point is recorded.
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        try {
                            LogUtils.e("广告:加载成功")
                            // Kept so that destroy can release it later.
                            this@InformationFlowAd.ad = nativeAd
                            renderAdView(
                                context,
                                nativeAd,
                                adContainer,
                                adInterface,
                                adType
                            )
                            adInterface.onAdSuccess(adContainer)
                            PointUtil.adPoint(
                                "xinxiliu_success", "2", "33",
                                adType.toString(), "1", ""
                            )
                            PointUtil.adPoint(
                                "xinxiliu_show", "3", "33",
                                adType.toString(), "", ""
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            adInterface.onAdFailed()
                        }
                    }

                }
            )
            // Sent as soon as loadMixNative returns, whatever the outcome of the request.
            PointUtil.adPoint(
                "xinxiliu_ad", "1", "33",
                adType.toString(), "", ""
            )
        } catch (e: Exception) {
            // An exception from inflating or from the SDK call skips the request point and is only
            // printed.
            e.printStackTrace()
        }

    }

    /**
     * Connects SDK events to the caller: a click is forwarded and recorded, a close is forwarded
     * and clears the container, and a render failure is only recorded; impression and video events
     * are ignored.
     */
    private fun setNativeEvent(
        context: Context,
        nativeAd: NativeAd,
        adContainer: ViewGroup,
        adInterface: AdInterface,
        adType: Int
    ) {
        nativeAd.setNativeEventListener(object : NativeEventListener {
            override fun onAdImpressed(mainView: NativeAdView) {}
            override fun onAdClicked(mainView: NativeAdView) {
                adInterface.onAdClick()
                PointUtil.adPoint(
                    "xinxiliu_click", "4", "33",
                    adType.toString(), "", ""
                )
            }

            override fun onAdClose(mainView: NativeAdView) {
                adInterface.onAdClose()
                // Removes the rendered ad so the container is left empty after the close.
                adContainer.removeAllViews()
            }

            override fun onAdVideoStart(mainView: NativeAdView) {}
            override fun onAdVideoEnd(mainView: NativeAdView) {}
            override fun onAdVideoProgress(mainView: NativeAdView, progress: Long) {}
            override fun onAdFailed(mainView: NativeAdView, ydError: YdError) {
                PointUtil.adPoint(
                    "xinxiliu_failed", "5", "33",
                    adType.toString(), "0", ydError.msg
                )
            }
        })
    }

    private fun renderAdView(
        context: Context,
        nativeAd: NativeAd,
        adContainer: ViewGroup, adInterface: AdInterface, adType: Int
    ) {
        // The listener is attached before the views are built, so events from the rendering below
        // are not missed.
        setNativeEvent(context, nativeAd, adContainer, adInterface, adType)

        //将新的广告View添加到父布局容器中
        adContainer.removeAllViews()
        val nativeAdView = NativeAdView(context)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the ad takes the full width and its own
        // height.
        adContainer.addView(nativeAdView, FrameLayout.LayoutParams(-1, -2))
        //模板广告直接渲染
        if (nativeAd.isNativeExpress()) {
            // A template ad brings its own complete media view, which fills the NativeAdView; null
            // is passed as the custom view, and the early return skips the custom layout.
            nativeAdView.addView(
                nativeAd.getAdMaterial().adMediaView,
                FrameLayout.LayoutParams(-1, -1)
            )
            nativeAd.renderAdContainer(nativeAdView, null)
            val prepareInfo = NativePrepareInfo()
            // The context must be an Activity; a failed cast is thrown into onNativeAdLoaded,
            // which then reports onAdFailed.
            prepareInfo.setActivity(context as Activity)
            nativeAd.prepare(prepareInfo)
            return
        }

        // Non-template ads are drawn by the app's own layout; the SDK is given it as the custom
        // view.
        val adView = View.inflate(context, R.layout.item_mix_native, null)
        //先加载广告填充视图，在进行渲染
        nativeAdView.addView(adView, FrameLayout.LayoutParams(-1, -1))
        nativeAd.renderAdContainer(nativeAdView, adView)

        val titleTv = adView.findViewById<TextView>(R.id.title)
        val desTv = adView.findViewById<TextView>(R.id.des)
        val imageView = adView.findViewById<ImageView>(R.id.image)
        val mediaContainer = adView.findViewById<FrameLayout>(R.id.media_container)
        val adLogIv = adView.findViewById<ImageView>(R.id.iv_ad_logo)
        val closeLayout = adView.findViewById<View>(R.id.iv_close)
        val ctaTv = adView.findViewById<TextView>(R.id.btn_action)
        // The local close button only clears the container and does not call
        // adInterface.onAdClose.
        closeLayout.setOnClickListener {
            adContainer.removeAllViews()
        }
        val adMaterial = nativeAd.adMaterial
        titleTv.setText(adMaterial.title)
        desTv.setText(adMaterial.description)
        // A placeholder label is used when the material has no call-to-action text.
        if (TextUtils.isEmpty(adMaterial.callToAction)) {
            ctaTv.setText("查看详情")
        } else {
            ctaTv.setText(adMaterial.callToAction)
        }
        val clickView: View = adView
        // When the material type is 3 and a media view exists, the image is hidden and the media
        // view is placed in the media container, imageWidth wide and full height.
        if (adMaterial.adType == 3 && adMaterial.adMediaView != null) {
            imageView.visibility = View.GONE
            mediaContainer.addView(
                adMaterial.adMediaView,
                ViewGroup.LayoutParams(imageWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        } else {
            // If the main image URL is empty, the first non-null entry of the image list is used;
            // if both are empty, the image view is left unset.
            var iconUrl: String? = adMaterial.mainImageUrl
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = Check.findFirstNonNull(adMaterial.imageUrlList)
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                // A CustomTarget sets the drawable by hand; its empty onLoadCleared leaves the
                // current drawable in place when the request is cleared.
                Glide.with(context).load(iconUrl).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        imageView.setImageDrawable(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            }
        }
        // A ready bitmap from the SDK is used in preference to loading the logo from its URL.
        if (adMaterial.adLogoBitmap != null) {
            adLogIv.setImageBitmap(adMaterial.adLogoBitmap)
        } else if (!TextUtils.isEmpty(adMaterial.adLogoUrl)) {
            Glide.with(context).load(adMaterial.adLogoUrl)
                .into(adLogIv)
        }

        // Registers the close, click, call-to-action and image views with the SDK so that it can
        // handle interaction on them.
        val prepareInfo = NativePrepareInfo()
        prepareInfo.setActivity(context as Activity)
        prepareInfo.setCloseView(closeLayout)
        prepareInfo.setClickView(clickView)
        prepareInfo.setCtaView(ctaTv)
        prepareInfo.setImageView(imageView)
        nativeAd.prepare(prepareInfo)

        // Hidden after prepare, so the close view is still registered with the SDK but not visible
        // when isGoogleTag is true.
        if (isGoogleTag()) {
            closeLayout.visibility = View.GONE
        }
    }

    fun destroy() {
        // Does nothing when no ad has loaded yet.
        ad?.release()
    }
}
