package com.ixroto.news.fragment

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.splitTextToTwoViews
import com.ixroto.news.dialog.MsgGuideHintDialog
import com.sdk.debug.LogUtils

class NewsV2Fragment : BaseFragment<NewsNewsV2FragmentBinding>() {


    private var selectTagList: MutableList<Tag>? = null
    private var selectedDateStr: String? = null                                       // 当前选中的日期
    private var page = 1                                              // 第几页
    private var tabType = 0                                                  // 0 全部告警  1 图像告警  2 声音告警
    private var allTagClick = false
    var nowSelectDevice: DeviceInfo? = null                                                 //当前所选设备
    private val allTagList = arrayListOf<Tag>()                           // 本地异常所有标签
    private val imageTagList = arrayListOf<Tag>()                         // 图像异常所有标签
    private val soundTagList = arrayListOf<Tag>()                         // 声音异常所有标签

    private fun switchNewsTabImageviewUI() {
        when (tabType) {
            0 -> {
                detectionTagAdapter.setIsSelect(0)
                tagsAdapter.addData(allTagList)
                // nowSelectDevice must be non-null on tab 0, unlike tab 2 below.
                LogUtils.e("smartAlarmState = "+DeviceInfoSp.getSmartAlarmState(nowSelectDevice!!.did))
            }
            1 -> {
                detectionTagAdapter.setIsSelect(1)
                tagsAdapter.addData(imageTagList)
            }
            2 -> {
                detectionTagAdapter.setIsSelect(2)
                tagsAdapter.addData(soundTagList)
                detectionTagAdapter.setDisplayHint(false)
                // Stored per device id, so the sound hint is only marked once per device.
                nowSelectDevice?.let {
                    DeviceInfoSp.setMsgSoundAiHintShow(it.did, true)                        //保存首次显示声音检测切换UI提示
                }
            }
        }
    }

    private fun switchNewsTabData() {
        allTagClick = true
        selectTagList?.clear()
        // selectTagList stays null until the first tab switch. It is cleared before the null check
        // so an existing list is reused, and tab 0 leaves it empty.
        if (selectTagList == null) selectTagList = arrayListOf()
        when (tabType) {
            1 -> {
                imageTagList.forEach {
                    // Image tags with etype -1 are always skipped; the rest are kept only when
                    // tagType is 2 or etype is 7.
                    if (it.etype != -1) {
                        if (it.tagType == 2 || it.etype == 7) {
                            selectTagList?.add(it)
                        }
                    }
                }
            }
            2 -> {
                soundTagList.forEach {
                    if (it.tagType == 2) {
                        selectTagList?.add(it)
                    }
                }
            }
        }
        // Page and list are reset before fetching so results for the new tab replace the old ones
        // instead of being appended.
        page = 1
        newsAdapter.clear()
        tagsAdapter.setSelectAllMsgTagIcon()
        getMotionDetection(nowSelectDevice)
    }

    //点击刷新后开始计时看是否超时
    private fun startLoadingTime() {
        // A 5000 ms timeout that swaps back to the reload link even if the summary list has
        // arrived. Each call posts its own runnable, and none is removed here.
        binding.llLoadingSummaryHint.postDelayed({
            binding.tvLocad.visibility = View.GONE
            binding.tvReload.visibility = View.VISIBLE
            viewMode.cancelDotAnimation()
        }, 5000)
    }


    private fun initLoadSetSpannable(){
        val text = getString(R.string.load_fail_retry)
        val spannableString = SpannableString(text)
        // The span starts where the reload_loading text sits inside load_fail_retry; if that text
        // is not found, indexOf gives -1 and setSpan throws.
        spannableString.setSpan(object : ClickableSpan(){
            override fun onClick(widget: View) {
                binding.tvLocad.visibility = View.VISIBLE
                binding.tvReload.visibility = View.GONE
                viewMode.startDotAnimation { dots ->
                    binding.tvLocad.text = dots
                }
                nowSelectDevice?.let {
                    viewMode.getSummaryList(it.did,selectedDateStr)
                }
                startLoadingTime()
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // 设置链接的颜色
                ds.color = requireContext().getColor(R.color.color_1bc7cf)
                ds.linkColor = Color.TRANSPARENT
            }
        },text.indexOf(getString(R.string.reload_loading)),text.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvReload.text = spannableString
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        binding.tvReload.movementMethod = LinkMovementMethod.getInstance()
    }

    private var pointType = 0

    private fun showMsgPointHintDialog() {
        // The guide appears only while msgPointShowDialog is unset and the device supports AI
        // alarms. Both branches need nowSelectDevice to be non-null.
        if (DeviceInfoSp.msgPointShowDialog || !nowSelectDevice!!.isSupportAiAlarm()) {
            dealAdConfigList()
        } else {
            binding.iGuidePageBg.root.visibility = View.VISIBLE
            val tvAllTag = getString(R.string.search_content_describe)
            binding.iGuidePageBg.apply {
                val timeTag = getString(R.string.deadline_time)
                tvGuideTime.text = String.format(timeTag, "12:00")
                tvGuideTwoTga.text = String.format(getString(R.string.deadline_time), "12:00")
                //布局完成后将文本拆分到两个TextView
                tvGuideOne.post{
                    // nIndex must lie within 0..tvAllTag.length for both substrings. For "ab cd"
                    // split at 2, the views show "ab" and "cd".
                    val nIndex =  tvGuideOne.splitTextToTwoViews(tvAllTag)
                    tvGuideOne.text = tvAllTag.substring(0,nIndex).trimEnd()
                    tvGuideTwo.text = tvAllTag.substring(nIndex).trimStart()
                }
                tvGuideOneTag.post{
                    val nIndex =  tvGuideOneTag.splitTextToTwoViews(tvAllTag)
                    tvGuideOneTag.text = tvAllTag.substring(0,nIndex).trimEnd()
                    tvGuideTwoTga.text = tvAllTag.substring(nIndex).trimStart()
                }
            }
            switchGuideBgView(pointType)
            if(nowSelectDevice!!.isSupportAiAlarm()){
                showMsgGuideHintDialog()
            }
        }
    }

    private fun showMsgGuideHintDialog() {
        val dialog = MsgGuideHintDialog(requireContext(), pointType)
        // The guide is a chain of three dialogs for pointType 0, 1 and 2. Each "next" shows the
        // following step, and after step 2 the flag is persisted and the overlay hidden.
        dialog.setNextClickListener {
            dialog.dismiss()
            pointType++
            if (pointType < 3) {
                switchGuideBgView(pointType)
                showMsgGuideHintDialog()
            } else {
                DeviceInfoSp.msgPointShowDialog = true
                binding.iGuidePageBg.root.visibility = View.GONE
                summaryListAdapter.notifyDataSetChanged()
                switchNewsTabImageviewUI()
            }
        }
        // Not cancelable, so the user must step through every guide page for the flag to be saved.
        dialog.setCancelable(false)
        dialog.show()
    }


    //切换引导页显示
    private fun switchGuideBgView(type: Int) {
        binding.apply {
            when (type) {
                0 -> {
                    iGuidePageBg.llGuideHintOne.visibility = View.VISIBLE
                    iGuidePageBg.llGuideHintTwo.visibility = View.GONE
                    iGuidePageBg.llGuideHintThree.visibility = View.GONE
                    iGuidePageBg.tvAllDetection.isSelected = true
                    iGuidePageBg.tvImageDetection.isSelected = false
                    iGuidePageBg.tvSoundDetection.isSelected = false
                    iGuidePageBg.tvSoundAiHint.visibility = View.GONE
                    iGuidePageBg.vAllLine.visibility = View.VISIBLE
                    iGuidePageBg.vImageLine.visibility = View.GONE
                    // The sound underline is hidden by alpha rather than visibility, so it keeps
                    // its space in the layout. Types other than 0–2 leave all views unchanged.
                    iGuidePageBg.vSoundLine.alpha = 0f
                }
                1 -> {
                    iGuidePageBg.llGuideHintOne.visibility = View.GONE
                    iGuidePageBg.llGuideHintTwo.visibility = View.VISIBLE
                    iGuidePageBg.llGuideHintThree.visibility = View.GONE
                    iGuidePageBg.tvAllDetection.isSelected = false
                    iGuidePageBg.tvImageDetection.isSelected = true
                    iGuidePageBg.tvSoundDetection.isSelected = false
                    iGuidePageBg.tvSoundAiHint.visibility = View.VISIBLE
                    iGuidePageBg.vAllLine.visibility = View.GONE
                    iGuidePageBg.vImageLine.visibility = View.VISIBLE
                    iGuidePageBg.vSoundLine.alpha = 0f
                }
                2 -> {
                    iGuidePageBg.llGuideHintOne.visibility = View.GONE
                    iGuidePageBg.llGuideHintTwo.visibility = View.GONE
                    iGuidePageBg.llGuideHintThree.visibility = View.VISIBLE
                    iGuidePageBg.tvAllDetection.isSelected = false
                    iGuidePageBg.tvImageDetection.isSelected = false
                    iGuidePageBg.tvSoundDetection.isSelected = true
                    iGuidePageBg.tvSoundAiHint.visibility = View.GONE
                    iGuidePageBg.vAllLine.visibility = View.GONE
                    iGuidePageBg.vImageLine.visibility = View.GONE
                    iGuidePageBg.vSoundLine.alpha = 1f
                }
            }
        }
    }

    private var isSelectedDevice = false
    private fun isCurrDevExist(
        refresh: Boolean = true,
        tag: String = "",
        action: (Boolean) -> Unit = {}
    ) {
        viewMode.getNowAllDeviceList(false) {
            // Without a selected device this always reports false; otherwise the device is matched
            // by did in the fetched list.
            isSelectedDevice = if (nowSelectDevice == null) {
                false
            } else {
                val devices = it.filter { item ->
                    nowSelectDevice!!.did == item.did
                }
                devices.isNotEmpty()
            }
            LogUtils.e(
                "isCurrExist $tag $refresh isSelectedDevice:${isSelectedDevice} devName:${nowSelectDevice?.devName} size:${it.size}"
            )
            // The callback runs before the optional second list fetch, so it sees the result of
            // the first fetch only.
            action.invoke(isSelectedDevice)
            if (refresh) {
                viewMode.getNowAllDeviceList()
            }
        }
    }

    override fun isRegisterEvent(): Boolean = true

    companion object

}
