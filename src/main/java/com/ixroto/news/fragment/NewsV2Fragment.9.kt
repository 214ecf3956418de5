package com.ixroto.news.fragment

import android.view.View
import com.miterel.aisee.base.databinding.MonthCalendarBinding
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.google.gson.JsonArray
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.SelectDeviceAdapter
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.MsgFunctionHintDialog
import com.ixroto.base.dialog.SelectDeviceDialog
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.MonthScrollCallBack
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.news.dialog.FreeVideAlarmEndDialog
import com.sdk.debug.LogUtils
import java.time.LocalDate

class NewsV2Fragment : BaseFragment<NewsNewsV2FragmentBinding>() {

    private var deviceInfoList: List<DeviceInfo>? = null // 已绑定设备列表
    private var page = 0
    private lateinit var selectedDate: LocalDate //选中日期
    private var nowSelectDevice: DeviceInfo? = null   //当前选中设备
    private var qnMonthCalender: QnMonthCalender? = null //日历
    private var selectTagList: MutableList<Tag>? = null //选中标签
    private var allTagClick = false // 选中是全部标签
    private var isSelectedDevice = false // 是设备刷新
    private var isHaveAlarmOrder = false // 是有报警订单
    private var isAiAlarmHook = false // 是查看Ai报警
    /**
     * 初始化选择设备控件
     */
    private fun initSelectDeviceDialog() {
        var selectDialog = SelectDeviceDialog(requireContext())
        selectDialog.setOnItemClickListener(object : SelectDeviceAdapter.OnItemClickListener {
            override fun onItemClick(didInfo: DeviceInfo) {
                // Clear the alarm-order and AI-alarm flags from the previous device before
                // switching.
                binding.frAlarmOrder.visibility = View.GONE
                isHaveAlarmOrder = false
                isAiAlarmHook = false
                isSelectedDevice = true
                nowSelectDevice = didInfo // 当前选中设备赋值
                DeviceInfoSp.setSelectedDevice(didInfo.did)
                LogUtils.e("select device nowSelectDevice = {" + nowSelectDevice.toString() + "}")
                LogUtils.e("select device nowSelectDevice!!.smartAlarmState = {" + nowSelectDevice!!.smartAlarmState + "}")

                binding.tvSelectDevice.text = nowSelectDevice?.devName
                viewMode.mDid.value = nowSelectDevice?.did
                // Emptying the tags makes getMessageList treat the next query as all tags.
                selectTagList?.clear()
                LogUtils.e("selectTagList.size = {" + selectTagList?.size + "}")
                //设备切换就清空消息筛选


                queryDeviceSuitInfo()

                // Order reminders are fetched only when the stored smart alarm state is not "1".
                if ("1" != DeviceInfoSp.getSmartAlarmState(didInfo.did)) {
                    viewMode.getOrderReminders(didInfo) { }
                }


                // The message list is loaded only after the sign data for the new device and
                // selected date returns.
                viewMode.getMsgWithSign(
                    nowSelectDevice!!.did,
                    selectedDate
                ) {
                    getMessageList()
                }

                viewMode.getTagByDid(nowSelectDevice!!.did)

                newsAdapter.clear()

                getMotionDetection(nowSelectDevice)
                nowSelectDevice?.let {
                    binding.llSearchLayout.visibility =
                        if (it.isSupportAiAlarm()) View.VISIBLE else View.GONE
                }

                showFirstAiAlarmAdDialog()

                initSwitchDeviceView()
                // The dialog closes only after every refresh step for the new device has started.
                selectDialog.dismiss()
            }
        })
        // When the current device exists, the picker opens with the cached device list. Otherwise
        // the device list is requested again and the picker is not shown.
        isCurrDevExist(false, "SelectDeviceDialog") {
            if (it) {
                deviceInfoList?.let { didList ->
                    selectDialog.setSelectDeviceList(didList)
                    selectDialog.setNowSelectIndex(
                        didList.withIndex().firstOrNull { it.value.did == nowSelectDevice!!.did }?.index ?: 0
                    )
                }
                selectDialog.show()
                return@isCurrDevExist
            }
            viewMode.getNowAllDeviceList()
        }

    }

    /**
     * 第一次提示广告弹窗
     */
    private fun showFirstAiAlarmAdDialog() {
        nowSelectDevice?.apply {
            // This branch covers cloud-capable 4G devices without cloud storage. The first time, a
            // cloud gift check runs. Later, the free-video end dialog shows when
            // compareTimesByTimestamp returns false for the current time against the stored end
            // time. Otherwise nothing is shown.
            if (isSupportCloud().and(iS4g) && !isHaveCloudStorage()) {
                if (!DeviceInfoSp.getFirstShowMsgFunctionHint(did, viewMode.getFormType())) {
                    viewMode.getDeviceCloudGiftCheck(this)
                    return
                }
                //判断免费视频有效期是否结束
                val deviceFreeVideoEndTime = DeviceInfoSp.getDeviceFreeVideoEndTime(did)
                if (!compareTimesByTimestamp(
                        getCurrentTime(),
                        deviceFreeVideoEndTime
                    )
                ) {
                    showFreeAlarmVideoEndDialog()
                    return
                }
            } else {
                // A non-4G cloud device with storage gets hint type 1, and one without storage
                // gets a gift check. Every other device, including 4G with storage, gets the point
                // hint.
                if (isSupportCloud() && !iS4g) {
                    if (isHaveCloudStorage()) {
                        showMsgFunctionHintDialog(1)
                        return
                    } else {
                        viewMode.getDeviceCloudGiftCheck(this)
                        return
                    }
                }

                showMsgPointHintDialog()
            }
        }
    }

    /**
     * 如果免费的视频结束了显示弹窗
     */
    private fun showFreeAlarmVideoEndDialog() {
        var freeDialog = FreeVideAlarmEndDialog(requireContext())
        freeDialog.setDeviceInfo(nowSelectDevice!!)
        freeDialog.show()
        val deviceTypeFreeVideo = DeviceInfoSp.getDeviceTypeFreeVideo(nowSelectDevice!!.did)
        PointUtil.appPoint(
            nowSelectDevice,
            "a2",
            "A3",
            if (deviceTypeFreeVideo == 2) "L206" else "L200",
            "1"
        )
    }

    /**
     * 显示消息功能弹窗
     */
    private fun showMsgFunctionHintDialog(currentType: Int) {
        // This dialog shows only if the hint has not yet been shown for this device and form type.
        // Otherwise it falls through to the point hint.
        if (!DeviceInfoSp.getFirstShowMsgFunctionHint(nowSelectDevice!!.did, viewMode.getFormType())) {
            val msgFunctionHintDialog = MsgFunctionHintDialog(requireContext())
            msgFunctionHintDialog.setDeviceInfo(nowSelectDevice!!)
            msgFunctionHintDialog.setFormType(viewMode.getFormType())
            msgFunctionHintDialog.setCurrentType(currentType)
            // Applying reopens the hint as type 5 before the current dialog is dismissed.
            msgFunctionHintDialog.addBtnApplyForListener {
                showMsgFunctionHintDialog(5)
                msgFunctionHintDialog.dismiss()
            }

            //点击申请领取
            msgFunctionHintDialog.addBtnApplyForBuyListener {
                viewMode.setdeviceCloudGiftPut(nowSelectDevice!!)
                //设置标记
                DeviceInfoSp.setDeviceFreeVideoApplyFor(
                    nowSelectDevice!!.did,
                    false
                )
            }
            msgFunctionHintDialog.show()
        }else{
            showMsgPointHintDialog()
        }
    }

    internal fun getMessageList() {

        runOnUI {
            showLoading(false, 30)
        }
        //获取需要的tags
        //处理选中的tag请求
        var ja: JsonArray = JsonArray()
        // A null or empty tag list sets allTagClick and sends an empty etype array.
        if (selectTagList == null || selectTagList!!.isEmpty() || selectTagList?.size == 0) {
            allTagClick = true
        }
        selectTagList?.forEach {
            ja.add(it.getEtype())
        }
        selectTagList?.let {
            viewMode.getMsgWithTags(
                nowSelectDevice!!.did,
                selectedDate.toString(), ja, page,
            ) {
                hindLoading()

            }
        } ?: run {
            viewMode.getMsgWithTags(
                nowSelectDevice!!.did,
                selectedDate.toString(), ja, page,
            ) {
                // In this branch the loading indicator is hidden on the UI thread.
                runOnUI {
                    hindLoading()
                }
            }
        }

    }

    /**
     * 查询设备对应的套餐信息
     */
    private fun queryDeviceSuitInfo() {
        nowSelectDevice?.let {
            // Clear orders cached from the previous device before querying new ones.
            viewMode.deviceOrderLiveData.value?.clear()
            LogUtils.e("it.ccstoSuitState = {" + it.cstoSuitState + "}")
            // Suit states "2" and "3" both query with "2", and "0" queries with "0". Any other
            // state sends no order query.
            if (it.cstoSuitState == "2" || it.cstoSuitState == "3") {
                viewMode.queryDeviceOrder(it, "2")
            } else if (it.cstoSuitState == "0") {
                viewMode.queryDeviceOrder(it, "0")
            }

            if (!("1".equals(DeviceInfoSp.getSmartAlarmState(it.did)))) {
                viewMode.getOrderReminders(it) { }
            }
        }
    }

    private fun initCalender() {
        val mWeekList = resources.getStringArray(com.miterel.aisee.res.R.array.week)
        // selectedDate must be assigned before initCalender runs. Reading an unset lateinit
        // throws.
        selectWeekDayDate(selectedDate)
        updateMonthTv(selectedDate)
        initMonthCalendar()
    }

    private fun initMonthCalendar() {
        LogUtils.e("selectedDate:= {" + selectedDate + "}")
        val mMonthCalendarBinding = MonthCalendarBinding.bind(binding.monthCalender.root)
        val qnMonthCalender = QnMonthCalender(mMonthCalendarBinding, selectedDate)
        qnMonthCalender.setCallBack(object : QnMonthCalender.QnCalenderCallBack {
            override fun onSureClick(day: LocalDate) {
                selectDayGetMessage(day)
                tabShowRbBarMasking(false)
                binding.llSelectDeviceLayout.visibility = View.VISIBLE
                tagsAdapter.resetTag()
                tagsAdapter.landscape2Portrait()
            }

            override fun onCancel() {
                tabShowRbBarMasking(false)
                binding.llSelectDeviceLayout.visibility = View.VISIBLE
            }

            override fun onSelectDay(day: LocalDate) {

            }

            override fun isPoint(day: LocalDate): Boolean {
                return viewMode.isPoint(day)
            }
        })

        qnMonthCalender.setScrollCallBack(object : MonthScrollCallBack {
            override fun scrollEvent(day: LocalDate) {
                LogUtils.e("day:$day")
                // Scrolling refetches sign data for that day and rebinds the calendar so isPoint
                // markers update.
                viewMode.getMsgWithSign(
                    nowSelectDevice!!.did,
                    day
                ) {
                    runOnUI { qnMonthCalender.viewBing() }
                }
            }
        })
        qnMonthCalender.viewBing()
        qnMonthCalender.setMonthLayoutVisibility(View.GONE)
        qnMonthCalender.setBottomMenuLayoutVisibility(View.GONE)

        // The calendar is kept for later use once its callbacks are set and it is first bound.
        this.qnMonthCalender = qnMonthCalender
    }

    /**
     * 选中日期
     */
    private fun selectWeekDayDate(selectedDate: LocalDate?) {
        // A null date is ignored and the previous selection stays.
        selectedDate?.let {
            this.selectedDate = it
            // 设置日历的周表示
            initWeekCalender(it)
            binding.wcvWeekCalendar.notifyWeekChanged(it)
            binding.wcvWeekCalendar.scrollToDate(it)
        }
    }


}
