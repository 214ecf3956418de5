/*
 * Shows and edits which alarm tags of one device send push notifications, using the
 * SettingViewMode shared through the host DeviceSettingActivity. Tag lists arrive through
 * deviceTagListLiveData and are filtered in dealTagsData into tagDataList. oldIsPush keeps a
 * per-index snapshot of each tag's isPush, so back navigation can detect unsaved edits. A tap on
 * one tag is sent to the server at once through setTagStatsSwitch, while the activity's right
 * button runs dealCloseTagPush, which may confirm before setTagPushSwitchSave posts the whole
 * list. For NVR devices the tag list is hidden and only the overall push switch is saved, through
 * updatepush.
 */
package com.ixroto.setting.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingDeviceAlarmNoticeFragmentBinding
import com.google.common.eventbus.Subscribe
import com.google.gson.JsonArray
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.Tag
import com.ixroto.base.bean.Tags
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.dialog.OpenNotifyDialog
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.jsonObject
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.base.third.PushManager
import com.ixroto.base.utils.AesUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.adapter.DeviceAlarmNoticeAdapter
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils

class DeviceAlarmNoticeFragment : BaseFragment<SettingDeviceAlarmNoticeFragmentBinding>() {
    /**
     * Scoped to the activity, so any other component that asks the same activity for
     * SettingViewMode gets this instance and its deviceInfo.
     */
    private val viewMode by lazy {
        ViewModelProvider(requireActivity())[SettingViewMode::class.java]
    }
    private var isNvr = false
    private val pushAdapter by lazy { DeviceAlarmNoticeAdapter() }
    /**
     * Filtered tags in adapter order; its indices must line up with oldIsPush for the back check
     * and the discard path.
     */
    private var tagDataList = mutableListOf<Tag>()
    /**
     * Assigned only when a tag list is processed, so the back handler and the save callback read
     * it only after that has happened.
     */
    private lateinit var oldIsPush: IntArray
    /**
     * When 1, AI tags (tagType 2) are usable and any pushing tag counts as enabled; otherwise only
     * tagType 1 tags count.
     */
    private var openStatus = 0

    override fun getViewBind(): SettingDeviceAlarmNoticeFragmentBinding {
        return SettingDeviceAlarmNoticeFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        // A sensitivity of 0 switches to the no-push layout; other values leave the layout to
        // initViewData.
        viewMode.getMotionDetectLiveData.observe(this) {
            if (it.sensitivity == 0) {
                binding.alarmPushLayout.visibility = View.GONE
                binding.noPushLayout.visibility = View.VISIBLE
            }
        }
        viewMode.deviceTagListLiveData.observe(this) {
            // The adapter is cleared first because dealTagsData inserts the whole list again.
            pushAdapter.clear()
            dealTagsData(it)
        }
    }

    override fun onViewBing() {
        // For NVR devices the tag list stays hidden and the switch reflects the locally stored
        // push flag.
        isNvr = DeviceUtil.isNvr(viewMode.deviceInfo.devType)
        if (isNvr) {
            binding.rvMsgNotice.visibility = View.GONE
            binding.alarmPushSwitch.isChecked = DeviceInfoSp.getPushSwitch(viewMode.deviceInfo.did)
        }

        // The master switch copies its state into every adapter item's isPush and shows or hides
        // the list; nothing is sent until the right button saves.
        binding.alarmPushSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            val modelList = pushAdapter.getDeviceList()
            for (item in modelList) {
                item.isPush = if (isChecked) 1 else 0
            }
            pushAdapter.update(modelList)
            binding.rvMsgNotice.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        pushAdapter.setOnItemClickListener(object : DeviceAlarmNoticeAdapter.OnItemClickListener {
            override fun onItemClick(data: Tag) {
                // Counts the enabled tags that are still pushing. For example, with openStatus 0
                // and tags [type 1 pushing, type 2 pushing], count is 1, so tapping that type 1
                // tag is refused and at least one eligible tag stays on.
                var count = 0
                tagDataList.forEach {
                    if (openStatus == 1 && it.isPush == 1) {
                        count++
                    } else {
                        if (it.isPush == 1 && it.tagType == 1) {
                            count++
                        }
                    }
                }
                if (count == 1) {
                    if (openStatus == 1 && data.isPush == 1 || data.isPush == 1 && data.tagType == 1) {
                        showErrorMsg(getString(R.string.notice_type_hint))
                        return
                    }
                }
                // Turning a tag on while the master switch is off turns the master back on, which
                // runs the switch listener above.
                if (data.isPush == 0 && !binding.alarmPushSwitch.isChecked) {
                    binding.alarmPushSwitch.isChecked = true
                }
                // AI tags toggle only when openStatus is 1; otherwise the activation dialog is
                // shown, and the request below still goes out with the unchanged isPush.
                if (data.tagType == 2) {
                    if (openStatus == 1) {
                        data.isPush = if (data.isPush == 1) 0 else 1
                        val tagList = mutableListOf<Tag>()
                        tagList.add(data)
                        pushAdapter.update(tagList)
                    } else {
                        viewMode.showAiAlarmCustomNotActivatedDialog(requireContext(), 2)
                    }
                } else {
                    data.isPush = if (data.isPush == 1) 0 else 1
                    val tagList = mutableListOf<Tag>()
                    tagList.add(data)
                    pushAdapter.update(tagList)
                }
                // On success, status is synced to isPush, so dealCloseTagPush no longer treats
                // this tag as newly opened.
                val params = mapOf(
                    "did" to AesUtil.encrypt(data.did, "REPLACE_WITH_KEY"),
                    "tagId" to data.id.toString(),
                    "status" to data.isPush.toString()
                )
                viewMode.setTagStatsSwitch(params
                ) {
                    data.status = data.isPush
                }
            }
        })
        // The event is posted before switching fragments so that subscribers learn the user came
        // from here.
        binding.gotoOpenTv.setOnClickListener {
            EventBusUtil.getEventBus().post(Event.NoticeGotoAlarmSetting())
            (requireActivity() as DeviceSettingActivity).showDeviceDetectionSettingFragment()
        }
        checkNotificationsEnable()
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**
     * NVR devices have no tag list, so only the local view state is refreshed.
     */
    private fun refreshData() {
        if (isNvr.not()) {
            viewMode.getTagByDid(viewMode.deviceInfo.did)
        }
        initViewData()
    }

    /**
     * Guava EventBus handler that reloads the tags after the AI alarm switch changes; the result
     * comes back through deviceTagListLiveData.
     */
    @Subscribe
    fun onAiAlarmSwitch(event: Event.AiAlarmSwitch) {
        viewMode.getTagByDid(viewMode.deviceInfo.did)
    }

    /**
     * Takes the unfiltered list and re-snapshots oldIsPush. It can turn the master switch on if an
     * eligible tag is pushing, but never turns it off.
     */
    private fun updateItemSwitch(it: Tags) {
        tagDataList = it.tagsDeviceInfoList
        openStatus = it.openStatus
        oldIsPush = IntArray(tagDataList.size)
        for (index in tagDataList.indices) {
            val item = tagDataList[index]
            oldIsPush[index] = item.isPush
            if (openStatus == 1 && item.isPush == 1) {
                binding.alarmPushSwitch.isChecked = true
            } else {
                if (item.isPush == 1 && item.tagType == 1) {
                    binding.alarmPushSwitch.isChecked = true
                }
            }
        }
    }

    /**
     * The stored detection switch decides whether the push settings or the no-push hint is
     * visible.
     */
    private fun initViewData() {
        binding.alarmPushSwitch.isChecked = DeviceInfoSp.getPushSwitch(viewMode.deviceInfo.did)
        if (isNvr.not()) {
            pushAdapter.notifyDataSetChanged()
            if (DeviceInfoSp.getDeviceDetectionSwitch(viewMode.deviceInfo.did)) {
                binding.alarmPushLayout.visibility = View.VISIBLE
                binding.noPushLayout.visibility = View.GONE
            } else {
                binding.alarmPushLayout.visibility = View.GONE
                binding.noPushLayout.visibility = View.VISIBLE
            }
        }
        (requireActivity() as DeviceSettingActivity).setBackBtnClickListener {
            // Any index whose isPush differs from the snapshot counts as an edit; isVisible keeps
            // a hidden fragment from showing the dialog.
            var isEdit = false
            for (index in tagDataList.indices) {
                if (tagDataList[index].isPush != oldIsPush[index]) {
                    isEdit = true
                    break
                }
            }
            if (isEdit && isVisible) {
                backHintDialog()
            } else {
                (requireActivity() as DeviceSettingActivity).back()
            }
        }
        (requireActivity() as DeviceSettingActivity).setRightOnClickListener {
            // With the master switch on, the changes are reviewed first; with it off, the user
            // confirms saving with push disabled.
            if (binding.alarmPushSwitch.isChecked) {
                dealCloseTagPush()
            } else {
                closePushHintDialog(getString(R.string.alarm_push_save_hint))
            }
        }
        checkNotificationsEnable()
    }

    /**
     * With openStatus 1, every tag is kept except sound-source tags on devices without sound smart
     * alarm; otherwise only tagType 1 tags are kept. Any eligible pushing tag turns the master
     * switch on, but a stored switch value of false then forces it off, so the stored value wins.
     */
    private fun dealTagsData(it: Tags) {
        openStatus = it.openStatus
        tagDataList.clear()
        for (index in it.tagsDeviceInfoList.indices) {
            val item = it.tagsDeviceInfoList[index]
            if (openStatus == 1 && item.isPush == 1) {
                binding.alarmPushSwitch.isChecked = true
            } else {
                if (item.isPush == 1 && item.tagType == 1) {
                    binding.alarmPushSwitch.isChecked = true
                }
            }
            if (openStatus == 1) {
                if (item.trainType == 2) {//声音数据源
                    if (viewMode.deviceInfo.isHaveSoundSmartAlarm()) {
                        tagDataList.add(item)
                    }
                } else {
                    tagDataList.add(item)
                }
            } else {
                if (item.tagType == 1) {
                    tagDataList.add(item)
                }
            }
        }
        LogUtils.e("tagDataList = $tagDataList")
        // The snapshot is taken after filtering so that its indices match tagDataList.
        oldIsPush = IntArray(tagDataList.size)
        for (index in tagDataList.indices) {
            val item = tagDataList[index]
            oldIsPush[index] = item.isPush
            pushAdapter.notifyItemChanged(index)
        }
        if (!DeviceInfoSp.getPushSwitch(viewMode.deviceInfo.did)) {
            binding.alarmPushSwitch.isChecked = false
        }
        if (!binding.alarmPushSwitch.isChecked) {
            binding.rvMsgNotice.visibility = View.GONE
        }
        // The layout manager and adapter are reassigned on every delivery; the open status is set
        // before the insert so items bind with it.
        binding.rvMsgNotice.layoutManager = LinearLayoutManager(binding.rvMsgNotice.context)
        binding.rvMsgNotice.adapter = pushAdapter
        pushAdapter.setopenStatus(openStatus, viewMode.deviceInfo)
        pushAdapter.insert(tagDataList)
    }

    /**
     * 这里执行应该向服务器发送的命令
     */
    private fun dealCloseTagPush() {
        // open gathers tags being enabled whose server status is still 0; close gathers tagType 1
        // tags being disabled, and types gathers the resource labels for their etype values 4 or
        // 7.
        val open = StringBuffer()
        val close = StringBuffer()
        val types = StringBuffer()
        var countStatus = 0
        var countNoStatus = 0
        // The first countStatus entries hold the tagDataList positions of the tags in open.
        val tagIndext = IntArray(tagDataList.size)
        for (index in tagDataList.indices) {
            val item = tagDataList[index]
            if (item.status == 0 && item.isPush == 1) {
                countStatus++
                tagIndext[countStatus - 1] = index
                // A separator is added before every name except the first.
                if (countStatus > 1) {
                    open.append("、")
                }
                open.append(item.tagShowName)
            } else if (item.isPush == 0 && item.tagType == 1) {
                countNoStatus++
                if (countNoStatus > 1) {
                    close.append("、")
                    types.append("、")
                }
                close.append(item.tagShowName)
                if (item.etype == 4) {
                    types.append(getString(R.string.ordinary_mobile))
                } else if (item.etype == 7) {
                    types.append(getString(R.string.humanoid_movement))
                }
            }
        }
        // Opening takes precedence. For example, with A (status 0, isPush 1) and B (tagType 1,
        // isPush 0), only the open dialog appears, and B's change is saved without its own prompt.
        if (open.isNotEmpty()) {
            closePushHintDialog(
                getString(R.string.ai_check_push_sure_open_hint).format(open.toString()),
                countStatus,
                tagIndext
            )
        } else if (close.isNotEmpty()) {
            closePushHintDialog(
                getString(R.string.ai_check_push_sure_close_hint).format(
                    close.toString(), types.toString()
                )
            )
        } else {
            setTagPushSwitchSave()
        }
    }

    /**
     * On success the stored master switch is updated; the last callback hides loading whatever the
     * outcome.
     */
    private fun setUpdatePush(enabled: Boolean) {
        viewMode.updatepush(DeviceInfoSp.getPushMid(viewMode.deviceInfo.did), enabled, {
            showSuccessMsg(getString(R.string.setting_success))
            DeviceInfoSp.setPushSwitch(viewMode.deviceInfo.did, binding.alarmPushSwitch.isChecked)
        }, { _, msg ->
            showErrorMsg(msg)
        }) {
            hindLoading()
        }
    }

    private fun setTagPushSwitchSave() {
        // NVR devices save only the master switch.
        if (isNvr) {
            setUpdatePush(binding.alarmPushSwitch.isChecked)
            return
        }
        val array = JsonArray()
        pushAdapter.getDeviceList().forEach {
            // AI tags are sent only while openStatus is 1, matching the filter in dealTagsData.
            if (it.tagType == 2) {
                if (openStatus == 1) {
                    array.add(
                        jsonObject(
                            mapOf(
                                "id" to it.id.toString(),
                                "isPush" to it.isPush.toString(),
                                "status" to it.status.toString()
                            )
                        )
                    )
                }
            } else {
                array.add(
                    jsonObject(
                        mapOf(
                            "id" to it.id.toString(),
                            "isPush" to it.isPush.toString(),
                            "status" to it.status.toString()
                        )
                    )
                )
            }
        }
        // On success the snapshot is updated so that the back button no longer sees edits, and the
        // master switch is stored locally.
        viewMode.setTagPushSwitch(array, {
            showSuccessMsg(getString(R.string.save_success))
            for (index in 0 until pushAdapter.getDeviceList().size) {
                oldIsPush[index] = pushAdapter.getDeviceList()[index].isPush
            }
            DeviceInfoSp.setPushSwitch(viewMode.deviceInfo.did, binding.alarmPushSwitch.isChecked)
        }, { code, msg ->
            hindLoading()
            showErrorMsg(msg)
        })
    }

    /**
     * Confirming discards the edits: it restores the switch and each isPush from the stored
     * values, then returns to device settings.
     */
    private fun backHintDialog() {
        val dialog = NormalDialog(requireContext())
        dialog.setMsg(getString(R.string.alarm_notice_back_hint))
        dialog.setMsgTextColor(dialog.context.getColor(R.color.color_999999))
        dialog.setMarginTop(20)
        dialog.setSureListener { dialog.dismiss()
            binding.alarmPushSwitch.isChecked = DeviceInfoSp.getPushSwitch(viewMode.deviceInfo.did)
            for (index in tagDataList.indices) {
                tagDataList[index].isPush = oldIsPush[index]
            }
            (requireActivity() as DeviceSettingActivity).showDeviceSettingFragment()
        }
        dialog.show()
    }

    /**
     * Saves only if the user confirms.
     */
    private fun closePushHintDialog(content: String) {
        val dialog = NormalDialog(requireContext())
        dialog.setMsg(content)
        dialog.setSureListener { dialog.dismiss()
            setTagPushSwitchSave()
        }
        dialog.show()
    }

    /**
     * Both buttons save. Confirm first marks the newly opened tags as started; for example,
     * countStatus 2 with tagIndext [0, 3, …] sets status 1 on tags 0 and 3.
     */
    private fun closePushHintDialog(content: String, countStatus: Int, tagIndext: IntArray) {
        val dialog = NormalDialog(requireContext())
        dialog.setMsg(content)
        dialog.setSure(getString(R.string.start_now))
        dialog.setCancelListener {
            dialog.dismiss()
            setTagPushSwitchSave()
        }
        dialog.setSureListener {
            dialog.dismiss()
            for (index in 0 until countStatus) {
                val position = tagIndext[index]
                tagDataList[position].status = 1
            }
            setTagPushSwitchSave()
        }
        dialog.show()
    }

    /**
     * Acts only for this device. It marks smart alarm as on and moves the adapter to openStatus 1,
     * while this fragment's own openStatus field is left unchanged.
     */
    @Subscribe
    fun onAiAlarmRefresh(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + toJson(event) + ">>")
        runOnUI {
            if (viewMode.deviceInfo.did == event.did) {
                viewMode.deviceInfo.smartAlarmState = "1"
                pushAdapter.setopenStatus(1, viewMode.deviceInfo)
                pushAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * A fragment switched with show and hide gets no onResume, so data is reloaded here when it
     * becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden.not()) {
            refreshData()
        }
    }

    /**
     * nowCancelNotify stops further prompts once the user has been sent to system settings;
     * notifyDialogShown prevents stacked dialogs and is reset on dismiss.
     */
    private var nowCancelNotify = false
    private var notifyDialogShown = false
    /**
     * Runs only while the stored preference allows the prompt, and the enabled check reports back
     * through a callback.
     */
    private fun checkNotificationsEnable() {
        if (!nowCancelNotify && DeviceInfoSp.getSettingNotifyShowDialog()) {
            PushManager.checkNotificationsEnabled { enabled ->
                if (!enabled && !notifyDialogShown) {
                    notifyDialogShown = true
                    OpenNotifyDialog(requireActivity()).apply {
                        setOnDismissListener { notifyDialogShown = false }
                        setStartNowListener { view ->
                            // a null view means the user declined; stop asking
                            if (view == null) {
                                DeviceInfoSp.setSettingNotifyShowDialog(false)
                            } else {
                                val intent = Intent()
                                // Opens the system notification settings page for this app's
                                // package.
                                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                                intent.putExtra(
                                    "android.provider.extra.APP_PACKAGE",
                                    requireActivity().packageName
                                )
                                startActivity(intent)
                                nowCancelNotify = true
                                dismiss()
                            }
                        }
                    }.show()
                }
            }
        }
    }
}
