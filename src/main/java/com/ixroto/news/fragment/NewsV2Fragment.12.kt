package com.ixroto.news.fragment

import android.graphics.drawable.Drawable
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.Summaries
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.toYYYYMMDDEN
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.news.SearchActivity
import com.ixroto.news.SummaryDetailActivity
import com.ixroto.news.adapter.DetectionTagAdapter
import com.ixroto.news.adapter.SummaryListAdapter
import com.sdk.debug.LogUtils
import java.time.LocalDate

class NewsV2Fragment :
    BaseFragment<NewsNewsV2FragmentBinding>() {
    companion object {
        private const val TAB_POSITION_ALL = 0
        private const val TAB_POSITION_IMAGE = 1
        private const val TAB_POSITION_SOUND = 2
    }

    private var isUpDateDevice: Boolean = false

    var nowSelectDevice: DeviceInfo? = null


    var selectedDate: LocalDate? = null
    private var selectedDateStr: String? = null
    private var tabType: Int = 0
    private var allTagClick = false


    @Subscribe
    fun onUpDataDeviceList(event: Event.UpDataDeviceList) {
        isUpDateDevice = true
    }

    @Subscribe
    fun onDeleteDeviceFinish(event: Event.DeleteDeviceFinish) {
        LogUtils.e("NewsV2Fragment onDeleteDeviceFinish")
        // After a device is added or deleted, check that the current selection still exists.
        isCurrDevExist(from = "DeleteDeviceFinish")
    }

    @Subscribe
    fun onAddDeviceFinish(event: Event.AddDeviceFinish) {
        LogUtils.e("NewsV2Fragment AddDeviceFinish")
        isCurrDevExist(from = "AddDeviceFinish")
    }

    private fun startLoadSummaryEvent() {

        nowSelectDevice?.let {
            // The summary section is shown only when the device supports AI alarm and the senior
            // AI alarm flag is stored. Otherwise the whole section is hidden and nothing is
            // requested.
            if (it.isSupportAiAlarm() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(it.did)) {
                binding.llSummaryList.isVisible = true
                binding.tvLocad.isVisible = true
                binding.tvReload.isGone = true
                binding.rvSummaryList.isGone = true
                binding.llSummaryHint.isVisible = true
                binding.llLoadingSummaryHint.isVisible = true
                // The callback receives a dot count, so a count of 3 shows the loading text
                // followed by "...".
                viewMode.startDotAnimation {
                    binding.tvLocad.text = getString(com.miterel.aisee.res.R.string.loading_in) + ".".repeat(it)
                }
                viewMode.getSummaryList(it.did, selectedDateStr)
                startLoadingTime()
            } else {
                binding.llSummaryList.isGone = true
            }

        }
    }

    private fun initNewsSummaryList() {
        binding.rvSummaryList.layoutManager =
            LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.rvSummaryList.adapter = summaryListAdapter
        binding.tvSearchEvent.setOnClickListener {
            nowSelectDevice?.let {
                SearchActivity.startSearchActivity(requireActivity(), it, "")
            }
        }

        binding.ivNoSummaryHint.setOnClickListener {
            nowSelectDevice?.let { info ->
                WebViewUtil.gotoByAiAlarm(requireContext(), info.did, "Gjbj12", info)
            }

        }


        summaryListAdapter.setOnItemClick(object : SummaryListAdapter.OnItemClick {
            override fun detailsClick(summaries: Summaries) {
                nowSelectDevice?.let {
                    SummaryDetailActivity.startSummaryDetailActivity(
                        requireActivity(),
                        it,
                        viewMode.summariesListData.value?.summaries,
                        summaries.eventId,
                        selectedDate.toYYYYMMDDEN(),
                        1
                    )

                }
            }

            override fun searchClick() {
                nowSelectDevice?.let {
                    SearchActivity.startSearchActivity(requireActivity(), it, "")
                }
            }
        })

        viewMode.summariesListData.observe(this) {
            //如果节点是null也显示出来
            binding.rvSummaryList.isVisible = it.summaries.isNullOrEmpty().not()
            binding.llSummaryHint.isVisible = it.summaries.isNullOrEmpty()
            // Clear first so that items from the previous device or date never remain when the new
            // list is empty.
            summaryListAdapter.clear()
            if (it.summaries.isNullOrEmpty().not()) {
                // Summaries are requested only from startLoadSummaryEvent, which runs only when a
                // device is selected, so a device is expected to be set here. The !! throws if it
                // is not.
                summaryListAdapter.setDeviceInfo(nowSelectDevice!!)
                summaryListAdapter.addData(it.summaries)

                binding.llLoadingSummaryHint.isVisible = false
                viewMode.cancelDotAnimation()
            } else {
                // If both smart alarms are on, the plain "no summary" hint is shown. Otherwise the
                // service image is offered when a URL exists.
                if (nowSelectDevice!!.isHaveSmartAlarm() && nowSelectDevice!!.isHaveSoundSmartAlarm()) {
                    binding.llNoSummaryHint.isVisible = true
                    binding.ivNoSummaryHint.isVisible = false
                    binding.llLoadingSummaryHint.isVisible = false
                    viewMode.cancelDotAnimation()

                } else {
                    val noOpenServerUrl = it.noOpenServerUrl
                    if (noOpenServerUrl.isNullOrEmpty()) {
                        // With no image URL there is nothing to show, so the whole hint block is
                        // hidden.
                        binding.llSummaryHint.isGone = true
                    } else {
                        Glide.with(requireContext())
                            .load(it.noOpenServerUrl)
                            .into(object : Target<Drawable> {
                                override fun onLoadStarted(p0: Drawable?) {

                                }

                                override fun onLoadFailed(p0: Drawable?) {

                                }

                                override fun onResourceReady(
                                    p0: Drawable,
                                    p1: Transition<in Drawable>?
                                ) {
                                    // The loaded image replaces the text hint.
                                    p0.let {
                                        binding.ivNoSummaryHint.setImageDrawable(it)
                                        binding.ivNoSummaryHint.isVisible = true
                                        binding.llNoSummaryHint.isGone = true
                                    }
                                }

                                override fun onLoadCleared(p0: Drawable?) {

                                }

                                override fun getSize(p0: SizeReadyCallback) {
                                    // Load the image at its original size
                                    p0.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                }

                                override fun removeCallback(p0: SizeReadyCallback) {
                                }

                                override fun setRequest(p0: Request?) {
                                }

                                override fun getRequest(): Request? {
                                    return null
                                }

                                override fun onStart() {

                                }

                                override fun onStop() {

                                }

                                override fun onDestroy() {

                                }

                            })
                        // The image view is shown right away, and onResourceReady sets the
                        // drawable once it has loaded.
                        binding.ivNoSummaryHint.isVisible = true
                        binding.llNoSummaryHint.isGone = true
                        // This reports that the service image was displayed.
                        PointUtil.appPoint(nowSelectDevice, "", "A12", "Gjbj11", "1")
                    }
                }
            }
        }
    }

    private fun initDetectionTabView() {
        binding.rvDetectionTag.layoutManager =
            LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.rvDetectionTag.adapter = detectionTagAdapter
        detectionTagAdapter.setOnItemClickListener(object :
            DetectionTagAdapter.OnItemClickListener {
            // The adapter position is stored as tabType directly, so the tag list must keep the
            // order All, Image, Sound so that positions match TAB_POSITION_ALL, TAB_POSITION_IMAGE
            // and TAB_POSITION_SOUND. The choice is saved per device did, and this assumes a
            // device is already selected.
            override fun onItemClick(position: Int) {
                tabType = position
                DeviceInfoSp.setTabPosition(nowSelectDevice!!.did, position)

                switchNewsTabImageviewUI()
                switchNewsTabData()
            }
        })
    }

    private fun initSwitchDeviceView() {
        nowSelectDevice?.let {
            val list = mutableListOf<DetectionTagAdapter.DetectionTag>()
            list.add(
                DetectionTagAdapter.DetectionTag(
                    TAB_POSITION_ALL,
                    getString(com.miterel.aisee.res.R.string.all_updates),
                    isSelect = true,
                    isEnable = true
                )
            )
            // The Image and Sound tabs are added only for devices that support AI alarm. The Sound
            // tab is enabled only when the senior AI alarm flag is stored for this did.
            if (it.isSupportAiAlarm()) {
                list.add(
                    DetectionTagAdapter.DetectionTag(
                        TAB_POSITION_IMAGE,
                        getString(com.miterel.aisee.res.R.string.image_detection),
                        isSelect = false,
                        isEnable = it.isSupportAiAlarm()
                    )
                )
                list.add(
                    DetectionTagAdapter.DetectionTag(
                        TAB_POSITION_SOUND,
                        getString(com.miterel.aisee.res.R.string.sound_detection),
                        isSelect = false,
                        isEnable = DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(it.did)
                    )

                )
            }
            detectionTagAdapter.addInsert(list)




            // The sound-AI hint appears only when the smart alarm state is empty or there is no
            // sound smart alarm, the device supports senior AI alarm, and the stored hint flag is
            // on. Every other path turns the hint off.
            if (DeviceInfoSp.getSmartAlarmState(it.did) == "" ||
                !it.isHaveSoundSmartAlarm()
            ) {
                if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(it.did)) {
                    if (DeviceInfoSp.getMsgSoundAiHintShow(it.did)) {
                        detectionTagAdapter.setDisplayHint(true)
                        // A stored time of 0L means the hint has never been shown. Only the first
                        // display time is recorded, and later displays leave it unchanged.
                        if (DeviceInfoSp.getMsgSoundAiHintTime(it.did) == 0L) {
                            DeviceInfoSp.setMsgSoundAiHintTime(
                                it.did,
                                System.currentTimeMillis()
                            )
                        }

                    } else {
                        detectionTagAdapter.setDisplayHint(false)
                    }
                } else {
                    detectionTagAdapter.setDisplayHint(false)
                }
            } else {
                detectionTagAdapter.setDisplayHint(false)
            }


            // Switching devices always resets to the All tab and hides the old list and hint until
            // the new summaries arrive.
            allTagClick = true
            binding.rvSummaryList.isGone = true
            binding.llSummaryHint.isGone = true
            tabType = TAB_POSITION_ALL
            switchNewsTabImageviewUI()
            startLoadSummaryEvent()
        }
    }

}
