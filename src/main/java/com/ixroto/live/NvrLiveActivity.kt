/*
 * Runs a single device's screen and swaps one container between four views: live view, SD-card
 * playback, cloud playback and a message player. The intent extras decide the starting view. Each
 * switch method sets the shared LiveViewModel's playMode, stops playback in the fragments being
 * left, and then shows the target fragment. Event-bus handlers let other screens trigger these
 * switches or close the activity. The handlers also log tracking points. Orientation changes
 * toggle the title bar and full screen. onDestroy clears PushManager's open did and releases the
 * view model.
 */
package com.ixroto.live

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveLiveActivityBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseActivity
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.http.PointUtil
import com.ixroto.base.third.PushManager
import com.ixroto.base.utils.DataBuriedUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.fragment.CloudPlayBackFragment
import com.ixroto.live.fragment.LocalPlayBackFragment
import com.ixroto.live.fragment.NvrLiveFragment
import com.ixroto.live.viewmode.LiveViewModel

@Route(path = "/live/NvrLiveActivity")
class NvrLiveActivity : BaseActivity<LiveLiveActivityBinding>() {

    /**
     * Null when no "deviceInfo" extra was passed. In that case no device is opened, the title is
     * empty and the customer service view gets an empty did.
     */
    private val deviceInfo by lazy {
        intent?.getParcelableExtra<DeviceInfo>("deviceInfo")
    }

    /**
     * Picks the starting view in onViewBing: 0 is live, 1 is SD-card playback and 2 is cloud
     * playback. Any other value sets no play mode and shows no fragment.
     */
    private val liveType by lazy {
        intent?.getIntExtra("liveType", 0) ?: 0
    }

    private val pushFlag by lazy {
        intent?.getBooleanExtra("pushFlag", false) ?: false
    }

    private val isOpenVideoCall by lazy {
        intent?.getBooleanExtra("isOpenVideoCall", false)
            ?: false
    }

    private val viewMode: LiveViewModel by lazy {
        ViewModelProvider(this).get(LiveViewModel::class.java)
    }

    /**
     * These fragment instances are created once and reused on every switch. The switch methods
     * call stopLive, stopPlayBack or stopPlay on them even if they were never shown.
     */
    private val nvrLiveFragment: NvrLiveFragment by lazy { NvrLiveFragment() }
    private val localPlayBackFragment: LocalPlayBackFragment by lazy { LocalPlayBackFragment() }
    private val cloudPlayBackFragment : CloudPlayBackFragment by lazy { CloudPlayBackFragment() }

    /**
     * Resolved through the router on first use and then cast to Fragment. The cast throws if the
     * route yields anything else.
     */
    private val messagePlayerFragment: Fragment by lazy {
        ARouter.getInstance().build("/news/MessagePlayFragment").navigation() as Fragment
    }

    override fun getViewBind(): LiveLiveActivityBinding {
        return LiveLiveActivityBinding.inflate(layoutInflater)
    }

    override fun onViewBing() {
        setLiveTitleStr(deviceInfo?.devName ?: "")
        viewMode.pushFlag = pushFlag
        viewMode.isOpenVideoCall = isOpenVideoCall
        // openDev runs only when device info exists. PushManager holds this did until onDestroy
        // resets it to "".
        deviceInfo?.let {
            viewMode.openDev(it,DeviceUtil.checkDeviceCameraType(it.devType))
            PushManager.setNowOpenDid(it.did)
        }
        binding.customerService.setDid(deviceInfo?.did ?: "")
        when(liveType) {
            0 -> {
                viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
                showFragment(nvrLiveFragment,R.id.fl_fragment_container)

                // In live mode the customer service view becomes visible only if the global server
                // state is on. Otherwise customServiceSetting hides it.
                customServiceSetting {
                    binding.customerService.visibility = View.VISIBLE
                }
            }
            1 -> {
                viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
                // Modes 1 and 2 go through the full switch methods, which also stop the other
                // fragments and pass the device bundle as arguments.
                showLocalPlayBackFragment()
                binding.customerService.visibility = View.GONE
            }
            2 -> {
                viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
                showCloudPlayBackFragment()
                binding.customerService.visibility = View.GONE
            }
        }

        setRightIvBtnOnClickListener {
            ARouter.getInstance()
                .build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .withInt("fromType", 1)
                .navigation()
        }
        setRightIv2BtnOnClickListener {
            // Sharing opens only when device info exists and DeviceUtil.isApDev is false for its
            // id.
            if (deviceInfo != null && !DeviceUtil.isApDev(deviceInfo!!.id)) {
                ARouter.getInstance()
                    .build("/mine/ShareDeviceActivity")
                    .withString("did", deviceInfo!!.did).navigation()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume with the default no-op action. This can hide the view when the
        // setting has turned off, but it never shows the view again.
        customServiceSetting()

    }

    private fun customServiceSetting(action: () -> Unit = {}) {
        //判断是否显示客户服务界面
        if (AppSettingSp.getGlobalServerState()) {
            action()
        } else {
            binding.customerService.visibility = View.GONE
        }

    }

    fun showLiveFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
        // Puts back the sub-selection saved in lastNowSelectSub before the fragment returns to
        // live mode.
        nvrLiveFragment.nowSelectSub = nvrLiveFragment.lastNowSelectSub
        nvrLiveFragment.switchModeLive()
        localPlayBackFragment.stopPlayBack()
        cloudPlayBackFragment.stopPlay()

        showFragment(nvrLiveFragment,R.id.fl_fragment_container)
    }

    fun showLocalPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
        nvrLiveFragment.stopLive()
        cloudPlayBackFragment.stopPlay()
        deviceInfo?.let {
            val bundle = Bundle().apply {
                putParcelable("deviceInfo",it)
            }
            localPlayBackFragment.arguments = bundle
        }
        showFragment(localPlayBackFragment,R.id.fl_fragment_container)
        localPlayBackFragment.getTodayPlayBack()

        // These tracking calls take the view model's deviceInfo, not this activity's nullable
        // extra.
        DataBuriedUtil.uploadData(viewMode.deviceInfo,"a4","L88","01","A6","2")
        DataBuriedUtil.uploadData(viewMode.deviceInfo,"a4","L89","01","A6","1")
    }

    fun showCloudPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
        nvrLiveFragment.stopLive()
        localPlayBackFragment.stopPlayBack()

        deviceInfo?.let {
            val bundle = Bundle().apply {
                putParcelable("deviceInfo",it)
            }
            cloudPlayBackFragment.arguments = bundle
        }
        showFragment(cloudPlayBackFragment, R.id.fl_fragment_container)
        cloudPlayBackFragment.getM3u8Play()
    }

    fun showMessageFragment() {
        // The other fragments are stopped only when device info exists. The bundle is still built
        // and passed even if deviceInfo is null.
        if (deviceInfo != null) {
            nvrLiveFragment.stopLive()
            localPlayBackFragment.stopPlayBack()
            cloudPlayBackFragment.stopPlay()
        }
        val bundle = Bundle().apply {
            putParcelable("deviceInfo",deviceInfo)
        }
        messagePlayerFragment.arguments = bundle
        showFragment(messagePlayerFragment,R.id.fl_fragment_container)
    }

    override fun setRightBtnImage() = com.miterel.aisee.res.R.mipmap.ic_setting_60
    override fun setRightBtnImage2(): Int {
        // Shared devices get 0 in place of the share icon.
        return if (viewMode.deviceInfo.isSharedDev) 0 else com.miterel.aisee.res.R.mipmap.ic_share_000
    }

    fun setTitleBarVisibility(visibility: Int) {
        binding.title.root.visibility = visibility
    }

    private fun landscapeView() {
        binding.title.root.visibility = View.GONE
        setFullScreen(true)
    }

    private fun portraitView() {
        binding.title.root.visibility = View.VISIBLE
        setFullScreen(false)
        setStatusBarColor(com.miterel.aisee.res.R.color.color_ffffff,true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation that is not landscape, including undefined, takes the portrait path.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            landscapeView()
        else
            portraitView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded so cancelCountdown is only reached when the binding was initialised.
        if (viewBingIsInit()) {
            binding.customerService.cancelCountdown()
        }
        PushManager.setNowOpenDid("")
        viewMode.release()
    }

    @Subscribe
    fun onDeleteDeviceFinish(event : Event.DeleteDeviceFinish){
        finish()
    }

    @Subscribe
    fun onSwitchLiveFragment(event : Event.SwitchLiveFragment) {
        showLiveFragment()
        PointUtil.appPoint(viewMode.deviceInfo,
            "a3_a2","A5","L80","2")

    }

    @Subscribe
    fun onSwitchMessageFragment(event : Event.SwitchMessageFragment) {
        showMessageFragment()
    }

    @Subscribe
    fun onSwitchPlayBackFragment(event : Event.SwitchPlayBackFragment) {
        // Cloud playback is chosen if the device has cloud storage or cstoSuitState is "0". For
        // example, isHaveCloudStorage false with cstoSuitState "1" falls through to SD-card
        // playback.
        if (viewMode.deviceInfo.isHaveCloudStorage || viewMode.deviceInfo.cstoSuitState == "0") {
            showCloudPlayBackFragment()
        } else {
            showLocalPlayBackFragment()
        }
        // The point code is Q80 when isGoogleTag() is true and L88 otherwise.
        PointUtil.appPoint(viewMode.deviceInfo,
            "a4","A6",if (isGoogleTag()) "Q80" else "L88","2")
    }

    override fun onDate(savedInstanceState: Bundle?) {
    }

    override fun canShowAd() = false

    override fun isRegisterEvent() = true

    override fun needKeepOn() = true

}
