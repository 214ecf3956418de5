/*
 * Shows a device's AI alarm tags in two lists, one for general tags and one for sound-trained
 * tags, and routes taps to either the add/edit screen or a not-activated dialog. onViewBing sets
 * up visibility and click listeners, then asks the shared SettingViewMode for the device's tags.
 * The observer registered in onDate receives them, sorts them into the two lists and refills both
 * adapters. openStatus is shared between the observer, the click handlers and the event-bus
 * refresh, which can switch it to enabled without a new fetch.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.setting.databinding.SettingAiAlarmDetectionFragmentBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.AesUtil
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.adapter.DeviceAiAlarmTypeAdapter
import com.ixroto.setting.viewmode.SettingViewMode

class DeviceAiAlarmDetectionFragment : BaseFragment<SettingAiAlarmDetectionFragmentBinding>() {
    /**
     * 1 means the AI alarm is enabled. It is set from each tag-list emission and forced to 1 by
     * onAiAlarmRefresh, and it decides which path a tap in the general list takes.
     */
    private var openStatus = 0
    /**
     * Scoped to the activity, so this fragment shares one SettingViewMode (deviceInfo, trainType,
     * tag LiveData) with the hosting activity and its other fragments.
     */
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }
    /**
     * Adapter for the general list, holding tags whose trainType is anything other than 2.
     */
    private val pushAdapter: DeviceAiAlarmTypeAdapter by lazy { DeviceAiAlarmTypeAdapter() }

    //声音异常推送列表
    private val soundPushAdapter: DeviceAiAlarmTypeAdapter by lazy { DeviceAiAlarmTypeAdapter() }


    override fun getViewBind(): SettingAiAlarmDetectionFragmentBinding {
        return SettingAiAlarmDetectionFragmentBinding.inflate(layoutInflater)
    }

    //类型数据
    private val tagDataList: MutableList<Tag> = mutableListOf()

    //声音训练类型数据
    private val soundTagDataList: MutableList<Tag> = mutableListOf()


    /**
     * Only the observer is registered here; data arrives once reqTagData, called from onViewBing,
     * triggers getTagByDid.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.deviceTagListLiveData.observe(this) {
            openStatus = it.openStatus
            // Both lists are cleared before refilling so repeated emissions do not pile up
            // duplicate entries.
            tagDataList.clear()
            soundTagDataList.clear()
            for (tag in it.tagsDeviceInfoList) {
                // Only tagType 2 is kept. Among those, trainType 2 goes to the sound list and any
                // other trainType goes to the general list. For example, tagType 2 with trainType
                // 1 lands in tagDataList, while any tagType 1 tag is dropped.
                if (tag.tagType == 2) {
                    if (tag.trainType == 2) {
                        soundTagDataList.add(tag)
                    } else {
                        tagDataList.add(tag)
                    }
                }
            }
            // A trailing entry with the customize2 display name is appended after the real tags,
            // so it is always last. The general click handler recognises it by that name.
            tagDataList.add(
                Tag(
                    id,
                    "",
                    "",
                    2,
                    1,
                    1,
                    getString(RES_R.string.customize2),
                    "",
                    1,
                    false,
                    "",
                    "",
                    ""
                )
            )

            // The same trailing entry is added to the sound list, but with trainType = 2 so it
            // matches that list's split.
            soundTagDataList.add(
                Tag(
                    id,
                    "",
                    "",
                    2,
                    1,
                    2,
                    getString(RES_R.string.customize2),
                    "",
                    1,
                    false,
                    "",
                    "",
                    "",
                    trainType = 2
                )
            )

            // The layout manager and adapter are reassigned on every emission. The open flags are
            // passed before insert, so the adapter has them when the items bind.
            binding.rvAiCheck.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = pushAdapter
                // Both adapters get the same pair of flags: whether openStatus is 1, and whether
                // the device has sound smart alarm.
                pushAdapter.setOpenStatus(
                    openStatus == 1,
                    viewMode.deviceInfo.isHaveSoundSmartAlarm
                )
                pushAdapter.insert(tagDataList)
            }
            //声音异常推送列表
            binding.rvSoundAiCheck.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = soundPushAdapter
                soundPushAdapter.setOpenStatus(
                    openStatus == 1,
                    viewMode.deviceInfo.isHaveSoundSmartAlarm
                )
                soundPushAdapter.insert(soundTagDataList)
            }

        }
    }

    override fun onViewBing() {
        val isSupportSeniorAiAlarm =
            DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)
        // The sound header and list are shown or hidden together, based on a per-did value read
        // from DeviceInfoSp. The observer still fills the sound adapter even when it is hidden.
        binding.llSoundAiCheck.visibility = if (isSupportSeniorAiAlarm) View.VISIBLE else View.GONE
        binding.rvSoundAiCheck.visibility = if (isSupportSeniorAiAlarm) View.VISIBLE else View.GONE


        // When enabled, a tap records trainType 1 in the shared view model and posts
        // CurrentTrainType(1) for subscribers. It then opens the add/edit screen, and the cast
        // requires the host to be DeviceSettingActivity.
        pushAdapter.setOnItemClickListener(object : DeviceAiAlarmTypeAdapter.OnItemClickListener {
            override fun onItemClick(itemTag: Tag, position: Int) {
                if (openStatus == 1) {
                    viewMode.trainType = 1
                    EventBusUtil.eventBus.post(Event.CurrentTrainType(1))
                    (requireActivity() as DeviceSettingActivity).showDeviceAiAlarmAddEditFragment()
                } else {
                    // When not enabled, the tag list is requested again and AiAlarmSwitch is
                    // posted before the dialog. The dialog's second argument is 1 for the
                    // customize entry and 0 for any other tag; the third is 3 in both cases.
                    viewMode.getTagByDid(viewMode.deviceInfo.did)
                    EventBusUtil.eventBus.post(Event.AiAlarmSwitch())
                    if (itemTag.tagShowName == getString(RES_R.string.customize2)) {
                        viewMode.showAiAlarmNotActivatedDialog(
                            requireContext(),
                            1,
                            3
                        )
                    } else {
                        viewMode.showAiAlarmNotActivatedDialog(
                            requireContext(),
                            0,
                            3
                        )
                    }
                    // The tracking point records which kind of entry was tapped: Bj99 for the
                    // customize entry, Bj98 otherwise.
                    PointUtil.appPoint(
                        viewMode.deviceInfo, "a7", "A11",
                        if (itemTag.tagShowName == getString(RES_R.string.customize2)) "Bj99" else "Bj98",
                        "1"
                    )
                }
            }
        })
        soundPushAdapter.setOnItemClickListener(object : DeviceAiAlarmTypeAdapter.OnItemClickListener {
            override fun onItemClick(data: Tag, position: Int) {
                // The sound list is gated by isHaveSoundSmartAlarm rather than openStatus. Without
                // it, the dialog is shown with 4 and -1 and no train type is set.
                if (!viewMode.deviceInfo.isHaveSoundSmartAlarm) {
                    viewMode.showAiAlarmNotActivatedDialog(requireContext(), 4, -1)
                } else {
                    viewMode.trainType = 2
                    EventBusUtil.eventBus.post(Event.CurrentTrainType(2))
                    (requireActivity() as DeviceSettingActivity).showDeviceAiAlarmAddEditFragment()
                }
            }
        })
        reqTagData()
    }

    private fun reqTagData() {
        viewMode.getTagByDid(viewMode.deviceInfo.did)
    }

    /**
     * Returning true has the base class register this fragment on the event bus, which is how
     * onAiAlarmRefresh receives events.
     */
    override fun isRegisterEvent() = true

    /**
     * Guava's EventBus calls subscribers on the posting thread, so the adapter work is wrapped in
     * runOnUI. Events for any other did are ignored.
     */
    @Subscribe
    fun onAiAlarmRefresh(event: Event.AiAlarmRefresh) {
        runOnUI {
            if (viewMode.deviceInfo.did == event.did) {
                // The status is switched to enabled locally without refetching. Both lists keep
                // their current items and only rebind with the new flag through
                // notifyDataSetChanged.
                openStatus = 1
                pushAdapter.setOpenStatus(
                    openStatus == 1,
                    viewMode.deviceInfo.isHaveSoundSmartAlarm
                )
                soundPushAdapter.setOpenStatus(
                    openStatus == 1,
                    viewMode.deviceInfo.isHaveSoundSmartAlarm
                )
                pushAdapter.notifyDataSetChanged()
                soundPushAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun closePushHintDialog(adapter: DeviceAiAlarmTypeAdapter, itemTag: Tag, index: Int) {
        val status = if (itemTag.status == 0) 1 else 0
        val map: Map<String, String> = mapOf(
            "did" to AesUtil.encrypt(itemTag.did, "YOUR_AES_KEY_16B"),
            "tagId" to itemTag.id.toString(),
            "status" to status.toString()
        )
        if (itemTag.status == 1) {
            val message = String.format(
                getString(RES_R.string.if_close_xx_will_no_this_type_message),
                itemTag.tagShowName
            )
            val dialog = NormalDialog(requireContext())
            dialog.setMsg(message)
            dialog.setSureListener {

                val argsMap: Map<String, String> = mapOf(
                    "did" to AesUtil.encrypt(itemTag.did, "YOUR_AES_KEY_16B"),
                    "tagId" to itemTag.id.toString(),
                    "status" to "0"
                )
                viewMode.setTagStatsSwitch(argsMap) {
                    showSuccessMsg(getString(RES_R.string.setting_success))
                    itemTag.status = 0
                    adapter.update(itemTag, index)
                }
                dialog.dismiss()
            }
            dialog.setCancelListener {
                val argsMap: Map<String, String> = mapOf(
                    "did" to AesUtil.encrypt(itemTag.did, "YOUR_AES_KEY_16B"),
                    "tagId" to itemTag.id.toString(),
                    "status" to "1"
                )
                viewMode.setTagStatsSwitch(argsMap) {
                    itemTag.status = 1
                    itemTag.push = 1
                    adapter.update(itemTag, index)
                }
                dialog.dismiss()
            }
            dialog.show()
        } else {
            viewMode.setTagStatsSwitch(map) {
                showSuccessMsg(getString(RES_R.string.setting_success))
                itemTag.status = status
                itemTag.push = status
                adapter.update(itemTag, index)
            }
        }
    }

}
