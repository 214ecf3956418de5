/*
 * Feeds a RecyclerView with playback message rows kept in one mutable list. addData appends to
 * that list, while sorting, deletion and edit-mode switching change it in place. Each bind loads
 * the thumbnail through Glide and shows the playing state, the lock icon and, for ordinary rows,
 * the time; a nonzero adType marks an ad row. A row click either toggles selection and reports the
 * selected set to the EditStateListener, or goes to OnItemClick and moves the highlighted
 * position. addData must run before buildBottomAd and sorting, because it stores the DeviceInfo
 * and free-cloud flag they read; lastMessage and nextMessage walk the same list to find
 * neighbouring rows that have a video.
 */
package com.ixroto.base.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.base.R
import com.miterel.aisee.base.databinding.PlayBackNewsMsgListItemBinding
import com.miterel.aisee.res.R as ResR
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.extra.toHHMMSSSTR
import com.ixroto.base.extra.toHHMMTR
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils

class PlaybackNewsAdapter : RecyclerView.Adapter<PlaybackNewsAdapter.NewsViewHolder>() {
    /**
     * adType values stored on MessageDetail; the code treats CLOUD_TYPE_NONE_AD (0) as an ordinary
     * message and any other value as an ad row.
     */
    companion object {
        /**
         * 云存三图广告
         */
        const val CLOUD_TYPE_THREE_AD = 1

        /**
         * 云存三图AI广告
         */
        const val CLOUD_TYPE_THREE_AI_AD = 3

        /**
         * 云存底部广告图
         */
        const val CLOUD_TYPE_BOTTOM_AD = 2

        /**
         * 云存无广告
         */
        const val CLOUD_TYPE_NONE_AD = 0

        /**
         *  uid 2 匹配的4g消息三图广告  adType 4
         */
        const val CLOUD_4G_TYPE_THREE_AD = 4

        /**
         * uid 2 匹配的4g消息底部广告图  adType 5
         */
        const val CLOUD_4G_TYPE_BOTTOM_AD = 5
    }

    /**
     * Set in onAttachedToRecyclerView, so onCreateViewHolder and the span colour can only run
     * after the adapter is attached.
     */
    private lateinit var context: Context

    /**
     * Recomputed by each addData call from that batch alone; together with isHaveImgPath it picks
     * which event code an ad click reports, with video taking precedence over image.
     */
    private var isHaveVideoPath = false

    private var isHaveImgPath = false

    /**
     * Remembers a select-all so that rows loaded later by addData arrive already selected; leaving
     * edit mode resets it.
     */
    private var allSelect = false
    private var isEditState = false
    private var isLockMsg = false
    /**
     * Holds the ad removed from index 3 while editing, so that setIsEditState(false) can put it
     * back.
     */
    private var tempAdItem: MessageDetail? = null
    /**
     * Backing list that is shared with callers and changed in place; any outside change needs a
     * notify call to reach the screen.
     */
    val messageDetailList by lazy { ArrayList<MessageDetail>() }
    /**
     * Read from DeviceInfoSp in addData; buildBottomAd only adds the non-4G bottom ad when it is
     * true.
     */
    private var isFreeCloud: Boolean = false

    /**
     * 消息锁定状态
     */
    var msgLock: Boolean
        get() = isLockMsg
        set(value) {
            isLockMsg = value
            // Every row shows or hides its lock icon from isLockMsg, so the whole list is rebound.
            notifyDataSetChanged()
        }

    /**
     * 是否能编辑状态
     */
    fun setIsEditState(isEdit: Boolean) {
        isEditState = isEdit
        if (!isEditState) {
            // Leaving edit mode drops every selection, including the remembered select-all.
            allSelect = false
            messageDetailList.forEach { it.isSelect = false }
        }

        if (isEditState) {
            // Only the slot at index 3 is checked. An ad there is hidden while editing so it
            // cannot be selected, and a copy goes back into the same slot afterwards, or at the
            // end when fewer items remain.
            if (messageDetailList.size > 3) {
                if (messageDetailList[3].adType != 0) {
                    tempAdItem = messageDetailList[3]
                    messageDetailList.remove(tempAdItem)
                }
            }
        } else {
            if (tempAdItem != null) {
                // minOf keeps the index valid: if deletions left two rows, the ad goes back at
                // index 2, after the remaining rows.
                messageDetailList.add(minOf(3, messageDetailList.size), tempAdItem!!.copy())
                tempAdItem = null
            }
        }

        notifyDataSetChanged()
    }

    fun getIsEdit(): Boolean {
        return isEditState
    }


    /**
     * Appends one ad row at the end only when the list has at least 10 entries, the device
     * supports cloud and isHaveCloudStorage is exactly false, so a null value adds nothing. It
     * reads deviceInfo and isFreeCloud, so it must run after addData. It does not notify the
     * adapter, so the caller must refresh.
     */
    fun buildBottomAd() {
        if (messageDetailList.size >= 10 && deviceInfo?.isSupportCloud == true) {
            if (deviceInfo?.isHaveCloudStorage == false) {
                if (deviceInfo?.iS4g == true) { //4g
                    // The list has at least 10 entries here, so reading index 0 for the device id
                    // cannot go out of range.
                    if (DeviceTempCache.getNowAppLiveNewsCloudTwoAdShow(messageDetailList[0].did)) {
                        messageDetailList.add(
                            messageDetailList.size, MessageDetail(
                                "1",
                                "",
                                "",
                                1,
                                "",
                                9,
                                "",
                                "",
                                "",
                                "",
                                "",
                                0,
                                0f,
                                false,
                                "",
                                CLOUD_4G_TYPE_BOTTOM_AD,
                                false,
                                "",
                                ""
                            )
                        )
                    }
                } else { //WIFI
                    // When iS4g is false or null, the WIFI ad also needs the free-cloud state.
                    if (DeviceTempCache.getNowAppLiveNewsCloudTwoAdShow(messageDetailList[0].did) && isFreeCloud) {
                        messageDetailList.add(
                            messageDetailList.size, MessageDetail(
                                "1",
                                "",
                                "",
                                1,
                                "",
                                9,
                                "",
                                "",
                                "",
                                "",
                                "",
                                0,
                                0f,
                                false,
                                "",
                                CLOUD_TYPE_BOTTOM_AD,
                                false,
                                "",
                                ""
                            )
                        )
                    }
                }
            }
        }
    }


    /**
     * Stored by addData; the image split ratio, click reporting, buildBottomAd and
     * messageOrderByTime all read it.
     */
    private var deviceInfo: DeviceInfo? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        // Every row, ad or not, uses this one layout; onBindViewHolder hides parts of it per row.
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.play_back_news_msg_list_item, parent, false
        )
        return NewsViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return messageDetailList.size
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val messageDetail = messageDetailList[position]
        if (messageDetail.imgPath?.isNotEmpty() == true) {
            holder.binding.flMediaLayout.visibility = View.VISIBLE
            Glide.with(holder.binding.ivMessageImg).load(messageDetail.imgPath)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(18)))
                .placeholder(ResR.mipmap.ic_live_bg)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on with its normal failure handling on
                        // the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        val totalSplits = DeviceUtil.totalSplits(deviceInfo?.devType ?: "")
                        // The ratio is only adjusted for device types whose totalSplits is above
                        // 1; for other types the image keeps its default.
                        if (totalSplits > 1) {
                            holder.binding.ivMessageImg.setImageRatio(
                                DeviceUtil.showSplits(deviceInfo?.devType ?: ""),
                                totalSplits
                            )
                        }

                        // Returning false lets Glide still set the drawable on the ImageView after
                        // the ratio is adjusted.
                        return false
                    }
                }).into(holder.binding.ivMessageImg)
        } else {
            holder.binding.flMediaLayout.visibility = View.GONE
        }

        val stringList = messageDetail.tags.split("\n")

        // Only ordinary rows get a time text; ad rows hide the view at the end of this method, so
        // recycled text is never seen.
        if (messageDetail.adType == CLOUD_TYPE_NONE_AD) {
            val tm = messageDetail.msgTime
            holder.binding.tvTime.text = toHHMMSSSTR(tm.toLong())
        }

        holder.itemView.setOnClickListener {
            isFirst = false
            if (isEditState) {
                messageDetail.isSelect = !messageDetail.isSelect
                // The listener gets the whole current selection, not just the toggled row.
                editStateListener?.onSelect(messageDetailList.filter { it.isSelect }
                    .toMutableList())

            } else {
                onItemClick?.onItemClick(messageDetail)
                // Tapping the highlighted row clears the highlight to -1. Tapping another row
                // moves it: from 2 to 5 refreshes rows 2 and 5.
                if (selectedPosition == position) {
                    val previousSelectedPosition = selectedPosition
                    selectedPosition = -1
                    notifyItemChanged(previousSelectedPosition)
                } else {
                    val previousSelectedPosition = selectedPosition
                    selectedPosition = position
                    notifyItemChanged(previousSelectedPosition)
                    notifyItemChanged(selectedPosition)
                }
            }
        }
        if (messageDetail.isPlay) {
            holder.binding.ivBgLine.visibility = View.VISIBLE
            holder.binding.lavPlaying.visibility = View.VISIBLE
            holder.binding.lavPlaying.playAnimation()
            holder.binding.ivPlay.visibility = View.GONE

        } else {
            holder.binding.ivBgLine.visibility = View.GONE
            holder.binding.lavPlaying.visibility = View.GONE
            holder.binding.lavPlaying.cancelAnimation()
            holder.binding.ivPlay.visibility =
                if (messageDetail.videoUrl?.isEmpty() != false) View.GONE else View.VISIBLE
        }
        if (!isEditState) {
            // Outside edit mode, binding clears the flag, so selections never outlast editing.
            messageDetail.isSelect = false
        }

        holder.binding.ivMsgLock.visibility = if (isLockMsg) View.VISIBLE else View.GONE

        if (messageDetail.adType == CLOUD_TYPE_NONE_AD) {
            holder.binding.tvTime.visibility = View.VISIBLE
        } else {
            holder.binding.tvTime.visibility = View.GONE
        }

    }

    /**
     * Index of the highlighted row; it starts at 0 and -1 means none.
     */
    private var selectedPosition = 0
    private var isFirst = true

    /**
     * The binding is created from the inflated row the first time it is accessed.
     */
    inner class NewsViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding by lazy { PlayBackNewsMsgListItemBinding.bind(item) }

    }

    /**
     * Makes the whole text one clickable span. A click forwards adType to OnItemClick, and for
     * adType 3, 4 and 5 it also sends a PointUtil event; for 4 and 5 the event code depends on
     * whether the last addData batch had a video, then an image, then neither.
     */
    private fun buildSpannableString(
        text: String,
        clickText: String,
        adType: Int
    ): SpannableString {
        val mSS = SpannableString(text)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                onItemClick?.clickAd(adType)

                if (adType == 3) {
                    PointUtil.appPoint(deviceInfo, "a2", "A11", "Bj51", "2")
                }

                if (adType == 4) {
                    if (isHaveVideoPath) {
                        PointUtil.appPoint(deviceInfo, "a2", "A3", "L196", "2")
                    } else if (isHaveImgPath) {
                        PointUtil.appPoint(deviceInfo, "a2", "A3", "L209", "2")
                    } else {
                        PointUtil.appPoint(deviceInfo, "a2", "A3", "L216", "2")
                    }
                }

                if (adType == 5) {
                    if (isHaveVideoPath) {
                        PointUtil.appPoint(deviceInfo, "a2", "A3", "L198", "2")
                    } else if (isHaveImgPath) {
                        PointUtil.appPoint(deviceInfo, "a2", "A3", "L211", "2")
                    } else {
                        PointUtil.appPoint(deviceInfo, "a2", "A3", "L218", "2")
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.getColor(ResR.color.color_f95c2a)
                // Sets the text colour to the accent colour and linkColor to 0.
                ds.linkColor = 0
            }
        }
        mSS.setSpan(
            clickableSpan,
            0,
            mSS.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return mSS
    }


    /**
     * Maps a message event type to its icon; several codes share an icon, and 3 and any unlisted
     * code fall back to ic_msg_100.
     */
    private fun iconType(etype: Int): Int {
        return when (etype) {
            0 -> ResR.mipmap.ic_msg_9
            1 -> ResR.mipmap.ic_msg_9
            2 -> ResR.mipmap.ic_news_action
            4 -> ResR.mipmap.ic_news_action
            5 -> ResR.mipmap.ic_msg_5
            6 -> ResR.mipmap.ic_msg_6
            7 -> ResR.mipmap.ic_msg_15
            8 -> ResR.mipmap.ic_msg_8
            9 -> ResR.mipmap.ic_msg_9
            10 -> ResR.mipmap.ic_msg_10
            11 -> ResR.mipmap.ic_msg_11
            12 -> ResR.mipmap.ic_msg_12
            13 -> ResR.mipmap.ic_msg_13
            14 -> ResR.mipmap.ic_msg_11
            15 -> ResR.mipmap.ic_msg_15
            16 -> ResR.mipmap.ic_msg_16
            17 -> ResR.mipmap.ic_msg_17
            100 -> ResR.mipmap.ic_msg_100
            101 -> ResR.mipmap.ic_msg_101
            102 -> ResR.mipmap.ic_msg_13
            103 -> ResR.mipmap.ic_msg_103
            104 -> ResR.mipmap.ic_msg_104
            105 -> ResR.mipmap.ic_msg_105
            106 -> ResR.mipmap.ic_msg_106
            107 -> ResR.mipmap.ic_msg_16
            108 -> ResR.mipmap.ic_msg_108
            109 -> ResR.mipmap.ic_msg_109
            110 -> ResR.mipmap.ic_msg_15
            111 -> ResR.mipmap.ic_msg_111
            112 -> ResR.mipmap.ic_msg_112
            else -> ResR.mipmap.ic_msg_100
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }


    /**
     * 消息数据
     */

    fun addData(
        messageDetails: List<MessageDetail>,
        deviceInfo: DeviceInfo
    ) {
        // Keeps the device for the later calls that read deviceInfo and isFreeCloud.
        this.deviceInfo = deviceInfo
        isFreeCloud =
            DeviceInfoSp.getDeviceFreeCloudState(deviceInfo.did)
        // After a select-all, newly loaded pages come in already selected.
        if (allSelect) {
            messageDetails.forEach {
                it.isSelect = true
            }
        }

        isHaveVideoPath = false
        isHaveImgPath = false

        messageDetails.forEach {
            if (it.videoUrl?.isNotEmpty() == true) {
                isHaveVideoPath = true
            }
            if (it.imgPath?.isNotEmpty() == true) {
                isHaveImgPath = true
            }
        }

        messageDetailList.addAll(messageDetails)
        // Labels are cleared and rebuilt over the whole list, so they follow its current order,
        // which matters after messageOrderByTime.
        messageDetailList.forEach { it.hourTime = "" }


        var tm = ""
        // A non-ad row gets an hourTime only when its toHHMMTR label differs from the last label
        // assigned. For labels A, A, B the rows get A, empty, B; ad rows never get one.
        messageDetailList.forEach {
            if (it.adType == 0) {
                if (tm.isEmpty()){
                    it.hourTime = toHHMMTR(it.msgTime.toLong())
                    tm = it.hourTime
                } else {
                    if (tm != toHHMMTR(it.msgTime.toLong())) {
                        it.hourTime = toHHMMTR(it.msgTime.toLong())
                        tm = it.hourTime
                    }
                }
            }
        }

        notifyDataSetChanged()
    }


    fun clear() {
        messageDetailList.clear()
        notifyDataSetChanged()
    }

    private var onItemClick: OnItemClick? = null
    fun setOnItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    interface OnItemClick {
        fun clickAd(adType: Int)
        fun onItemClick(messageDetail: MessageDetail)
    }

    private var editStateListener: EditStateListener? = null
    fun setEditStateListener(editStateListener: EditStateListener) {
        this.editStateListener = editStateListener
    }

    interface EditStateListener {
        fun onSelect(selectList: List<MessageDetail>)
    }

    fun messagePlayState(position: Int, isPlay: Boolean) {
        // position must be a valid index of messageDetailList; ArrayList throws otherwise.
        messageDetailList[position].isPlay = isPlay
        notifyItemChanged(position)
    }


    fun getMessageDetailList_2(): List<MessageDetail> {
        // Returns the live backing list itself.
        return messageDetailList
    }

    /**
     * 全选
     */

    fun allSelect(all: Boolean = true) {
        // Does nothing outside edit mode. Passing false clears every selection and the remembered
        // select-all.
        if (isEditState) {
            allSelect = all
            messageDetailList.forEach { it.isSelect = all }
            editStateListener?.onSelect(messageDetailList.filter { it.isSelect }
                .toMutableList())
            notifyDataSetChanged()
        }
    }

    fun deleteMessageList(willDeleteMessageList: List<MessageDetail>) {
        // Removes every entry equal to one in the given list, duplicates included; the set makes
        // each lookup cheap.
        messageDetailList.removeAll(willDeleteMessageList.toSet())
        notifyDataSetChanged()
    }

    fun deleteMessageDetail(messageDetail: MessageDetail) {
        messageDetailList.remove(messageDetail)
        notifyDataSetChanged()
    }

    /**
     * 按 时间  或者 相似度
     * 排序
     */
    fun messageOrderByTime(isTime: Boolean) {
        val temp = ArrayList(messageDetailList)
        // The list is emptied first because addData appends. If addData has never run, deviceInfo
        // is null and the list stays empty.
        messageDetailList.clear()
        temp.forEach { it.hourTime = "" }
        val currentTimeMillis = System.currentTimeMillis()
        // Rows with an empty msgTime are dropped for good, since only sortList is added back.
        val sortList = temp.filter { it.msgTime.isNotEmpty()}.toMutableList()
        if (sortList.size > 1) {
            // 降序排列
            sortList.sortByDescending {
                // Both keys are compared as doubles, newest or highest score first.
                if (isTime) {
                    it.msgTime.toDouble()
                } else {
                    it.score.toDouble()
                }
            }
        }
        deviceInfo?.let { addData(sortList, it) }
    }

    /**
     * Finds the message by equality, then by id; if neither finds it, the argument comes back. It
     * then scans toward index 0 for the nearest earlier row with a non-empty videoUrl. Returning
     * the argument therefore means there is no earlier playable row; for a list of video, no
     * video, current, it returns index 0.
     */
    fun lastMessage(messageDetail: MessageDetail): MessageDetail {
        var i = messageDetailList.indexOf(messageDetail)
        if (i == -1) {
            val filter = messageDetailList.filter { it.id == messageDetail.id }
            if (filter.isEmpty()) {
                return messageDetail
            } else {
                i = messageDetailList.indexOf(filter[0])
                LogUtils.e("index:$i")
            }
        }
        if (i != 0) {
            for (i1 in i - 1 downTo 0) {
                val messageDetail1 = messageDetailList[i1]
                if (messageDetail1.videoUrl.length > 0) {
                    LogUtils.e("index:$i1")
                    return messageDetail1
                }
            }
        }
        return messageDetail
    }

    /**
     * Mirror of lastMessage that scans toward the end of the list for the next row with a
     * non-empty videoUrl, and returns the argument when there is none.
     */
    fun nextMessage(messageDetail: MessageDetail): MessageDetail {
        var i = messageDetailList.indexOf(messageDetail)
        if (i == -1) {
            val filter = messageDetailList.filter { it.id == messageDetail.id }
            if (filter.isEmpty()) {
                return messageDetail
            } else {
                i = messageDetailList.indexOf(filter[0])
            }
        }
        if (i != messageDetailList.lastIndex) {
            for (i1 in i + 1..messageDetailList.lastIndex) {
                val messageDetail1 = messageDetailList[i1]
                if (messageDetail1.videoUrl.length > 0) {
                    return messageDetail1
                }
            }
        }
        return messageDetail
    }
}
