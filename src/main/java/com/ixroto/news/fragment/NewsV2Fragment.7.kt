package com.ixroto.news.fragment

import android.view.View
import android.widget.LinearLayout
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.news.dialog.AiVideoPlaybackDialog
import java.util.Random
import kotlin.math.abs

class NewsV2Fragment : BaseFragment<NewsNewsV2FragmentBinding>() {

    var nowSelectDevice: DeviceInfo? = null

    private fun changeTagListUi(change: Boolean) {
        val p = binding.rvTagList.layoutParams as LinearLayout.LayoutParams
        // The tag list is 85dp tall when change is true and 48dp otherwise.
        p.height = Screen.dip2px(requireContext(), if (change) 85f else 48f)
        binding.rvTagList.layoutParams = p
    }


    private fun randomWelcomeText() {
        val d = Random()
        // The index is always one of 0..3, so getRandomWelComeText() must hold at least four
        // entries.
        val index = abs(d.nextInt()) % 4

        binding.tvWelcomePop.text = getRandomWelComeText()[index]
        binding.tvWelcomePop.visibility = View.VISIBLE
        // Hide the welcome tip again after six seconds
        binding.tvWelcomePop.postDelayed({ binding.tvWelcomePop.visibility = View.GONE }, 6000)
    }


    override fun onResume() {
        super.onResume()
        randomWelcomeText()

        // Expects nowSelectDevice to be set whenever jumpPause is true; a null device throws here.
        if (jumpPause) {
            jumpPause = false
            viewMode.getTagByDid(nowSelectDevice!!.did)
            tagsAdapter.resetTag()
            tagsAdapter.landscape2Portrait()
        }
        // pagePause is not cleared here, so this runs on every resume while it stays true.
        if (pagePause) {
            refreshPage()
            getMessageList()
            runOnUI {
                newsAdapter.clear()
                tagsAdapter.resetTag()
            }
        }

        if (isUpDateDevice) {
            isUpDateDevice = false

            isCurrDevExist(s = "isUpDateDevice")
        }
    }


    private var jumpPause: Boolean = false
    private var pagePause: Boolean = false
    private var isUpDateDevice: Boolean = false

    private fun dealAiAlarmAd(isShow: Boolean, tagShowName: String = "", etype: Int = 0) {
        // Hides every other ad and prompt block so that only this panel, or the refreshable list,
        // is visible. The list is hidden exactly while the AI panel is shown.
        binding.frAlarmOrder.visibility = View.GONE
        binding.llGoToAiAlarmLayout.visibility = View.GONE
        binding.rlRefreshLayout.visibility = if (isShow) View.GONE else View.VISIBLE

        binding.iAiAlarmLayout.root.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.iCloudAdLayout.root.visibility = View.GONE
        binding.iCloudOrderAdLayout.root.visibility = View.GONE
        binding.iBottomCloudOrderAdLayout.root.visibility = View.GONE
        binding.iAiAlarmAnalysisLayout.root.visibility = View.GONE
        binding.iTagAlarmOrderLayout.root.visibility = View.GONE
        binding.iSoundAiAlarmLayout.root.visibility = View.GONE
        binding.llNoMsg.visibility = View.GONE

        if (isShow) {
            var markTypeClike = "Gjbj38"
            var showType = "Gjbj37"
            // Each known etype has its own pair of tracking codes; any other etype keeps the
            // default pair. The click code goes to the web page and the click point, the show code
            // only to the show point.
            when (etype) {
                102 -> {
                    markTypeClike = "Gjbj34"
                    showType = "Gjbj33"
                }
                103 -> {
                    markTypeClike = "Gjbj36"
                    showType = "Gjbj35"
                }
                104 -> {
                    markTypeClike = "Gjbj32"
                    showType = "Gjbj31"
                }
            }
            if (isShow) dealAllSmartAlarmOrderHint(0)

            // dealAllSmartAlarmOrderHint(0) is the only step after the hide above that can make
            // the tag order prompt visible again. When it does, the AI panel is left without text,
            // click handlers or the show tracking point.
            if (binding.iTagAlarmOrderLayout.root.visibility == View.VISIBLE) return

            binding.iAiAlarmLayout.tvTitle.text = String.format(getString(R.string.upgrade_versatile_ai), tagShowName)
            binding.iAiAlarmLayout.tvContentOne.text = String.format(getString(R.string.ai_describe), tagShowName)
            binding.iAiAlarmLayout.tvContentTwo.text = String.format(getString(R.string.ai_notice), tagShowName)
            binding.iAiAlarmLayout.tvContentThree.text = String.format(getString(R.string.ai_events), tagShowName)
            binding.iAiAlarmLayout.ivVoide.setImageResource(viewMode.iconVideoType(etype))

            // Each call replaces the previous listener, so the dialog always plays the etype from
            // the latest call.
            binding.iAiAlarmLayout.ivVoide.setOnClickListener {
                val dialog = AiVideoPlaybackDialog(requireContext())
                dialog.etype = etype
                dialog.show()
            }

            binding.iAiAlarmLayout.btnNowTryIt.setOnClickListener {
                // Nothing happens on click unless a device is selected. The click is reported with
                // "2", while showing the panel is reported with "1".
                nowSelectDevice?.let {
                    WebViewUtil.gotoByAiAlarm(requireContext(), it.did, markTypeClike, it)
                    PointUtil.appPoint(nowSelectDevice, "", "A12", markTypeClike, "2")
                }
            }

            PointUtil.appPoint(nowSelectDevice, "", "A12", showType, "1")
        } else {
            binding.iAiAlarmLayout.root.visibility = View.GONE

        }
    }

    private fun dealSoundAiAlarmAd(isShow: Boolean, tagShowName: String = "", etype: Int = 0) {
        binding.frAlarmOrder.visibility = View.GONE
        binding.llGoToAiAlarmLayout.visibility = View.GONE
        binding.rlRefreshLayout.visibility = if (isShow) View.GONE else View.VISIBLE

        binding.iSoundAiAlarmLayout.root.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.iAiAlarmLayout.root.visibility = View.GONE
        binding.iCloudAdLayout.root.visibility = View.GONE
        binding.iCloudOrderAdLayout.root.visibility = View.GONE
        binding.iBottomCloudOrderAdLayout.root.visibility = View.GONE
        binding.iAiAlarmAnalysisLayout.root.visibility = View.GONE
        binding.iTagAlarmOrderLayout.root.visibility = View.GONE
        binding.llNoMsg.visibility = View.GONE

        if (isShow) {

            var markTypeClike = "Gjbj40"
            var showType = "Gjbj39"
            // Each known sound etype has its own pair of tracking codes; any other etype keeps the
            // default pair.
            when (etype) {
                114 -> {
                    markTypeClike = "Gjbj42"
                    showType = "Gjbj41"
                }
                115 -> {
                    markTypeClike = "Gjbj44"
                    showType = "Gjbj43"
                }
            }
            dealAllSmartAlarmOrderHint(0)

            // Stops before filling the panel if the tag order prompt was shown instead.
            if (binding.iTagAlarmOrderLayout.root.visibility == View.VISIBLE) return

            binding.iSoundAiAlarmLayout.tvTitle.text = String.format(getString(R.string.identify_no_open), tagShowName)
            binding.iSoundAiAlarmLayout.ivVoide.setImageResource(viewMode.iconVideoType(etype))

            binding.iSoundAiAlarmLayout.ivVoide.setOnClickListener {
                val dialog = AiVideoPlaybackDialog(requireContext())
                dialog.etype = etype
                dialog.show()
            }

            binding.iSoundAiAlarmLayout.btnNowTryIt.setOnClickListener {
                nowSelectDevice?.let {
                    WebViewUtil.gotoByAiAlarm(requireContext(), it.did, markTypeClike, it)
                    PointUtil.appPoint(nowSelectDevice, "", "A12", markTypeClike, "2")
                }
            }

            PointUtil.appPoint(nowSelectDevice, "", "A12", showType, "1")
        } else {
            binding.iSoundAiAlarmLayout.root.visibility = View.GONE
        }
    }


}
