/*
 * Shows recorded playback for one device, choosing between a local SD-card view, a cloud-card view
 * and a cloud view. The device list is read from the Room database and posted to the view model's
 * LiveData. Its observer takes the first device, titles the screen, opens the device and shows the
 * SD or cloud-card fragment. The three fragments are created lazily and reused on every switch,
 * and each switch stops playback in the other fragments before showing its own. Orientation
 * changes toggle full screen, and onDestroy releases the view model.
 */
package com.ixroto.live

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.miterel.aisee.live.databinding.LivePlaybackActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.isCloudTfCard
import com.ixroto.base.utils.DataBuriedUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.fragment.CloudCardPlayBackFragment
import com.ixroto.live.fragment.CloudPlayBackFragment
import com.ixroto.live.fragment.LocalPlayBackFragment
import com.ixroto.live.viewmode.LiveViewModel

/*
* 回看界面
* 根据设备类型显示本地sd卡回看或云端回看
* */
@Route(path = "/live/PlayBackActivity")
class PlayBackActivity : BaseActivity<LivePlaybackActivityBinding>(){

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance survives
     * configuration changes.
     */
    private val viewMode: LiveViewModel by lazy {
        ViewModelProvider(this)[LiveViewModel::class.java]
    }

    /**
     * Stays null until the first device list arrives, and both show methods skip setting fragment
     * arguments while it is null.
     */
    private var deviceInfo : DeviceInfo? = null
    private var deviceInfoList : List<DeviceInfo>? = null

    private val localPlayBackFragment : LocalPlayBackFragment by lazy {
        LocalPlayBackFragment()
    }

    private val cloudPlayBackFragment: CloudPlayBackFragment by lazy {
        CloudPlayBackFragment()
    }

    private val cloudCardPlayBackFragment : CloudCardPlayBackFragment by lazy {
        CloudCardPlayBackFragment()
    }

    override fun getViewBind(): LivePlaybackActivityBinding {
        return LivePlaybackActivityBinding.inflate(layoutInflater)
    }

    override fun onViewBing() {

    }

    override fun onDate(savedInstanceState: Bundle?) {
        // Both this database query and the view model request can feed allDeviceListLiveData, so
        // the observer below may run more than once.
        getLocalDevList()

        viewMode.getNowAllDeviceList()

        viewMode.allDeviceListLiveData.observe(this){
            // first() throws on an empty list, so at least one device must be posted. Each new
            // list repeats openDev and redisplays the fragment.
            deviceInfo = it.first()
            setTitleStr(deviceInfo!!.devName ?: "")
            viewMode.openDev(deviceInfo!!,DeviceUtil.checkDeviceCameraType(deviceInfo!!.devType))

            // showLocalPlayBackFragment sets this same mode again on its first line.
            viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
            showLocalPlayBackFragment()
        }
    }

    override fun onResume() {
        super.onResume()

    }

    private fun getLocalDevList(){
        RoomDataBase.getAllDeviceInfo(object :ObserverSelect{
            override fun onSelect(deviceList: List<DeviceInfo>) {
                deviceInfoList = deviceList
                viewMode.allDeviceListLiveData.postValue(deviceList)
            }
        })
    }

    fun showLocalPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
        // Touching this lazy property creates the cloud fragment even if it has never been shown.
        cloudPlayBackFragment.stopPlay()
        deviceInfo?.let { deviceInfo ->
            if (isCloudTfCard(deviceInfo.did)) {
                // A fresh Bundle replaces the fragment's arguments on every call, so a reused
                // fragment gets the current device.
                cloudCardPlayBackFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo", deviceInfo)
                    putString("playback", "playback")
                }
                showFragment(cloudCardPlayBackFragment, com.miterel.aisee.live.R.id.fl_fragment_container)
                cloudCardPlayBackFragment.setFromAdType(5)
            } else {
                localPlayBackFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo", deviceInfo)
                    putString("playback", "playback")
                }
                showFragment(localPlayBackFragment, com.miterel.aisee.live.R.id.fl_fragment_container)
                localPlayBackFragment.setFromAdType(5)
            }
        }

        // Both analytics events are sent on every switch to this view, even when deviceInfo is
        // null. They read the device from the view model, not from the activity field.
        DataBuriedUtil.uploadData(
            viewMode.deviceInfo,
            "a4",
            "L88",
            "01",
            "A6",
            "2"
        )
        DataBuriedUtil.uploadData(
            viewMode.deviceInfo,
            "a4",
            "L89",
            "01",
            "A6",
            "1"
        )
    }

    fun showCloudPlayBackFragment() {

        viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode

        localPlayBackFragment.stopPlayBack()
        cloudCardPlayBackFragment.stopPlay()

        // When deviceInfo is null, the cloud fragment is still shown, keeping whatever arguments
        // it had before.
        deviceInfo?.let { deviceInfo->
            cloudPlayBackFragment.arguments = Bundle().apply {
                putParcelable("deviceInfo", deviceInfo)
                putString("playback", "playback")
            }
        }

        showFragment(cloudPlayBackFragment, com.miterel.aisee.live.R.id.fl_fragment_container)
        // Called after showFragment, so playback starts on the fragment just put into the
        // container.
        cloudPlayBackFragment.getM3u8Play()
    }

    override fun setRightBtnImage(): Int = com.miterel.aisee.res.R.mipmap.ic_setting_60

    @SuppressLint("SourceLockedOrientationActivity")
    private fun landscapeView() {
        setFullScreen(true)
    }

    private fun portraitView() {
        setFullScreen(false)
        setStatusBarColor(com.miterel.aisee.res.R.color.color_ffffff, true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape turns full screen on. Any other orientation turns it off and restores a white
        // status bar.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            landscapeView()
        } else {
            portraitView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model's release runs after the base class's onDestroy.
        viewMode.release()
    }

    override fun canShowAd(): Boolean = false

    override fun isRegisterEvent(): Boolean {
        return true
    }

    override fun needKeepOn(): Boolean {
        return true
    }

}
