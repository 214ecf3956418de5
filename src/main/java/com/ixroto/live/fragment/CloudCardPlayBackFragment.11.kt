package com.ixroto.live.fragment

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.google.common.eventbus.Subscribe
import com.google.gson.Gson
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.event.Event
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.popup.PopupMenu
import com.sdk.debug.LogUtils
import java.util.Locale

class CloudCardPlayBackFragment : BaseFragment<LiveCloudCardPlayBackFragmentBinding>() {

    private var page: Int = 1

    private var nowSelectDayTime: String = ""

    private var messageJump: Boolean = false

    private var channelValue = 0

    var deviceInfo: DeviceInfo? = null

    private var currentMessageDetail: MessageDetail? = null

    private var isSelectMessage = false
    private var lastPlayIndex = 0

    private var online = false

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Leaving the screen always clears the message-jump flag, even without a device.
        if (isHidden) messageJump = false
        deviceInfo?.run {
            viewMode.getTagByDid(viewMode.deviceInfo.did)
            if (hidden) {
                binding.vvCloudPanel.pause()
                exitSearchMessage()
            } else {
                // A shared device with sharedAuth 1 gets the no-playback panel and nothing is
                // loaded.
                if (deviceInfo?.sharedAuth?.safeToInt() == 1) {
                    showNoAuthCheckPlayBack()
                } else {
                    // Paging restarts at 1 and the list is cleared, so the refetch does not append
                    // to old items.
                    page = 1
                    newsAdapter.clear()
                    getMessageList()

                    binding.tbPlaybackBar.visibility = View.VISIBLE
                    // A selected message drives playback itself, so the old stream is not resumed.
                    if (!isSelectMessage) binding.vvCloudPanel.resume()

                    if (online) {
                        getM3u8Play()
                        showTagAndMessage(true)
                    } else {
                        showTagAndMessage(false)
                    }

                    // indexOf gives -1 when no message is selected or it is not in the list.
                    lastPlayIndex = newsAdapter.messageDetailList_2.indexOf(currentMessageDetail)
                    tagsAdapter.resetTag()
                    tagsAdapter.landscape2Portrait()
                }
            }
        }
    }

    private fun showNoAuthCheckPlayBack() {
        binding.tvNoAuthCheckPlayback.visibility = View.VISIBLE
        binding.tbPlaybackBar.visibility = View.GONE
        binding.llSwitchAndTime.visibility = View.GONE
        binding.rvTagList.visibility = View.GONE
        binding.llKeyEnevt.visibility = View.GONE

        binding.rvMessageList.visibility = View.GONE
        binding.frErrorLayout.visibility = View.VISIBLE
        binding.llErrorLayout.visibility = View.GONE
        binding.llNoMsg.visibility = View.VISIBLE
        binding.tvNoMsg.text = getString(RES_R.string.no_support_playback)
        // The player is released because playback is not allowed here.
        binding.vvCloudPanel.release()
    }



    /**
     * 显示频道弹窗
     */
    private fun showChannelPopup(
        anchor: View, offsetY: Float = 0f,
        offsetX: Float = 0f,
        gravity: Int = Gravity.TOP
    ) {
        val popup = PopupMenu(requireContext())
        val coverList: MutableList<PopupMenu.Menu> =
            mutableListOf()

        val channelNum = DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType)
        for (i in 0 until channelNum) {
            val formatText = String.format(Locale.ENGLISH, getString(RES_R.string.channel), i + 1)
            // Labels are 1-based, while the selected flag compares the 0-based channel.
            coverList.add(PopupMenu.Menu(formatText, channelValue == i))
        }
        popup.apply {
            setOnItemListener(object : PopupMenu.OnItemListener {
                override fun onItem(position: Int, menu: PopupMenu.Menu) {
                    channelValue = position
                    // One-to-more devices always keep nowChannel at 0; the chosen channel is shown
                    // by moving the video view instead.
                    viewMode.nowChannel = if (DeviceUtil.isOneToMore(viewMode.deviceInfo.devType)) 0 else position
                    LogUtils.e("---ext ${javaClass.simpleName} showChannelPopup " + position + " nowChannel:" + viewMode.nowChannel + "\"")
                    oneToMoreChanelUI(position)
                    popup.dismiss()
                }
            })
            setBackGroup(if ((requireActivity() as FragmentActivity).isLandscape()) RES_R.mipmap.ic_hp_channel_bg else RES_R.mipmap.ic_popup_bg)
            popup.setMenuData(coverList)
            setOffsetY(Screen.dip2px(requireContext(), offsetY))
            setOffsetX(Screen.dip2px(requireContext(), offsetX))
            setPopupGravity(gravity or Gravity.CENTER)
            setBlurBackgroundEnable(false)
            setBackground(0)
            showPopupWindow(anchor)
        }
    }

    private fun oneToMoreChanelUI(channel: Int) {
        val vWidth: Int = Screen.getWindowSize(requireContext()).width
        // 0.5625 is 9/16, so in portrait the panel keeps a 16:9 shape from the window width.
        var vHeight: Int = (vWidth * 0.5625f).toInt()
        val channelNum = DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType)

        if ((requireActivity() as FragmentActivity).isLandscape()) {
            // In landscape the panel fills the full window height instead of the 16:9 height.
            vHeight = (Screen.getWindowSize(requireContext()).height * 1f).toInt()
        }

        val frlp = binding.flCloudPanel.layoutParams as RelativeLayout.LayoutParams
        frlp.width = Screen.getWindowSize(requireContext()).width
        frlp.height = vHeight
        val frlpHeight = frlp.height
        binding.flCloudPanel.layoutParams = frlp

        val fmlp = binding.flMenuPanel.layoutParams as FrameLayout.LayoutParams
        fmlp.width = frlp.width
        fmlp.height = frlp.height
        binding.flMenuPanel.layoutParams = fmlp

        // The video view stacks all channels vertically; shift it so the chosen channel is visible
        val vlp = binding.vvCloudPanel.layoutParams as FrameLayout.LayoutParams
        vlp.width = vWidth
        // The view is one panel tall per channel, e.g. 4 channels × 607 = 2428 px, so every
        // channel has its own slot.
        vlp.height = frlpHeight * channelNum
        vlp.topMargin = 0
        vlp.bottomMargin = 0
        // Shifts the stacked video up by whole panels: a 1080 px wide window gives vHeight 607
        // (1080 × 0.5625), so channel 2 gets a top margin of -1214.
        vlp.topMargin = -(vHeight * channel)
        binding.vvCloudPanel.layoutParams = vlp
        LogUtils.e("---ext oneToMoreChanelUI currChanel $channel maxChannel $channelNum "+ vlp.topMargin)
    }

    //设置回播当前时间
    fun setCurrentMessageDetail(messageDetail: String?, nowSelectDay: String?) {
        LogUtils.e("setCurrentMessageDetail")
        // Nothing is stored or shown unless the fragment is attached, because the binding is used
        // below.
        if (isAdded) {
            if (null != messageDetail) {
                currentMessageDetail =
                    Gson().fromJson(messageDetail, MessageDetail::class.java)
                isSelectMessage = true
            }

            // The first 10 characters are the day that was stored before " 00:00:00"; the
            // isNotEmpty check keeps subSequence from running on the empty initial value.
            if (nowSelectDayTime.isNotEmpty() && nowSelectDay != nowSelectDayTime.subSequence(
                    0,
                    10
                )
            ) {
                if (null != nowSelectDay) {
                    nowSelectDayTime = "$nowSelectDay 00:00:00"
                    binding.tvCalendar.text = nowSelectDay
                }
                // A different day reloads the stream; the same day reuses the current player
                // below.
                getM3u8Play(false)
            } else {
                if (null != nowSelectDay) {
                    nowSelectDayTime = "$nowSelectDay 00:00:00"
                    binding.tvCalendar.text = nowSelectDay
                }
                // Play state 5 starts playback again and state 4 resumes; any other state is left
                // alone.
                if (binding.vvCloudPanel.currentPlayState == 5) {
                    playM3u8()
                } else if (binding.vvCloudPanel.currentPlayState == 4) {
                    binding.vvCloudPanel.resume()
                }
            }
        }
    }

    fun setCurrentMessageDetail(messageDetail: MessageDetail?, selectTime: String, messageJump: Boolean) {
        if (nowSelectDayTime.isNotEmpty() && selectTime != nowSelectDayTime.subSequence(0, 10)) {
            nowSelectDayTime = "$selectTime 00:00:00"
            binding.tvCalendar.text = selectTime
            getM3u8Play(false)
            messageDetail?.run {
                currentMessageDetail = messageDetail
                isSelectMessage = true
            }
        } else {
            nowSelectDayTime = "$selectTime 00:00:00"
            // messageJump is only taken on the same-day branch.
            this.messageJump = messageJump
            messageDetail?.run {
                currentMessageDetail = messageDetail
                isSelectMessage = true
            }
            if (isAdded) {
                binding.tvCalendar.text = selectTime
                if (binding.vvCloudPanel.currentPlayState == 5) {
                    playM3u8()
                } else if (binding.vvCloudPanel.currentPlayState == 4) {
                    binding.vvCloudPanel.resume()
                }
            }
        }
    }


    @Subscribe
    fun onSetPlayBackMessageDetail(event: Event.SetPlayBackMessageDetail) {
        // Events for other devices are ignored.
        if (event.did == viewMode.deviceInfo.did) {
            setCurrentMessageDetail(event.messageDetail, event.nowSelectDay)
        }
    }


}
