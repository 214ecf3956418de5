package com.ixroto.live.fragment

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.getCurrentTimeMMDD
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack

class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {


    //是否已显示过瞄准镜
    private var showBullseyeOneCount = false

    //视频颠倒
    private var isVideoFlip = false

    private var isOpenPetTrack = false

    private var isOpenPetTrack2 = false

    private var isOpenPetLed = false

    private var liveOnline = false
    //是否正在对讲
    private var isTalk = false
    //是否主动发起视频通话
    private var isVideoPhoneCall = false

    //是否有订单提示
    private var isOrderHint = false

    //是否正在自动校准
    private var nowIsAutoAdjust = false


    override fun onDate(savedInstanceState: Bundle?) {
        getViewMode().videoDataComeLiveData.observe(this) {
            if (binding.llLoading.visibility != View.GONE) {
                binding.llLoading.visibility = View.GONE
            }
            // The bullseye visibility is decided once, on the first video frame. For telecontrol
            // cars the flag is never set, so this check repeats on every frame and changes
            // nothing.
            if (!showBullseyeOneCount) {
                if (!DeviceUtil.isTelecontrolCar(getViewMode().deviceInfo.devType)) {
                    binding.ivBullseye.visibility = if (showIvBullseye()) View.VISIBLE else View.GONE
                    showBullseyeOneCount = true
                }
            }
        }
        getViewMode().getVideoFlipLiveData.observe(this) {
            // Only the value 3 counts as flipped. Every other value resets the flag.
            isVideoFlip = it == 3
        }

        getViewMode().deviceInfoLiveData.observe(this) {
            hindLoading()
            if (nowIsAutoAdjust) {
                // Cleared before calibration starts, so later device-info updates do not restart
                // it.
                nowIsAutoAdjust=false
                //自动校准获取到了设备信息，需要初始化校准指令
                getViewMode().initAdJustPtz()

                //等待瞄准镜自动校准完成
                showAutoAdjustLoadingDialog()
            }

        }
        getViewMode().autoJustInitLiveData.observe(this) {
            // Calibration runs only for result 0 and only when a device-info response is already
            // cached. Any other event is ignored.
            if (it == 0) {
                val deviceInfoResp = getViewMode().deviceInfoResp
                if (deviceInfoResp != null) {
                    autoAdjust(deviceInfoResp)
                }
            }
        }
        getViewMode().ptzInfoListInit.observe(this) {
            ptzEnable(liveOnline)
        }
        getViewMode().liveStartLiveData.observe(this) {
            if (it.nResult == 0) {
                settingLiveUI(true)
                LogUtils.e("直播的码流开启成功")
                showDeviceTimeOut()
            } else {
                LogUtils.e("直播的码流开启失败:" + it.nResult)
                //码流开启失败且是低功耗设备，提示密码错误
                if (DeviceUtil.isLowPowerDevice(getViewMode().deviceInfo.devType)) {
                    showConfirmDialog(getString(R.string.device_password_error), View.OnClickListener {
                        //密码错误进行删除操作
                        showLoading()//执行删除设备的方法
                        // Only the success callback closes the screen. The other two callbacks
                        // just hide the loading view, so the user stays on this device.
                        getViewMode().deleteDeviceInfo({
                            hindLoading()
                            requireActivity().finish()
                        }, { _, _ ->
                            hindLoading()
                        }, {
                            hindLoading()
                        })
                    }, null, getString(R.string.cancel), getString(R.string.delete), R.color.color_666666)
                }
            }

        }

        getViewMode().getPetLedSwitchLiveData.observe(this) {
            isOpenPetLed = it == 1
            initPetDrawable()
        }
        getViewMode().getPetTrackSwitchLiveData.observe(this) {
            LogUtils.e( "---kkk getPetTrackSwitchLiveData "+it.toJson())
            //是否是宠物设备
            val isPetFeeder = DeviceUtil.isPetFeeder(getViewMode().deviceInfo.devType)
            // Pet feeders track the second-generation capture state on the adapter icon. The early
            // return skips initPetDrawable and leaves isOpenPetTrack untouched.
            if (isPetFeeder) {
                //更改为二代抓拍功能
                isOpenPetTrack2 = it == 1
                getCommonAdapter().refreshRes(R.mipmap.ic_no_pet_track2, isOpenPetTrack2)
                return@observe
            }
            isOpenPetTrack = it == 1
            initPetDrawable()
        }

        getViewMode().getLightModeLiveData.observe(this) {
            LogUtils.e("灯光：" + it)
            // The light icon is shown for modes 1 to 3 and is never hidden here.
            if (it in 1..3) binding.ivLight.visibility = View.VISIBLE
        }
        getViewMode().getLightMode()
        getViewMode().setLightModeLiveData.observe(this) {
            hindLoading()
            // After a set, the mode is queried again so the UI follows the device's reported
            // state.
            getViewMode().getLightMode()
        }

        if (DeviceUtil.isStreetLamp(getViewMode().deviceInfo.devType)) getViewMode().getStreetLightSwitchState()
        getViewMode().getStreetHighLightLiveData.observe(this) {
            // The road-light entry shows as on only when the reported state is 2.
            getCommonAdapter().refreshName(
                R.string.road_light, 2 == it
            )
        }
        getViewMode().setStreetHighLightLiveData.observe(this) {
            hindLoading()
            getViewMode().getStreetLightSwitchState()
        }
        getViewMode().startSpeakLiveData.observe(this) {
            if (it.result != 0) {
                endRecord()
                isTalk = false
                //对方正在对讲、门铃正在使用
                val string = getString(R.string.speak_be_used)
                showErrorMsg(string)
                if (DeviceUtil.isDoorBee(getViewMode().deviceInfo.devType)) {
                    switchDoorBeeMenu(false)
                }
            }
        }
        getViewMode().getDevStateData.observe(this) {
            LogUtils.e("设备-" + getViewMode().deviceInfo.devName + " >>> " + "状态:" + it.value)
            // Only CONNECT_SUCCESS counts as available. Every other status shows the loading
            // overlay again.
            val isAvailable = it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value

            binding.llLoading.visibility = (if (isAvailable) View.GONE else View.VISIBLE)
            settingLiveUI(isAvailable)
            if (isAvailable) {
                //设备连接成功，获取设备的信息
                getViewMode().getDeviceInfo_2()
            }
        }
        getViewMode().feedPetManual.observe(this) {
            isOpenPetTrack = false
            initPetDrawable()
            getCommonAdapter().refreshName(
                R.string.manual_feeding, isOpenPetTrack
            )
            showSuccessMsg(getString(R.string.feeding_successful))
        }
        getAiWh().setTvNewAction { isShow ->
            LogUtils.e( "---kkkk tvNewAction "+isShow)
            binding.tvQualityNew.visibility = if (isShow) View.VISIBLE else View.GONE
            binding.tvHpQualityNew.visibility = if (isShow) View.VISIBLE else View.GONE
        }
        // Today's message count is fetched only for AI-alarm devices without smart alarm, and only
        // while the hint flag stored for this did is set.
        if (getViewMode().deviceInfo.isSupportAiAlarm() && !getViewMode().deviceInfo.isHaveSmartAlarm()
            && DeviceInfoSp.getAiCheckMsgHintShow(getViewMode().deviceInfo.did)
        ) {
            //获取当天的消息数量
            getViewMode().getMessageCount(getViewMode().deviceInfo.did, getCurrentTimeMMDD())
        }
        getViewMode().messageCountLiveData.observe(this) {
            aiCheckMsgdialog(it)
        }
        getViewMode().deviceOrderLiveData.observe(this) {
            if (getViewMode().dealDeviceOrderLiveData(requireContext()).isEmpty()) {
                //无订单，处理智能报警订单提示
                dealSmartAlarmOrderHint()
            } else {
                // Once set, isOrderHint stays true for the life of this fragment.
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }
        }
        getViewMode().deviceSuitTimeLiveData.observe(this) {
            if (getViewMode().dealDeviceSuitTimeLiveData(requireContext()).isNotEmpty()) {
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            } else {
                dealSmartAlarmOrderHint()
            }
        }
        getViewMode().query4GLimitSpeed()
        getViewMode().limit4gStateLiveData.observe(this) {
            //设备是否处于4g限速状态，如果处于限速状态需展示限速UI
            showLteBuyUI()
            // showLteBuyUI runs for both states, but the analytics point is sent only when
            // limited.
            if (it) {
                PointUtil.appPoint(
                    getViewMode().deviceInfo, "a3", "A8", "Q30", "1"
                )
            }
        }
        //如果是长短焦设备，获取设备配置
        if (DeviceUtil.isLongShorFocal(getViewMode().deviceInfo.devType)) {
            getViewMode().getDeviceConfig()
        }
        getViewMode().deviceAlarmOrder.observe(this) {
            if (it.size > 0) {
                if ("" == DeviceInfoSp.getSmartAlarmState(getViewMode().deviceInfo.did)) dealSmartAlarmOrderHint()
            }
        }
        //收到设备视频通话指令结果回调
        getViewMode().videoCallLiveData.observe(this) {
            LogUtils.e("视频通话:" + it.result)
            hindLoading()
            if (it.result == 0) {
                if (isVideoPhoneCall) {
                    // Navigation happens only for a call started from this screen. The flag is
                    // cleared first, so a repeated result does not open the call screen twice.
                    isVideoPhoneCall = false
                    ARouter.getInstance().build("/live/VideoPhoneCallActivity")
                        .withParcelable("deviceInfo", getViewMode().deviceInfo)
                        .withBoolean("isActiveVideoCall", true).navigation()
                }
            } else {
                val string = getString(R.string.speak_be_used)
                showErrorMsg(string)
            }
        }
        // A failed talk result also reaches the observer registered earlier on this same LiveData,
        // so both run. This one stops the talk recording and clears the selected state of both
        // talk buttons.
        getViewMode().startSpeakLiveData.observe(this) {
            if (it.result != 0) {
                getViewMode().stopTalkRecord()
                binding.tvTalk.isSelected = false
                binding.tvHpTalk.isSelected = false
                //对方正在对讲
                val string = getString(R.string.speak_be_used)
                showErrorMsg(string)
            }
        }
    }


}
