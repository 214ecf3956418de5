/*
 * Edits the list of AI alarm detection tags for one device, with all data passing through an
 * activity-scoped SettingViewMode. getCheckTagData and getGroupTagsData observe the view model's
 * LiveData, while initCheckTagView and initGroupView request the loads that feed them. Taps on
 * group tabs or the custom-name dialog append tabs to checkTabAdapter up to a per-trainType
 * maximum, and taps on checked tabs delete them after confirmation. Saving converts the adapter's
 * tabs to a JSON array for setAddTag, and going back compares them with tagsList, the last loaded
 * snapshot, to warn about unsaved changes.
 */
package com.ixroto.setting.fragment

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingDeviceAiAlarmAddEditBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.common.eventbus.Subscribe
import com.google.gson.JsonArray
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.GroupList
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.jsonObject
import com.ixroto.base.extra.toJson
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.adapter.DeviceAiAlarmTagAdapter
import com.ixroto.setting.dialog.AiAlarmTagAddDialog
import com.ixroto.setting.view.AiAlarmTabEdit
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils

class DeviceAiAlarmAddEditFragment : BaseFragment<SettingDeviceAiAlarmAddEditBinding>() {

    /**
     * Scoped to the activity, so the device info, trainType and fromDeviceType it holds are shared
     * with the activity's other fragments.
     */
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }
    private val checkTabAdapter: DeviceAiAlarmTagAdapter by lazy {
        DeviceAiAlarmTagAdapter()
    }

    private val editDialog: AiAlarmTagAddDialog by lazy {
        AiAlarmTagAddDialog(requireContext())
    }

    /**
     * Value 2 selects sound tags and the maximum of 3; any other value keeps the placeholder at
     * position 0 and the maximum of 4.
     */
    private var trainType: Int = 1 //训练类型
    /**
     * Snapshot of the last loaded list, placeholder included; used to detect unsaved edits, to
     * recover ids when saving and to restore the list on discard.
     */
    private var tagsList: MutableList<DeviceAiAlarmTagAdapter.AiAlarmTab> = mutableListOf()


    override fun getViewBind(): SettingDeviceAiAlarmAddEditBinding {
        return SettingDeviceAiAlarmAddEditBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        getCheckTagData()
        getGroupTagsData()
    }

    /**
     * The same back and right handlers are registered again in onHiddenChanged each time the
     * fragment is shown.
     */
    override fun onViewBing() {
        trainType = viewMode.trainType
        initCheckTagView()
        initGroupView()
        (requireActivity() as DeviceSettingActivity).setBackBtnClickListener {
            backHintDialog()
        }
        (requireActivity() as DeviceSettingActivity).setRightOnClickListener {
            saveAddCheckTag()
        }
    }


    private fun initCheckTagView() {
        binding.rvCheck.bindAiCheckView(checkTabAdapter) { _, item, position ->
            if (position == 0 && trainType == 1) {
                showCustomEditDialog()
                return@bindAiCheckView
            }
            // Stops removal of the last real tag: itemCount 2 in mode 1 is the placeholder plus
            // one tag, and itemCount 1 in mode 2 is a single tag.
            if ((trainType == 1 && checkTabAdapter.itemCount == 2) || (trainType == 2 && checkTabAdapter.itemCount == 1)) {
                showSuccessMsg(getString(R.string.detection_type_hind))
                return@bindAiCheckView
            }
            NormalDialog(requireContext()).apply {
                setMsg(String.format(getString(R.string.sure_delete_xx_tag), item.name))
                setSureListener(listener = View.OnClickListener {
                    deleteCheckTag(item)
                })
            }.show()
        }
        // Only onChanged is overridden, so the counter refreshes on full data-set notifications;
        // item-range notifications reach the empty default methods.
        checkTabAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (trainType == 2) {
                    currCheckCount(checkTabAdapter.itemCount)
                } else {
                    currCheckCount(checkTabAdapter.itemCount - 1)
                }
            }
        })
        // The result arrives through deviceTagListLiveData, observed in getCheckTagData.
        viewMode.getTagByDid(viewMode.deviceInfo.did)
    }

    private fun initGroupView() {
        viewMode.getTagsDefaultGroup(trainType)
    }


    private fun getCheckTagData() {
        trainType = viewMode.trainType
        // getCheckTagData runs again on every CurrentTrainType event, so old observers are removed
        // first; otherwise each switch would add another observer that rebuilds the list.
        viewMode.deviceTagListLiveData.removeObservers(this)
        viewMode.deviceTagListLiveData.observe(this) {
            val checkTab = mutableListOf<DeviceAiAlarmTagAdapter.AiAlarmTab>()
            tagsList.clear()
            // With trainType 1, a "customize" placeholder sits at position 0. This is why counts
            // subtract 1, why a click on position 0 opens the input dialog, and why saving skips
            // the tab at position 0.
            if (trainType == 1) checkTab.add(
                DeviceAiAlarmTagAdapter.AiAlarmTab(
                    name = getString(R.string.customize),
                    action = 0
                )
            )
            // Only tagType 2 entries are kept; mode 2 keeps trainType 2 tags, and mode 1 keeps all
            // others, so a tag with trainType 3 appears in mode 1.
            it.tagsDeviceInfoList?.forEach { tag ->
                if (tag.tagType == 2) {
                    if (trainType == 1) {
                        if (tag.trainType != 2) {
                            checkTab.add(
                                DeviceAiAlarmTagAdapter.AiAlarmTab(
                                    tag.id,
                                    tag.tagShowName,
                                    tag.etype,
                                    tag.tagType,
                                    tag.trainType
                                )
                            )
                        }
                    } else {
                        if (tag.trainType == 2) {
                            checkTab.add(
                                DeviceAiAlarmTagAdapter.AiAlarmTab(
                                    tag.id,
                                    tag.tagShowName,
                                    tag.etype,
                                    tag.tagType,
                                    tag.trainType
                                )
                            )
                        }
                    }
                }
            }
            if (trainType == 2) {
                currCheckCount(checkTab.size)
            } else {
                currCheckCount(checkTab.size - 1)
            }
            tagsList = checkTab
            checkTabAdapter.insert(checkTab)
        }
    }


    private fun getGroupTagsData() {
        // Every emission rebuilds the group section; removeAllViews keeps repeated emissions from
        // stacking duplicate groups.
        viewMode.deviceGroupTagsListData.observe(this) { tags ->
            LogUtils.e("---kkk 123 ${tags.groupList.toJson()}")
            binding.llTagGroup.removeAllViews()
            LogUtils.e("---kkk 345 ${tags.groupList.toJson()}")
            tags.groupList.forEach {
                binding.llTagGroup.addView(newTagGroupList(it, requireContext()))
            }
        }
    }

    /**
     *@description:报警分类当前选择条目
     */
    private fun currCheckCount(count: Int) {
        // Renders the count in colour over the mode's maximum, for example count 2 in mode 2 shows
        // (2/3).
        val checkMaxCount = if (trainType == 2) AI_SOUND_CHECK_COUNT_MAX else AI_CHECK_COUNT_MAX
        binding.tvCount.text = Html.fromHtml(
            String.format(
                "（<font color='#F95C2A'>%s</font>/%s）",
                count,
                checkMaxCount
            )
        )
    }

    /**
     * @description: 删除报警分类标签
     */
    private fun deleteCheckTag(item: DeviceAiAlarmTagAdapter.AiAlarmTab) {
        checkTabAdapter.deleteDevices(item)
    }

    /**
     *@description:自定义tab弹框
     */
    private fun showCustomEditDialog() {
        // The input dialog opens only while the list is below the maximum.
        if (isAddAiCheck()) {
            editDialog.addSureAction {
                if (it.isEmpty()) {
                    showSuccessMsg(getString(R.string.input_need_anyle_event_type))
                    return@addSureAction
                }
                // Names longer than 10 characters are refused, so an 11-character name shows the
                // limit message and the dialog stays open.
                if (it.length > AI_CHECK_CONTENT_LENGTH_MAX) {
                    showSuccessMsg(
                        String.format(
                            getString(R.string.more_can_input_xx_font),
                            AI_CHECK_CONTENT_LENGTH_MAX
                        )
                    )
                    return@addSureAction
                }
                editDialog.dismiss()
                addCustomTabType(it)
            }.show()
        }

    }

    /**
     * Builds one titled group view with its own adapter; clicks on its tabs copy them into the
     * checked list through addTagGroupType.
     */
    private fun newTagGroupList(
        groupList: GroupList,
        ctx: Context
    ): AiAlarmTabEdit {
        return AiAlarmTabEdit(ctx).apply {
            val tags = groupList.tags

            val listAdapter = DeviceAiAlarmTagAdapter()
            bindAiCheckView(listAdapter, groupList.group, groupList.desc) { _, item, _ ->
                addTagGroupType(item)
            }
            val addTabs = mutableListOf<DeviceAiAlarmTagAdapter.AiAlarmTab>()
            tags.forEach {
                // Group tabs carry id 0 and 1 in the fourth argument, where the checked list uses
                // 2.
                addTabs.add(DeviceAiAlarmTagAdapter.AiAlarmTab(0, it.name, it.etype, 1, it.trainType))
            }
            listAdapter.insert(addTabs)
            listAdapter.setSoundAlarmState(viewMode.deviceInfo.isHaveSoundSmartAlarm)

        }
    }


    /**
     *@description:判断是否添加分类标签
     */
    private fun isAddAiCheck(): Boolean {
        // trainType 2 caps at 3 and every other value at 4.
        val checkMaxCount = if (trainType == 2) AI_SOUND_CHECK_COUNT_MAX else AI_CHECK_COUNT_MAX
        // This counts real tags only, leaving out the trainType 1 placeholder. With trainType 1
        // and max 4, the placeholder plus three tags (itemCount 4) still allows an add, while
        // four tags (itemCount 5) is refused.
        val count = if (trainType == 2) checkTabAdapter.itemCount else checkTabAdapter.itemCount - 1
        if (count >= checkMaxCount) {
            showSuccessMsg(
                String.format(
                    getString(R.string.more_can_select_xx_detect_tag_type),
                    checkMaxCount
                )
            )
            return false
        }
        return true
    }

    /**
     *@description:标签组条目点击
     */
    private fun addTagGroupType(item: DeviceAiAlarmTagAdapter.AiAlarmTab) {
        if (isAddAiCheck()) {
            // The copy keeps id, name, etype and trainType but puts 2 in the fourth argument,
            // matching loaded checked tags.
            checkTabAdapter.appendData(
                DeviceAiAlarmTagAdapter.AiAlarmTab(item.id, item.name, item.etype, 2,item.trainType)
            )
        }
    }

    /**
     *@description:添加自定义标签条目
     */
    private fun addCustomTabType(nameType: String?) {
        // A null name adds nothing.
        nameType?.let {
            checkTabAdapter.appendData(
                DeviceAiAlarmTagAdapter.AiAlarmTab(
                    name = nameType,
                    action = 2
                )
            )
        }
    }


    /**
     * @description: 保存添加的标签
     */
    private fun saveAddCheckTag() {
        val allList = checkTabAdapter.getAiAlarmTab()
        val list = JsonArray()
        allList.forEachIndexed { index, it ->
            if (!(trainType == 1 && index == 0)) {
                // Tabs with etype 1 take the id of the first loaded tag with the same name, so
                // re-adding a saved tag by name keeps its stored id.
                if (it.etype == 1) {
                    for (temp in tagsList) {
                        if (temp.name == it.name) {
                            it.id = temp.id
                            break
                        }
                    }
                }
                val map = mutableMapOf<String, String>()
                // id is left out when 0 and etype when not positive, so a custom tab sends only
                // tagShowName and trainType.
                if (it.id != 0) {
                    map["id"] = it.id.toString()
                }
                if (it.etype > 0) {
                    map["etype"] = it.etype.toString()
                }
                map["tagShowName"] = it.name
                // trainType comes from the fragment's current mode, not from each tab's own value.
                map["trainType"] = "$trainType"
                list.add(map.jsonObject())
            }
        }
        showLoading()
        // On success the tag list is reloaded, other listeners get AiAlarmRefresh for this device,
        // and the screen either finishes the activity or shows the detection fragment; on failure
        // only the message is shown.
        viewMode.setAddTag(list,trainType, {
            hindLoading()
            viewMode.getTagByDid(viewMode.deviceInfo.did)
            EventBusUtil.eventBus.post(Event.AiAlarmRefresh(viewMode.deviceInfo.did))
            if (viewMode.fromDeviceType == 2) {
                requireActivity().finish()
            } else {
                (requireActivity() as DeviceSettingActivity).showDeviceAiAlarmDetectionFragment()
            }
        }, { _, msg ->
            hindLoading()
            showSuccessMsg(msg)
        })

    }

    private fun backHintDialog() {
        val list = checkTabAdapter.getAiAlarmTab()

        var isEdit = false
        // Lists count as edited when their sizes differ or any name differs at the same index; ids
        // are not compared, so only reordering or renaming marks an equal-length list as edited.
        if (tagsList.size == list.size) {
            tagsList.forEachIndexed { index, tab ->
                if (tab.name != list[index].name) {
                    isEdit = true
                }
            }
        } else {
            isEdit = true
        }
        if (isEdit) {
            NormalDialog(requireContext()).apply {
                setMsg(getString(R.string.detect_type_no_save_tip))
                setSureListener(listener = View.OnClickListener {
                    // Discarding puts the loaded snapshot back into the adapter before leaving, so
                    // the list matches tagsList if the fragment is shown again.
                    checkTabAdapter.insert(tagsList)
                    if (viewMode.fromDeviceType == 2) {
                        requireActivity().finish()
                    } else {
                        (requireActivity() as DeviceSettingActivity).back()
                    }
                })
            }.show()
            return
        }
        if (viewMode.fromDeviceType == 2) {
            requireActivity().finish()
        } else {
            (requireActivity() as DeviceSettingActivity).back()
        }
    }

    /**
     * Finishes the activity and returns false when fromDeviceType is 2, otherwise returns true
     * without acting.
     */
    fun backSetting(): Boolean {
        if (viewMode.fromDeviceType == 2) {
            requireActivity().finish()
            return false
        }
        return true
    }


    /**
     * Sets the title and description, routes adapter item clicks to action and attaches the
     * adapter, using a FlexboxLayoutManager when no layout manager is given.
     */
    private fun AiAlarmTabEdit.bindAiCheckView(
        aiCheckListAdapter: DeviceAiAlarmTagAdapter,
        headRes: String = "",
        titleDesc: String? = "",
        mLayoutManager: RecyclerView.LayoutManager? = null,
        spanCount: Int = 4,
        action: (View, DeviceAiAlarmTagAdapter.AiAlarmTab, Int) -> Unit
    ) {
        setTitle(headRes)
        setTitleTwo(titleDesc)
        val tabRecyclerView = this.recyclerView
        aiCheckListAdapter.setOnItemClickListener { view, bean, position ->
            action(view, bean, position)
        }
        if (mLayoutManager == null) {
            tabRecyclerView.layoutManager = FlexboxLayoutManager(tabRecyclerView.context)
        } else {
            tabRecyclerView.layoutManager = mLayoutManager
        }
        tabRecyclerView.adapter = aiCheckListAdapter
    }

    /**
     * When shown again, points the activity's back and right buttons at this fragment; when
     * hidden, cancels its toast.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (requireActivity() as DeviceSettingActivity).setBackBtnClickListener {
                backHintDialog()
            }
            (requireActivity() as DeviceSettingActivity).setRightOnClickListener {
                saveAddCheckTag()
            }
        } else {
            toastCancel()
        }
    }


    /**
     * Guava EventBus handler; updates the local and shared trainType, then reloads the default
     * groups and rebinds the checked-tag observer for the new mode.
     */
    @Subscribe
    fun onCurrentTrainType(event: Event.CurrentTrainType) {
        trainType = event.trainType
        viewMode.trainType = event.trainType
        initGroupView()
        getCheckTagData()
    }


    /**
     * Returning true makes the base class register this fragment on the event bus, which the
     * onCurrentTrainType handler needs.
     */
    override fun isRegisterEvent(): Boolean {
        return true
    }

    /**
     * The count maximum is 4 for mode 1 and 3 for mode 2, and custom tag names are limited to 10
     * characters.
     */
    companion object {
        const val AI_CHECK_COUNT_MAX = 4
        const val AI_SOUND_CHECK_COUNT_MAX = 3
        const val AI_CHECK_CONTENT_LENGTH_MAX = 10
    }
}
