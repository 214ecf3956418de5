/*
 * Drives a device's storage-and-recording settings screen, either for a local TF card or, when
 * isCloudTfCard reports the device's card as a cloud card, for that cloud card. In onDate it
 * subscribes to SettingViewMode LiveData results, and in onViewBing it wires the click handlers
 * that send requests through the same view model. Each request usually shows a loading indicator,
 * and the matching observer hides it, shows a message and often re-queries. The shared
 * nowRecordMode field holds either the device modes 16–19 or the cloud-card modes 0/1, depending
 * on which branch is active. Guava EventBus events refresh the capacity after a format and hide
 * the buy-cloud offer.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.setting.R
import com.miterel.aisee.setting.databinding.SettingDeviceTfRecordFragmentBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.dialog.TfFormatAdDialog
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.isCloudTfCard
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.adapter.PlanListAdapter
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils

import java.text.DecimalFormat

import ppcs.sdk.cmd.TimerPlan

class DeviceTfRecordFragment : BaseFragment<SettingDeviceTfRecordFragmentBinding>() {
    companion object {
        /**
         * Device recording modes, each paired with one radio button in rgRecordModeLayout and sent
         * as-is through setRecordMode.
         */
        const val CLOSE_RECORD_TYPE = 16
        const val ALARM_RECORD_TYPE = 17
        const val ALL_RECORD_TYPE = 18
        const val PLAN_RECORD_TYPE = 19
    }

    /**
     * Cloud-card "all-time" mode value; the cloud-card alarm value is ALARM_RECORD_CLOUD_TF_TYPE
     * further down.
     */
    var ALL_RECORD_CLOUD_TF_TYPE = 0
        private set
    /**
     * True when the device supports cloud storage but has none yet; it decides whether the
     * buy-cloud button is shown and which format dialog is used.
     */
    private var buyState = false
    private var isHaveTF = false
    private var isTfIsAnomaly = false
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }
    /**
     * Plan that has been sent for deletion, kept so the delete-result observer can remove it from
     * the adapter.
     */
    private var willDeleteRecordPlan: TimerPlan? = null
    private val adapter: PlanListAdapter by lazy {
        PlanListAdapter()
    }

    override fun getViewBind(): SettingDeviceTfRecordFragmentBinding = SettingDeviceTfRecordFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        // The local-card observers are registered only when the card is not a cloud card; the
        // cloud-card observers are added by addCloudTfRecordDate instead.
        if (!isCloudTf()) {
            viewMode.deviceInfoLiveData.observe(this) {
                LogUtils.e("卡容量状态：${it.total}")
                // llTfRecord is shown only for a present, non-cloud card, even though this
                // observer already runs only in the non-cloud case.
                binding.llTfRecord.visibility = if (it.isHaveTF && !isCloudTf()) VISIBLE else GONE
                isHaveTF = it.isHaveTF
                isTfIsAnomaly = it.tfIsAnomaly
                if (it.isHaveTF) {
                    setSdFree(
                        it.free,
                        it.total
                    )
                } else {
                    binding.tvBuyCloud.setText(RES_R.string.update_cloud)
                    // With no card present, a negative total is read as an abnormal card, and any
                    // other total as "no info" with an empty progress bar.
                    if (it.total < 0) {
                        binding.tvStorageTotal.setText(RES_R.string.tf_abnormal)
                    } else {
                        binding.tvStorageTotal.setText(RES_R.string.tf_no_info)
                        binding.pbFree.progress = 0
                    }
                }
            }

            viewMode.getRecordModeLiveData.observe(this) {
                hindLoading()
                // nowRecordMode is stored before the radio button is checked, so the check-change
                // listener sees an unchanged mode and returns without sending another
                // setRecordMode.
                nowRecordMode = it.recordType
                when (nowRecordMode) {
                    CLOSE_RECORD_TYPE -> {
                        binding.rbCloseRecord.isChecked = true
                    }
                    ALARM_RECORD_TYPE -> {
                        binding.rbAlarmRecord.isChecked = true
                    }
                    ALL_RECORD_TYPE -> {
                        binding.rbAllRecord.isChecked = true
                    }
                    PLAN_RECORD_TYPE -> {
                        binding.rbPlanRecord.isChecked = true
                    }
                }
                // The recording stream quality is only queried once the record mode has arrived,
                // which ties the quality layout to the non-cloud path.
                getTFCardRecordStream()
            }
            viewMode.setRecordModeLiveData.observe(this) {
                hindLoading()
                if (it.result == 0) {
                    showSuccessMsg(getString(RES_R.string.setting_success))
                } else {
                    showErrorMsg(getString(RES_R.string.setting_fail))
                }
                // Re-reads the mode without a loading indicator so the radio buttons reflect what
                // the device actually holds after a success or a failure.
                getRecordMode(false)
            }


            viewMode.getRecordPlanListLiveData.observe(this) {
                adapter.addData(it.timerPlans)
                if (it.timerPlans.isNullOrEmpty()) {
                    // An empty plan list only warrants a prompt when plan recording is the active
                    // mode.
                    if (nowRecordMode == PLAN_RECORD_TYPE) {
                        showConfirmDialog(
                            getString(RES_R.string.no_record_plan_tip), null, null, ""
                        )
                    }
                }
            }


            viewMode.deleteRecordPlanLiveData.observe(this) {
                hindLoading()
                if (it.result == 0) {
                    showSuccessMsg(getString(RES_R.string.del_success))
                    // Only the plan stored by onDeleteClick is removed; the list is then fetched
                    // again from the device.
                    willDeleteRecordPlan?.run {
                        adapter.delete(this)
                    }
                    viewMode.getTimeRecordPlanList()
                } else {
                    showErrorMsg(getString(RES_R.string.del_fail))
                }
            }
        }
        viewMode.tfLiveData.observe(this) {
            hindLoading()

            // Result 0 means the format succeeded; the posted CloudCardClearTf is also handled by
            // switchToRepairFragmentEvent below, which refreshes the shown capacity.
            if (it == 0) {
                EventBusUtil.eventBus.post(Event.CloudCardClearTf(viewMode.deviceInfo.did))
                showSuccessMsg(getString(RES_R.string.tf_format_success))
            } else {
                showErrorMsg(getString(RES_R.string.tf_format_fail))
            }
        }
        buyState = viewMode.deviceInfo.isSupportCloud && !viewMode.deviceInfo.isHaveCloudStorage
        addCloudTfRecordDate()
    }

    /**
     * Shows free space as a whole percentage of total, e.g. free 30 and total 120 give 30/120·100
     * = 25 → "25%", with the progress bar set to 30 of 120. Both values are also cached per device
     * id for initTFCardState. Callers pass total 100 for cloud cards, so free is then read
     * directly as a percent.
     */
    private fun setSdFree(free: Int, total: Int) {
        val format = DecimalFormat("0")
        binding.tvStorageTotal.text = format.format((free / total.toFloat()) * 100) + "%"
        binding.pbFree.max = total
        binding.pbFree.progress = free
        DeviceInfoSp.setDeviceSdCardFree(
            viewMode.deviceInfo.did, free
        )
        DeviceInfoSp.setDeviceSdCardTotal(
            viewMode.deviceInfo.did, total
        )
        binding.tvBuyCloud.text = getString(RES_R.string.tf_update_cloud)

    }

    override fun onViewBing() {
        addBarRightBtnEvent()
        updateBuyCloudUI()//更新购买云存储和格式化sd卡的布局页面UI
        // The low-power flag from DeviceUtil is passed along so the purchase page can tell this
        // device type apart.
        binding.tvBuyCloud.setOnClickListener {
            WebViewUtil.gotoBuyCloud(
                requireContext(),
                viewMode.deviceInfo,
                "",
                DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)
            )
        }
        //计划录制适配器
        binding.rvRecordPlanList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRecordPlanList.adapter = adapter
        adapter.setItemClickListener(object :
            PlanListAdapter.ItemClickListener {
            override fun onDeleteClick(timerPlan: TimerPlan) {
                // willDeleteRecordPlan is set right after the request is sent, so the delete
                // observer can find the plan when the result arrives.
                showConfirmDialog(getString(RES_R.string.place_sure_delete), {
                    showLoading()
                    viewMode.deleteTimeRecordPlan(timerPlan)
                    willDeleteRecordPlan = timerPlan
                })
            }

            override fun onItemClick(timerPlan: TimerPlan) {
                // nowEditPlan tells the add/edit fragment which plan to edit; the add button
                // further down sets it to null for a new plan.
                viewMode.nowEditPlan = timerPlan
                (requireActivity() as DeviceSettingActivity)
                    .showDeviceRecordPlanAddFragment(
                        timerPlan
                    )
            }
        })

        binding.apply {
            // Low-power devices hide the playback-way label and the record-mode choices.
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                tvPlayBackWay.visibility = GONE
                rgRecordModeLayout.visibility = GONE
            }
            // Each branch updates the plan-list visibility first, then returns early if the mode
            // is already current. An early return also skips showLoading, so a programmatic check
            // from the mode observer neither sends a request nor leaves a spinner running.
            rgRecordModeLayout.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rb_close_record -> {
                        //关闭录像模式
                        llRecordTimeListLayout.visibility = View.GONE
                        if (nowRecordMode == CLOSE_RECORD_TYPE) return@setOnCheckedChangeListener
                        viewMode.setRecordMode(CLOSE_RECORD_TYPE)
                        nowRecordMode = CLOSE_RECORD_TYPE
                    }
                    R.id.rb_all_record -> {
                        //全时录像模式
                        llRecordTimeListLayout.visibility = View.GONE
                        if (nowRecordMode == ALL_RECORD_TYPE) return@setOnCheckedChangeListener
                        viewMode.setRecordMode(ALL_RECORD_TYPE)
                        nowRecordMode = ALL_RECORD_TYPE
                    }
                    R.id.rb_alarm_record -> {
                        //报警 录像模式
                        llRecordTimeListLayout.visibility = View.GONE
                        if (nowRecordMode == ALARM_RECORD_TYPE) return@setOnCheckedChangeListener
                        viewMode.setRecordMode(ALARM_RECORD_TYPE)
                        nowRecordMode = ALARM_RECORD_TYPE
                    }
                    R.id.rb_plan_record -> {
                        //计划录像
                        llRecordTimeListLayout.visibility = View.VISIBLE
                        if (nowRecordMode == PLAN_RECORD_TYPE) return@setOnCheckedChangeListener
                        viewMode.setRecordMode(PLAN_RECORD_TYPE)
                        nowRecordMode = PLAN_RECORD_TYPE
                    }
                }
                showLoading()
            }
            rlAddRecordPlan.setOnClickListener {
                viewMode.nowEditPlan = null
                (requireActivity() as DeviceSettingActivity)
                    .showDeviceRecordPlanAddFragment(
                        null
                    )
            }

        }
        // Order matters: the quality observers and the cloud-card UI are set up before
        // getRecordMode sends its first request, and initTFCardState then fills in the cached
        // capacity until fresh device info arrives.
        initQualityModelLayout()
        addCloudTfRecordUI()
        getRecordMode()
        initTFCardState()
    }


    /**
     * The right-hand bar button belongs to the activity, so it is reassigned here and again in
     * onHiddenChanged to act on this fragment. A cloud card is deleted. Having neither a card nor
     * an abnormal card only shows a notice. Any other state formats the TF card.
     */
    private fun addBarRightBtnEvent() {
        (requireActivity() as DeviceSettingActivity).setRightOnClickListener {
            //删除或格式化sd卡
            if (isCloudTfCard(viewMode.deviceInfo.did)) {
                showDelSdDialog {
                    viewMode.delCloudCard(viewMode.deviceInfo.did)
                }
                return@setRightOnClickListener
            }
            if (!isHaveTF && !isTfIsAnomaly) {
                NormalDialog(requireContext()).apply {
                    setMsg(getString(RES_R.string.device_no_tf_care))
                    setMsgGravity(Gravity.CENTER)
                    show()
                }
                return@setRightOnClickListener
            }
            showDelSdDialog {
                viewMode.formatTf()
            }
        }
    }

    /**
     * The 30dp top margin is applied only while the button is visible, so a hidden button leaves
     * no gap.
     */
    private fun updateBuyCloudUI() {
        with(binding.tvBuyCloud) {
            visibility = if (buyState) {
                VISIBLE
            } else {
                GONE
            }
            val layoutParams: LinearLayout.LayoutParams =
                binding.tvBuyCloud.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = Screen.dip2px(context, if (buyState) 30f else 0f)
            binding.tvBuyCloud.layoutParams = layoutParams
        }
    }

    /**
     * With buyState set, the user first sees the cloud-offer dialog, and formatting then takes a
     * second confirmation. Otherwise one confirmation is enough. In both cases action runs right
     * after showLoading.
     */
    private fun showDelSdDialog(action: () -> Unit = {}) {
        if (buyState) {
            TfFormatAdDialog(requireContext()).apply {
                setCloudTf(isCloudTf())
                setBtnBuyState(buyState)
                setGoToFormatListener {
                    dismiss()
                    NormalDialog(requireContext()).apply {
                        setMsg(getString(RES_R.string.host_setting_formate_tip))
                        setSureListener {
                            dismiss()
                            showLoading()
                            action()
                        }
                    }.show()
                }
                setBuyListener {
                    dismiss()
                    WebViewUtil.gotoBuyCloud(
                        requireContext(), viewMode.deviceInfo, ""
                    )
                }
                show()
            }
        } else {
            showConfirmDialog(getString(RES_R.string.please_sure_format_tf), {
                showLoading()
                action()
            })
        }
    }

    /**
     * Fills in the storage display from cached values before live data arrives. A total of -10
     * shows the cloud card's free value as a percent, or "failed" for a local card. Other negative
     * totals show the abnormal-card text, and 0 shows "no info". Only a positive total reaches
     * setSdFree, which keeps the division in range.
     */
    private fun initTFCardState() {
        val deviceSdCardFree =
            DeviceInfoSp.getDeviceSdCardFree(viewMode.deviceInfo.did)
        val deviceSdCardTotal =
            DeviceInfoSp.getDeviceSdCardTotal(viewMode.deviceInfo.did)
        binding.tvBuyCloud.setText(RES_R.string.update_cloud)
        if (deviceSdCardTotal == -10) {
            if (isCloudTf()) {
                setSdFree(deviceSdCardFree, 100)
            } else {
                binding.tvStorageTotal.text = getString(RES_R.string.failed)
            }
            return
        } else if (deviceSdCardTotal < 0) {
            binding.tvStorageTotal.setText(RES_R.string.tf_abnormal)
            return
        } else if (deviceSdCardTotal == 0) {
            binding.tvStorageTotal.setText(RES_R.string.tf_no_info)
            binding.pbFree.progress = 0
            return
        }
        setSdFree(deviceSdCardFree, deviceSdCardTotal)
    }

    /**
     * Shared by both paths: it holds 16–19 for local cards and 0/1 for cloud cards, and the click
     * guards compare against it to skip redundant requests.
     */
    private var nowRecordMode = -1
    private fun getRecordMode(loading: Boolean = true) {
        if (loading) showLoading()
        // The cloud-card query receives the current mode value. The local path also requests the
        // plan list, whose observer needs nowRecordMode for its empty-list prompt.
        if (isCloudTfCard(viewMode.deviceInfo.did)) {
            viewMode.getCloudTfRecordMode(
                viewMode.deviceInfo.did,
                nowRecordMode
            )
        } else {
            viewMode.getRecordMode()
            viewMode.getTimeRecordPlanList()
        }
    }

    /**
     * When the fragment is shown again, the mode and plan data are refreshed and the bar button is
     * rebound to this fragment.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getRecordMode()
            addBarRightBtnEvent()
        }
    }

    /**
     * Stream value 0 selects the HD button and 1 the SD button; other values leave both selections
     * unchanged but still reveal the layout.
     */
    private fun initQualityModelLayout() {
        // 视频录像码流切换布局默认隐藏，收到码流数据后显示
        binding.qualityModelLayout.visibility = GONE
        viewMode.getTFCardRecordStreamData.observe(this) {
            hindLoading()
            if (it == 0) {
                binding.ibtnSd.isSelected = false
                binding.ibtnHd.isSelected = true
            } else if (it == 1) {
                binding.ibtnSd.isSelected = true
                binding.ibtnHd.isSelected = false
            }
            binding.qualityModelLayout.visibility = VISIBLE
        }
        // Any value delivered here is treated as success, and the current stream is read back to
        // update the buttons.
        viewMode.setTFCardRecordStreamData.observe(this) {
            showSuccessMsg(getString(RES_R.string.setting_success))
            getTFCardRecordStream()
        }
        // The icon buttons forward to their row's click handler, so both targets send the same
        // request.
        binding.ibtnSd.setOnClickListener {
            binding.llSdPriority.callOnClick()
        }
        binding.llSdPriority.setOnClickListener {
            setTFCardRecordStream(1)
        }
        binding.ibtnHd.setOnClickListener {
            binding.llHdPriority.callOnClick()
        }
        binding.llHdPriority.setOnClickListener {
            setTFCardRecordStream(0)
        }
    }

    private fun setTFCardRecordStream(videoRecordChn: Byte) {
        showLoading()
        viewMode.setTFCardRecordStream(videoRecordChn)
    }

    private fun getTFCardRecordStream(loading: Boolean = false) {
        if (loading) showLoading()
        viewMode.getTFCardRecordStream()
    }

    /**
     * 云卡录像模式(0全时录像，1报警录像)
     */
    val ALARM_RECORD_CLOUD_TF_TYPE = 1

    private fun isCloudTf() = isCloudTfCard(viewMode.deviceInfo.did)

    /**
     * Registers the cloud-card mode observers only for cloud cards. A successful set re-reads the
     * mode, which also posts SwitchCloudState through setCurrCloudTfRecordMode.
     */
    private fun addCloudTfRecordDate() {
        if (!isCloudTf()) return
        viewMode.getCloudTfRecordModeLiveData.observe(this) {
            hindLoading()
            setCurrCloudTfRecordMode(it)
        }

        viewMode.setCloudTfRecordModeLiveData.observe(this) {
            hindLoading()
            if (it == 0) {
                showSuccessMsg(getString(RES_R.string.setting_success))
                getRecordMode(false)
            } else {
                showErrorMsg(getString(RES_R.string.setting_fail))
            }
        }

    }

    /**
     * Swaps the local and cloud layouts. For cloud cards, the radio buttons themselves are made
     * non-clickable so that only the row handlers below change the mode.
     */
    private fun addCloudTfRecordUI() {
        val cloudTf = isCloudTf()
        binding.llCloudTf.visibility = if (cloudTf) VISIBLE else GONE
        binding.llTf.visibility = if (cloudTf) GONE else VISIBLE
        binding.tvSdCareRecordFill.visibility = if (cloudTf) VISIBLE else GONE
        if (!cloudTf) return
        with(binding.llCloudTfAlarmRecord) {
            binding.rbCloudTfAlarmRecord.isClickable = false
            setOnClickListener {
                if (nowRecordMode == ALARM_RECORD_CLOUD_TF_TYPE) return@setOnClickListener
                setCloudTfRecordMode(ALARM_RECORD_CLOUD_TF_TYPE)
            }
        }
        with(binding.llCloudTfAllRecord) {
            binding.rbCloudTfAllRecord.isClickable = false
            setOnClickListener {
                if (nowRecordMode == ALL_RECORD_CLOUD_TF_TYPE) return@setOnClickListener
                setCloudTfRecordMode(ALL_RECORD_CLOUD_TF_TYPE)
            }
        }
        // Shows alarm mode as the default without posting SwitchCloudState, until the real mode is
        // read back.
        setCurrCloudTfRecordMode(ALARM_RECORD_CLOUD_TF_TYPE, false)
        getCloudTfFree()
    }

    /**
     * Switching to all-time recording needs the user to confirm the tip dialog first; alarm mode
     * is sent at once.
     */
    private fun setCloudTfRecordMode(mode: Int) {
        if (mode == ALL_RECORD_CLOUD_TF_TYPE) {
            showAllModeTip {
                viewMode.setCloudTfRecordMode(
                    viewMode.deviceInfo.did,
                    mode
                )
            }
            return
        }

        viewMode.setCloudTfRecordMode(
            viewMode.deviceInfo.did,
            mode
        )

    }

    private fun showAllModeTip(action: () -> Unit = {}) {
        showNormalDialog(
            getString(RES_R.string.cloud_tf_change_tip),
            sure = getString(RES_R.string.commit_change),
            sureListener = { action() }
        )
    }

    /**
     * remainCapacity is truncated to Int and shown against a total of 100, e.g. 42.7 becomes 42%.
     * On error, only the message is shown.
     */
    private fun getCloudTfFree() {
        viewMode.getCloudCardCapacity(
            viewMode.deviceInfo.did,
            result = {
                setSdFree(it.remainCapacity.toInt(), 100)
            },
            error = { _, msg ->
                showErrorMsg(msg)
            }
        ) {}
    }

    /**
     * Values other than 0 or 1 still update nowRecordMode and the event, but leave both cloud
     * radio buttons as they were.
     */
    private fun setCurrCloudTfRecordMode(it: Int, sendEvent: Boolean = true) {
        nowRecordMode = it
        if (it == ALL_RECORD_CLOUD_TF_TYPE) {
            binding.rbCloudTfAlarmRecord.isChecked = false
            binding.rbCloudTfAllRecord.isChecked = true
        } else if (it == ALARM_RECORD_CLOUD_TF_TYPE) {
            binding.rbCloudTfAllRecord.isChecked = false
            binding.rbCloudTfAlarmRecord.isChecked = true

        }
        if (sendEvent)
            EventBusUtil.eventBus.post(
                Event.SwitchCloudState(
                    viewMode.deviceInfo.did,
                    nowRecordMode
                )
            )
    }

    /**
     * Refreshes capacity after a format: a cloud card re-reads its capacity, and any other card
     * requests device info again.
     */
    @Subscribe
    fun switchToRepairFragmentEvent(event: Event.CloudCardClearTf) {
        if (isCloudTf()) {
            getCloudTfFree()
        } else viewMode.getDeviceInfo_2()
    }

    override fun isRegisterEvent() = true

    /**
     * Only events for this device's id clear buyState, which hides the buy-cloud button and
     * removes its margin.
     */
    @Subscribe
    fun onAiAlarmRefresh(event: Event.CloudStorageRefresh) {
        if (event.did == viewMode.deviceInfo.did) {
            buyState = false
            updateBuyCloudUI()
        }
    }
}
