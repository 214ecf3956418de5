/*
 * Shows a device's message list in a RecyclerView and mixes promotional rows into it, each a
 * MessageDetail whose adType is nonzero, at fixed positions chosen from the device's cloud-storage
 * and AI-alarm state. addData is the entry point: it inserts first-page ads into the incoming
 * batch, appends the batch to messageDetailList, recomputes the hour labels and rebinds
 * everything. messageOrderByTime strips the ads, re-sorts and runs addData again, while
 * setIsEditState takes the ad at index 3 out during editing and puts it back afterwards.
 * onBindViewHolder draws each row from messageDetailList plus the shared flags (edit state, lock,
 * play state, media flags). It sends taps to OnItemClick, selections to EditStateListener and view
 * or click events to PointUtil.appPoint. onAttachedToRecyclerView must run before any view is
 * inflated or bound, because it supplies the context.
 */
package com.ixroto.base.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.miterel.aisee.base.databinding.NewsNewMsgListItemBinding
import com.miterel.aisee.res.R
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.extra.toHHMMSSSTR
import com.ixroto.base.extra.toHHMMTR
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.sdk.debug.LogUtils

/**
 * Every row, real message or ad, uses the same holder and layout, so the list index is the only
 * link between data and view.
 */
class NewsAdapter : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {
    /**
     * Values for MessageDetail.adType. 0 marks a real message, and each nonzero value below
     * selects its own branch in onBindViewHolder and its own click report in buildSpannableString.
     */
    companion object {
        //无广告
        const val CLOUD_TYPE_NONE_AD = 0

        //三个广告
        const val CLOUD_TYPE_THREE_AD = 1

        //最后一个广告
        const val CLOUD_TYPE_BOTTOM_AD = 2

        //三个AI排序广告
        const val CLOUD_TYPE_THREE_AI_AD = 3

        //4G云存三个广告
        const val CLOUD_4G_TYPE_THREE_AD = 4

        //4G云存最后一个广告
        const val CLOUD_4G_TYPE_BOTTOM_AD = 5

        //AI两个广告，分别是AI置顶、AI部分支持
        const val CLOUD_TYPE_TWO_AI_AD = 6

        //没激活AI置顶5个后广告
        const val NOT_ACTIVATED_FIVE_AI_AD = 7

        //没激活AI底部广告
        const val NOT_ACTIVATED_BOTTOM_AI_AD = 8

        //未升级声音AI的广告
        const val NOT_UPGRADE_SOUND_AI_AD = 9

        //激活云存
        const val CLOUD_AI_TYPE_AD = 14
    }

    /**
     * Index of the last row tapped outside edit mode. It starts at 0, and tapping that same row
     * again refreshes it and sets this to -1. Any other tap refreshes both the old and the new
     * row.
     */
    private var selectedPosition = 0

    /**
     * While true, row taps toggle selection instead of opening the message, date labels are hidden
     * and checkboxes shown, and addData skips most first-page ads.
     */
    private var isEditState = false

    /**
     * Remembered so that batches appended by addData while everything is selected arrive already
     * selected. setIsEditState(false) clears it.
     */
    private var allSelect = false


    /**
     * Device from the latest addData call. buildBottomAd, messageOrderByTime, the image ratio and
     * every analytics event read it. It stays null until the first addData.
     */
    private var deviceInfo: DeviceInfo? = null

    //第二个广告类型：AI置顶的广告
    private var twoAdType = 0

    /**
     * Receives a fresh list of every selected row after each toggle or select-all.
     */
    private var editStateListener: EditStateListener? = null

    /**
     * Ad row taken from index 3 when edit mode starts, held here until edit mode ends.
     */
    private var tempAdItem: MessageDetail? = null

    //消息锁定
    private var isLockMsg = false

    /**
     * Backing list holding real messages and ad rows together, so list index equals adapter
     * position. It is public and mutable, so a caller that changes it directly must also notify
     * the adapter.
     */
    val messageDetailList: ArrayList<MessageDetail> by lazy {
        ArrayList<MessageDetail>()
    }

    /**
     * Assigned only true in this code, whenever one of the three AI upgrade rows is bound.
     */
    private var isHookDisplay = false

    /**
     * Read-only view of isHookDisplay for callers.
     */
    val isAiAlarmHookDisplay: Boolean
        get() {
            return isHookDisplay
        }

    /**
     * Taken from the RecyclerView on attach. Inflating or binding before attach would throw
     * UninitializedPropertyAccessException, since it is lateinit.
     */
    private lateinit var context: Context

    /**
     * Set through setOnItemClick. Every call site uses ?. so a missing listener only drops the
     * callback.
     */
    private var onItemClick: OnItemClick? = null
    /**
     * These two flags describe only the batch most recently passed to addData, not the whole list.
     * Bound ads and span clicks use them to choose wording and event ids, with video taking
     * precedence over image.
     */
    private var isHaveVideoPath = false
    private var isHaveImgPath = false


    private var isFirst = true
    /**
     * Read per device from DeviceInfoSp on each addData. It gates the non-4G top ad and the non-4G
     * bottom ad.
     */
    private var isFreeCloud = false
    /**
     * Context is captured here because onCreateViewHolder and the bind code inflate and resolve
     * strings and colors through it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    /**
     * Clearing this makes the inline AI lock strip at position 1 disappear until addData sets it
     * again.
     */
    fun refreshAdType() {
        twoAdType = 0
    }

    /**
     * getItemViewType is not overridden, so ad rows and message rows share this layout.
     * onBindViewHolder must therefore set the visibility of each view it uses on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view =
            LayoutInflater.from(context).inflate(com.miterel.aisee.base.R.layout.news_new_msg_list_item, parent, false)
        return NewsViewHolder(view)
    }

    /**
     * Setting the lock rebinds every row so that the lock icon appears or disappears everywhere at
     * once.
     */
    var msgLock: Boolean
        get() = isLockMsg
        @SuppressLint("NotifyDataSetChanged")
        set(isLock) {
            isLockMsg = isLock
            notifyDataSetChanged()
        }

    /**
     * Appends one page. Ads go into the caller's messageDetails list before it is appended, and
     * only while messageDetailList is still empty, so an index inside the batch is also the final
     * adapter position and later pages get no inline ads. The caller's list is modified in place.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addData(messageDetails: MutableList<MessageDetail>, deviceInfo: DeviceInfo) {
        // On the first call deviceInfo is null and this is skipped. Later, switching to another
        // did, or a device with a sound smart alarm, clears the AI lock strip type.
        if (this.deviceInfo != null) {
            if (this.deviceInfo!!.did != deviceInfo.did || deviceInfo.isHaveSoundSmartAlarm()) {
                refreshAdType()
            }
        }
        this.deviceInfo = deviceInfo
        isFreeCloud = DeviceInfoSp.getDeviceFreeCloudState(deviceInfo.did)
        // Keeps select-all in effect for pages loaded while it is on.
        if (allSelect) for (data in messageDetails) {
            data.isSelect = true
        }

        // Reset on each batch, so an earlier page with videos does not affect the flags computed
        // for this one.
        isHaveVideoPath = false
        isHaveImgPath = false
        for (it in messageDetails) {
            if (!it.videoUrl.isNullOrEmpty()) {
                isHaveVideoPath = true
            }
            if (!it.imgPath.isNullOrEmpty()) {
                isHaveImgPath = true
            }
        }
        //广告
        var isAdd = false
        // Cloud ads apply when the device supports cloud but has no cloud storage. The 4G and
        // non-4G top ads both require no smart alarm, and the AI activation ad requires one, so at
        // most one of the three is inserted.
        if (deviceInfo.isSupportCloud() && !deviceInfo.isHaveCloudStorage()) {
            //4G，无权限添加
            if (deviceInfo.iS4g) {
                //添加广告位
                if (messageDetailList.isEmpty() && messageDetails.isNotEmpty() && !deviceInfo.isHaveSmartAlarm() && !isEditState && DeviceTempCache.getNowAppLiveNewsCloudOneAdShow(
                        messageDetails[0].did
                    )
                ) {
                    // add(3, …) on a list shorter than 3 would throw IndexOutOfBoundsException.
                    // For a 10-message batch the ad becomes the 4th row and the page has 11 rows.
                    if (messageDetails.size >= 3) {
                        messageDetails.add(
                            3,
                            MessageDetail(
                                "1",
                                "",
                                "",
                                0,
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
                                CLOUD_4G_TYPE_THREE_AD,
                                false,
                                "",
                                ""
                            )
                        )
                    }
                    // This is set even when the batch had fewer than 3 messages and nothing was
                    // inserted. That still blocks the AI branches below for this page.
                    isAdd = true
                }
            } else {
                //非4G,有权限添加
                if (isFreeCloud && messageDetailList.isEmpty() && messageDetails.isNotEmpty() && !deviceInfo.isHaveSmartAlarm() && !isEditState && DeviceTempCache.getNowAppLiveNewsCloudOneAdShow(
                        messageDetails[0].did
                    )
                ) {
                    // Unlike the 4G case, isAdd is only set when a row was actually inserted. A
                    // short batch can still fall through to the AI branches.
                    if (messageDetails.size >= 3) {
                        messageDetails.add(
                            3,
                            MessageDetail(
                                "1",
                                "",
                                "",
                                0,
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
                                CLOUD_TYPE_THREE_AD,
                                false,
                                "",
                                ""
                            )
                        )
                        isAdd = true
                    }
                }
            }
            //AI 激活广告
            if (deviceInfo.isHaveSmartAlarm() && messageDetailList.isEmpty() && messageDetails.isNotEmpty() && DeviceTempCache.getNowAppLiveNewsCloudOneAdShow(
                    messageDetails[0].did
                )
            ) {
                // Needs 5 messages because the ad goes in at index 4, so a 5-message batch becomes
                // 6 rows with the ad 5th.
                if (messageDetails.size >= 5) {
                    messageDetails.add(
                        4,
                        MessageDetail(
                            "1",
                            "",
                            "",
                            0,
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
                            CLOUD_AI_TYPE_AD,
                            false,
                            "",
                            ""
                        )
                    )
                    isAdd = true
                }
            }
        }
        // Runs only when no cloud ad claimed this page. The two branches below are exclusive,
        // because one requires a smart alarm and the other forbids it.
        if (!isAdd) {
            //只支持AI，就添加置顶广告
            if (deviceInfo.isSupportAiAlarm() && !deviceInfo.isHaveSmartAlarm()
                && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(deviceInfo.did) && !isEditState
            ) {
                // First page only. Any nonempty page turns on the lock strip at position 1, but
                // the index-4 ad needs at least 5 messages. With 3 messages the strip shows and no
                // inline ad is added.
                if (messageDetailList.isEmpty()) {
                    if (messageDetails.size >= 1) {
                        twoAdType = CLOUD_TYPE_TWO_AI_AD
                    }
                    if (messageDetails.size >= 5) {
                        messageDetails.add(
                            4,
                            MessageDetail(
                                "1",
                                "",
                                "",
                                2,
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
                                NOT_ACTIVATED_FIVE_AI_AD,
                                false,
                                "",
                                ""
                            )
                        )
                    }
                }
            }

            //激活了AI，未升级
            if (deviceInfo.isSupportAiAlarm() && deviceInfo.isHaveSmartAlarm() &&
                DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(deviceInfo.did) && !isEditState &&
                !deviceInfo.isHaveSoundSmartAlarm() && messageDetailList.isEmpty()
            ) {
                // Device has the smart alarm but no sound alarm. It gets its upgrade ad at index 4
                // under the same 5-message minimum.
                if (messageDetails.size >= 5) {
                    messageDetails.add(
                        4,
                        MessageDetail(
                            "1",
                            "",
                            "",
                            2,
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
                            NOT_UPGRADE_SOUND_AI_AD,
                            false,
                            "",
                            ""
                        )
                    )
                }
            }

        }
        // The batch, ads included, is now appended after existing rows.
        messageDetailList.addAll(messageDetails)

        // Hour labels are rebuilt for the whole list, not just the new batch, because a new page
        // can continue the last label of the previous one.
        messageDetailList.forEach {
            it.hourTime = ""
        }
        // m is the last label emitted. A real message shows a label only when its formatted
        // msgTime differs from m. Formatted values A, A, B give labels on the first and third
        // messages. Ad rows are skipped and keep "", and a real message with a non-numeric msgTime
        // would throw NumberFormatException.
        var m = ""
        messageDetailList.forEach {
            if (it.adType == 0) {
                if (m.isEmpty()) {
                    m = it.msgTime.toLong().toHHMMTR()
                    it.hourTime = m
                } else {
                    if (m != it.msgTime.toLong().toHHMMTR()) {
                        m = it.msgTime.toLong().toHHMMTR()
                        it.hourTime = m
                    }
                }
            }

        }

        // The ad insertions and label changes can touch any row, so the whole list is rebound.
        notifyDataSetChanged()
    }


    /**
     * Appends one trailing ad once the list has at least 10 rows. It does not notify the adapter,
     * so the caller must refresh the list afterward.
     */
    fun buildBottomAd() {
        //底部广告
        if (messageDetailList.size >= 10 && deviceInfo != null) {
            // Same cloud test as addData. The else-if AI branch below adds its bottom ad without
            // consulting any DeviceTempCache dismiss flag.
            if (deviceInfo!!.isSupportCloud() && !deviceInfo!!.isHaveCloudStorage() && !deviceInfo!!.isHaveSmartAlarm()) {
                if (deviceInfo!!.iS4g) {
                    // The dismiss flag is keyed by the did of row 0, the same key the close button
                    // clears.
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
                } else {
                    if (DeviceTempCache.getNowAppLiveNewsCloudTwoAdShow(messageDetailList[0].did)
                        && isFreeCloud
                    ) {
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
            } else if (deviceInfo!!.isSupportAiAlarm() && !deviceInfo!!.isHaveSmartAlarm()) {
                //AI置顶也有底部广告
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
                        NOT_ACTIVATED_BOTTOM_AI_AD,
                        false,
                        "",
                        ""
                    )
                )
            }
        }
    }


    /**
     * Counts ad rows too, since they live in the same list.
     */
    override fun getItemCount() = messageDetailList.size

    /**
     * Holders are recycled across message and ad rows, so each branch below sets the visibility of
     * the views it uses rather than relying on a previous bind.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {

        val data = messageDetailList[position]

        // Rows without an image path hide the whole media frame, so no Glide request is made for
        // them.
        if (data.imgPath.isNullOrEmpty()){
            holder.binding.flMediaLayout.visibility=View.GONE
        }else{
            holder.binding.flMediaLayout.visibility=View.VISIBLE
            // Corners are rounded by 18 px. Both listener methods return false, so Glide still
            // puts the drawable into the view itself.
            Glide.with(holder.binding.ivMessageImg).load(data.imgPath)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(18))).placeholder(R.mipmap.ic_live_bg)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // An empty devType is used when no device is known. The ratio is changed
                        // only when the device reports more than one split.
                        val devType = deviceInfo?.devType ?: ""
                        if (DeviceUtil.totalSplits(devType) > 1) {
                            holder.binding.ivMessageImg.setImageRatio(
                                DeviceUtil.showSplits(
                                    devType
                                ),
                                DeviceUtil.totalSplits(
                                    devType
                                )
                            )
                        }
                        return false
                    }

                }).into(holder.binding.ivMessageImg)
        }

        // The icon follows etype through iconType. Some ad branches below replace it with their
        // own icon.
        holder.binding.ivIcon.setImageResource(iconType(data.etype))

        holder.binding.tvTitle.apply {
            // Caps the title at 160 dp, converted to pixels for this screen, and at two lines
            // ending in an ellipsis.
            maxWidth = Screen.dip2px(context, 160f)
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }

        //tvTitle描述，tvAction动作
        if (!data.description.isNullOrEmpty()) {
            // A description takes precedence over tags and hides the action line.
            holder.binding.tvTitle.text = data.description
            holder.binding.tvAction.visibility = View.GONE
            holder.binding.llAiLock.visibility = View.GONE
        } else {
            // split always returns at least one element, so tags[0] is safe even for empty tags.
            // "Motion\nPerson" gives title Motion and action Person, and any third part is
            // ignored.
            val tags = data.tags.split("\n")
            if (tags.size > 1) {
                holder.binding.tvTitle.text = tags[0]
                holder.binding.tvAction.text = tags[1]
                holder.binding.tvAction.visibility = View.VISIBLE
            } else {
                holder.binding.tvTitle.text = tags[0]
                holder.binding.tvAction.visibility = View.GONE
            }

        }
        // Only real messages get a time. Every ad branch below hides tvTime instead.
        if (data.adType == 0) {
            //非广告消息显示时间
            holder.binding.tvTime.text = data.msgTime.toLong().toHHMMSSSTR()
        }
        // The date is set here and set again in the edit-state block below, which hides it during
        // editing.
        if (data.hourTime.isEmpty()) {
            holder.binding.tvDate.visibility = View.GONE
        } else {
            holder.binding.tvDate.text = data.hourTime
            holder.binding.tvDate.visibility = View.VISIBLE
        }

        holder.itemView.isClickable = true
        holder.itemView.isFocusable = true
        // The listener captures this bind's data and position. A later rebind replaces it, which
        // keeps the captured position current.
        holder.itemView.setOnClickListener {
            isFirst = false
            if (isEditState) {

                // Flips the row's own flag and updates the checkbox directly, then reports the
                // whole selected set, not the single change.
                data.isSelect = !data.isSelect
                holder.binding.ivSelectState.isChecked = data.isSelect
                editStateListener?.onSelect(messageDetailList.filter { it.isSelect }.toMutableList())
            } else {
                onItemClick?.onItemClick(data)
                // Tapping the already selected row refreshes it and leaves no row selected.
                if (selectedPosition == position) {
                    notifyItemChanged(selectedPosition)
                    selectedPosition = -1
                    return@setOnClickListener
                }
                // Both the previous and the new row are refreshed so that each rebinds with the
                // changed selection.
                val oldPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(oldPosition)
                notifyItemChanged(selectedPosition)
            }
        }

        holder.binding.ivSelectState.isClickable = true
        // The checkbox has an effect only in edit mode. Outside edit mode it is hidden anyway.
        holder.binding.ivSelectState.setOnClickListener {
            if (isEditState) {
                data.isSelect = !data.isSelect
                holder.binding.ivSelectState.isChecked = data.isSelect
                editStateListener?.onSelect(messageDetailList.filter { it.isSelect }.toMutableList())
            }
        }

        // A playing row gets the accent text colors.
        updateTextColors(holder, data.isPlay)

        // While playing, the animation runs and the play icon is hidden. Otherwise the animation
        // is cancelled and the play icon shows only for rows with a video.
        if (data.isPlay) {
            holder.binding.ivBgLine.visibility = View.VISIBLE

            holder.binding.lavPlaying.visibility = View.VISIBLE
            holder.binding.lavPlaying.playAnimation()
            holder.binding.ivPlay.visibility = View.GONE
        } else {
            holder.binding.ivBgLine.visibility = View.GONE

            holder.binding.lavPlaying.visibility = View.GONE
            holder.binding.lavPlaying.cancelAnimation()
            holder.binding.ivPlay.visibility =
                if (data.videoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Outside edit mode each bind clears isSelect, so selections never survive leaving edit
        // mode, even for rows that were not on screen.
        if (isEditState) {
            holder.binding.tvDate.visibility = View.GONE
            holder.binding.ivSelectState.visibility = View.VISIBLE
            holder.binding.ivSelectState.isChecked = data.isSelect
        } else {
            if (data.hourTime.isEmpty()) {
                holder.binding.tvDate.visibility = View.GONE
            } else {
                holder.binding.tvDate.text = data.hourTime
                holder.binding.tvDate.visibility = View.VISIBLE

            }
            holder.binding.ivSelectState.visibility = View.GONE
            data.isSelect = false
        }
        //消息锁定
        holder.binding.ivMsgLock.visibility = if (isLockMsg) View.VISIBLE else View.GONE
        // The AI lock strip shows only on adapter position 1 while twoAdType is set, whatever that
        // row holds. The lock icon forwards its tap to the text's click handler.
        if (position == 1 && twoAdType == CLOUD_TYPE_TWO_AI_AD) {
            holder.binding.llAiLock.visibility = View.VISIBLE
            holder.binding.tvAiLook.setOnClickListener {
                onItemClick?.clickAd(CLOUD_TYPE_TWO_AI_AD)
                PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj8", "2")
            }
            holder.binding.ivAiLock.setOnClickListener {
                holder.binding.tvAiLook.callOnClick()
            }
            // Reported each time position 1 is bound, so scrolling it back into view reports
            // again.
            PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj7", "1")
        } else {
            holder.binding.llAiLock.visibility = View.GONE
        }
        // Real message: every ad-only view is hidden and the title and time are restored, undoing
        // whatever an ad bind left on this holder.
        if (data.adType == 0) {
            holder.binding.tvAdText.visibility = View.GONE
            holder.binding.tvGoBuyCloud.visibility = View.GONE
            holder.binding.tvAiAdText.visibility = View.GONE
            holder.binding.tvTitle.visibility = View.VISIBLE
            holder.binding.tvTime.visibility = View.VISIBLE
            holder.binding.ivClose.visibility = View.GONE

        } else if (data.adType == CLOUD_TYPE_THREE_AD) {

            // Top cloud ad placed at index 3 by addData, with a buy button and a close button.
            holder.binding.tvAiAdText.visibility = View.GONE
            holder.binding.tvAdText.visibility = View.VISIBLE
            holder.binding.tvAdText.setText(R.string.now_you_check_free_msg_buy_cloud_can_check_30day)
            holder.binding.tvAdText.setTextColor(context.getColor(R.color.color_333333))
            holder.binding.tvGoBuyCloud.setBackgroundResource(R.drawable.shape_1bc7cf_20)
            holder.binding.tvGoBuyCloud.visibility = View.VISIBLE
            holder.binding.tvGoBuyCloud.text = context.getString(R.string.now_shop_lte)

            holder.binding.tvTitle.visibility = View.GONE
            holder.binding.tvTime.visibility = View.GONE
            holder.binding.ivClose.visibility = View.VISIBLE
            holder.binding.ivClose.setOnClickListener {
                DeviceTempCache.setNowAppLiveNewsCloudOneAdShow(
                    messageDetailList[0].did,
                    false
                )
                // Removes index 3, which is where addData and setIsEditState put this ad. The
                // cleared flag stops later first pages for this did from adding it again.
                messageDetailList.removeAt(3)
                notifyDataSetChanged()
            }
            holder.binding.tvGoBuyCloud.setOnClickListener {
                onItemClick?.clickAd(CLOUD_TYPE_THREE_AD)
                PointUtil.appPoint(
                    deviceInfo,
                    "a2",
                    "A3",
                    "message_list_g1_click",
                    "2"
                )
            }
            // Reported on every bind of this row.
            PointUtil.appPoint(
                deviceInfo,
                "a2",
                "A3",
                "message_list_g1_view",
                "1"
            )
        } else if (data.adType == CLOUD_TYPE_BOTTOM_AD) {
            //底部广告
            holder.binding.tvAiAdText.visibility = View.GONE
            // Bottom cloud ad: same layout as the top one, with different text, colors and button
            // background.
            holder.binding.tvAdText.visibility = View.VISIBLE
            holder.binding.tvAdText.setText(R.string.now_you_check_free_msg_buy_cloud_can_check_30day2)
            holder.binding.tvAdText.setTextColor(context.getColor(R.color.color_614001))
            holder.binding.tvGoBuyCloud.setBackgroundResource(R.drawable.shape_gradient_dfad6d_ffcf91_20)
            holder.binding.tvGoBuyCloud.visibility = View.VISIBLE
            holder.binding.tvGoBuyCloud.text = context.getString(R.string.now_shop_lte)
            holder.binding.tvTitle.visibility = View.GONE
            holder.binding.tvTime.visibility = View.GONE
            holder.binding.ivClose.visibility = View.VISIBLE
            holder.binding.ivClose.setOnClickListener {
                DeviceTempCache.setNowAppLiveNewsCloudTwoAdShow(
                    messageDetailList[0].did,
                    false
                )
                // The bottom ad is always appended last, so closing it removes the last row.
                messageDetailList.removeAt(messageDetailList.lastIndex)
                notifyDataSetChanged()
            }
            holder.binding.tvGoBuyCloud.setOnClickListener {
                onItemClick?.clickAd(CLOUD_TYPE_BOTTOM_AD)
                PointUtil.appPoint(
                    deviceInfo,
                    "a2",
                    "A3",
                    "message_list_g2_click",
                    "2"
                )
            }
            PointUtil.appPoint(
                deviceInfo,
                "a2",
                "A3",
                "message_list_g2_view",
                "1"
            )

        } else if (data.adType == CLOUD_TYPE_THREE_AI_AD) {

            // The text carries its own clickable link, built by buildSpannableString.
            // LinkMovementMethod is required for the span to receive taps.
            holder.binding.tvAiAdText.visibility = View.VISIBLE
            holder.binding.tvAdText.visibility = View.GONE
            holder.binding.tvGoBuyCloud.visibility = View.GONE
            holder.binding.tvTitle.visibility = View.GONE
            holder.binding.tvTime.visibility = View.GONE
            holder.binding.tvAiAdText.setTextColor(context.getColor(R.color.color_333333))
            val cloudNoContent = context.getString(R.string.more_msg_no_accurate)
            val goToBuy = context.getString(R.string.go_to_buy2)
            holder.binding.tvAiAdText.text =
                buildSpannableString(cloudNoContent, goToBuy, data.adType)
            holder.binding.tvAiAdText.movementMethod = LinkMovementMethod.getInstance()
            holder.binding.tvGoBuyCloud.setOnClickListener {
                onItemClick?.clickAd(CLOUD_TYPE_THREE_AI_AD)
            }
        } else if (data.adType == CLOUD_4G_TYPE_THREE_AD || data.etype == 5) {
            //4G
            holder.binding.tvAiAdText.visibility = View.VISIBLE
            // adType 0 is handled by the first branch, so the etype test only matters for ad rows
            // whose type matched no earlier branch.
            holder.binding.tvAdText.visibility = View.GONE
            holder.binding.tvGoBuyCloud.visibility = View.GONE
            holder.binding.tvTitle.visibility = View.GONE
            holder.binding.tvTime.visibility = View.GONE
            holder.binding.tvAiAdText.setTextColor(context.getColor(R.color.color_333333))

            // Wording and event id depend on the latest batch: video first, then image, otherwise
            // text only.
            var cloudContent = context.getString(R.string.now_you_check_text_msg_buy_cloud_can_video)
            var eventId = "L215"
            if (isHaveVideoPath) {
                cloudContent =
                    context.getString(R.string.open_check_free_msg_buy_cloud_can_check_30day)
                eventId = "L195"
            } else if (isHaveImgPath) {
                cloudContent =
                    context.getString(R.string.now_you_check_picture_msg_buy_cloud_can_video)
                eventId = "L208"
            }
            val goToBuy = context.getString(R.string.go_to_buy2)
            holder.binding.tvAiAdText.text = buildSpannableString(cloudContent, goToBuy, data.adType)
            holder.binding.tvAiAdText.movementMethod = LinkMovementMethod.getInstance()

            PointUtil.appPoint(deviceInfo, "a2", "A3", eventId, "1")

            holder.binding.tvGoBuyCloud.setOnClickListener {
                onItemClick?.clickAd(CLOUD_4G_TYPE_THREE_AD)
            }
        } else if (data.adType == CLOUD_4G_TYPE_BOTTOM_AD) {
            holder.binding.tvAiAdText.visibility = View.VISIBLE
            holder.binding.tvAdText.visibility = View.GONE
            holder.binding.tvGoBuyCloud.visibility = View.GONE
            holder.binding.tvTitle.visibility = View.GONE
            holder.binding.tvTime.visibility = View.GONE
            holder.binding.tvAiAdText.setTextColor(context.getColor(R.color.color_614001))
            // Bottom 4G ad. An image-only batch keeps the default text and changes only the event
            // id.
            var cloudContent = context.getString(R.string.upgrade_cloud_can_check_30day)
            var eventId = "L217"
            if (isHaveVideoPath) {
                cloudContent =
                    context.getString(R.string.open_you_check_free_msg_buy_cloud_can_check_30day2)
                eventId = "L197"
            } else if (isHaveImgPath) {
                eventId = "L210"
            }
            val goToBuy = context.getString(R.string.go_to_buy2)
            holder.binding.tvAiAdText.text = buildSpannableString(cloudContent, goToBuy, data.adType)
            holder.binding.tvAiAdText.movementMethod = LinkMovementMethod.getInstance()
            PointUtil.appPoint(
                deviceInfo,
                "a2",
                "A3", eventId,
                "1",
            )
            holder.binding.tvGoBuyCloud.setOnClickListener {
                onItemClick?.clickAd(CLOUD_4G_TYPE_BOTTOM_AD)
            }
        } else if (data.adType == NOT_ACTIVATED_FIVE_AI_AD) {//AI置顶到5个后添加的广告
            // Ad added at index 4 when the AI alarm is supported but not activated. It replaces
            // the etype icon.
            holder.binding.tvGoBuyCloud.visibility = View.GONE
            holder.binding.tvTitle.visibility = View.GONE
            holder.binding.tvTime.visibility = View.GONE
            holder.binding.tvAction.visibility = View.GONE
            holder.binding.tvAiAdText.visibility = View.VISIBLE
            holder.binding.tvAdText.visibility = View.GONE

            holder.binding.ivIcon.setImageResource(R.mipmap.ic_news_ai_upgrade)
            holder.binding.tvAiAdText.setTextColor(context.getColor(R.color.color_333333))
            val cloudNoContent = context.getString(R.string.msg_no_accurate_go_upgrade)
            val perfectRecognize = context.getString(R.string.go_upgrade)
            holder.binding.tvAiAdText.text =
                buildSpannableString(cloudNoContent, perfectRecognize, data.adType)
            holder.binding.tvAiAdText.movementMethod = LinkMovementMethod.getInstance()

            PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj13", "1")
            isHookDisplay = true
        } else if (data.adType == NOT_ACTIVATED_BOTTOM_AI_AD) {//AI置顶底部广告
            holder.binding.tvGoBuyCloud.visibility = View.GONE
            holder.binding.tvTitle.visibility = View.GONE
            holder.binding.tvTime.visibility = View.GONE
            holder.binding.tvAction.visibility = View.GONE
            holder.binding.ivIcon.setImageResource(R.mipmap.ic_news_ai_upgrade)
            holder.binding.tvAiAdText.setTextColor(context.getColor(R.color.color_333333))
            holder.binding.tvAiAdText.visibility = View.VISIBLE
            holder.binding.tvAdText.visibility = View.GONE
            // The count is messageDetailList.size, so ad rows are counted. 20 messages plus one
            // inline ad shown with this bottom ad gives 22.
            val msgCount = messageDetailList.size
            val upgradeAndCheck = String.format(
                context.getString(R.string.msg_no_abnormal_alarm_go_upgrade), msgCount.toString()
            )
            // The string resource holds HTML markup, which is rendered here. The whole text view,
            // not a span, carries the click.
            holder.binding.tvAiAdText.text = Html.fromHtml(upgradeAndCheck)
            holder.binding.tvAiAdText.movementMethod = LinkMovementMethod.getInstance()
            holder.binding.tvAiAdText.setOnClickListener {
                onItemClick?.clickAd(NOT_ACTIVATED_BOTTOM_AI_AD)
            }
            PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj15", "1")
            isHookDisplay = true
        } else if (data.adType == NOT_UPGRADE_SOUND_AI_AD) {
            //已经激活AI，但没有升级
            holder.binding.tvGoBuyCloud.visibility = View.GONE
            // Ad inserted by addData when the AI alarm is active but the sound alarm is not.
            holder.binding.tvTitle.visibility = View.GONE
            holder.binding.tvTime.visibility = View.GONE
            holder.binding.tvAction.visibility = View.GONE
            holder.binding.ivIcon.setImageResource(R.mipmap.ic_news_ai_upgrade)
            holder.binding.tvAiAdText.setTextColor(context.getColor(R.color.color_333333))
            holder.binding.tvAiAdText.visibility = View.VISIBLE
            holder.binding.tvAdText.visibility = View.GONE
            val msg = context.getString(R.string.more_msg_no_identify_go_upgrade)
            val perfectRecognize = context.getString(R.string.news_now_upgrade)
            holder.binding.tvAiAdText.text =
                buildSpannableString(msg, perfectRecognize, data.adType)
            holder.binding.tvAiAdText.movementMethod = LinkMovementMethod.getInstance()
            PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj17", "1")
            isHookDisplay = true
        } else if (data.adType == CLOUD_AI_TYPE_AD) {
            //激活云存广告位
            holder.binding.tvGoBuyCloud.visibility = View.GONE
            // Cloud activation ad inserted at index 4 for smart-alarm devices without cloud
            // storage.
            holder.binding.tvTitle.visibility = View.GONE
            holder.binding.tvTime.visibility = View.GONE
            holder.binding.tvAction.visibility = View.GONE
            holder.binding.ivIcon.setImageResource(R.mipmap.ic_cloud_yellow)
            holder.binding.tvAiAdText.setTextColor(context.getColor(R.color.color_614001))
            holder.binding.tvAiAdText.visibility = View.VISIBLE
            holder.binding.tvAdText.visibility = View.GONE
            val msg = context.getString(R.string.update_can_check_30day)
            val nowUpgrade = context.getString(R.string.news_now_upgrade)
            holder.binding.tvAiAdText.text =
                buildSpannableString(msg, nowUpgrade, data.adType)
            holder.binding.tvAiAdText.movementMethod = LinkMovementMethod.getInstance()
            PointUtil.appPoint(deviceInfo, "a2", "A3", "L245", "1")
        }
    }


    /**
     * After clearing, the next addData call counts as a first page and may insert ads again.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        messageDetailList.clear()
        notifyDataSetChanged()
    }

    /**
     * Only one listener is kept, and a new one replaces the old.
     */
    fun setOnItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    fun setEditStateListener(editStateListener: EditStateListener) {
        this.editStateListener = editStateListener
    }

    /**
     * The binding is created on first access, from the view this holder wraps.
     */
    inner class NewsViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding: NewsNewMsgListItemBinding by lazy {
            NewsNewMsgListItemBinding.bind(item)
        }
    }

    /**
     * Rebinds only that row. The position must be a valid index into messageDetailList, ad rows
     * included.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun messagePlayState(position: Int, isPlay: Boolean) {
        messageDetailList[position].isPlay = isPlay
        notifyItemChanged(position)
    }

    /**
     * Returns the adapter's own list as a read-only type, so callers see later changes.
     */
    fun getMessageDetailList_2(): List<MessageDetail> = messageDetailList

    fun getIsEdit() = isEditState

    @SuppressLint("NotifyDataSetChanged")
    fun setIsEditState(isEdit: Boolean) {
        isEditState = isEdit
        if (!isEdit) {
            allSelect = false
            messageDetailList.forEach {
                it.isSelect = false
            }
        }
        if (isEdit) {
            //隐藏广告位
            if (messageDetailList.size > 3 && messageDetailList[3].adType != 0) {
                tempAdItem = messageDetailList[3]
                messageDetailList.remove(tempAdItem)

            }

        } else {
            //编辑状态关闭
            if (tempAdItem != null) {
                val copy = tempAdItem!!.copy()
                messageDetailList.add(3.coerceAtMost(messageDetailList.size), copy)
                tempAdItem = null
            }


        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun allSelect(all: Boolean = true) {
        if (isEditState) {
            allSelect = all
            messageDetailList.forEach {
                it.isSelect = all
            }
            editStateListener?.onSelect(messageDetailList.filter { it.isSelect }.toMutableList())
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deleteMessageList(willDeleteMessageList: List<MessageDetail>) {
        // Rows are matched by MessageDetail equality. Turning the argument into a set makes each
        // membership check a hash lookup.
        messageDetailList.removeAll(willDeleteMessageList.toSet())
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deleteMessageDetail(messageDetail: MessageDetail) {
        // Removes the first row equal to the argument, if any.
        messageDetailList.remove(messageDetail)
        notifyDataSetChanged()
    }


    /**
     * Strips every ad row, sorts the remaining messages and hands them back to addData. Because
     * the list is now empty, addData treats them as a first page, inserts ads again and rebuilds
     * the hour labels. With no deviceInfo the list is left empty.
     */
    fun messageOrderByTime(isTime: Boolean) {
        val messages = messageDetailList.clone() as ArrayList<MessageDetail>
        messages.removeAll { it.adType != 0 }
        messageDetailList.clear()
        messages.forEach {
            it.hourTime = ""
        }

        if (messages.size > 1) {
            // Descending by time gives newest first when isTime is true. Negating the key gives
            // oldest first when it is false.
            messages.sortByDescending { if (isTime) getMsgTime(it) else -getMsgTime(it) }
        }
        deviceInfo?.let {
            addData(messages.toMutableList(), it)
        }
    }

    /**
     * An empty msgTime counts as the current time, so such rows sort as newest. A non-numeric
     * value throws NumberFormatException.
     */
    fun getMsgTime(it: MessageDetail): Double {
        if (it.msgTime.isEmpty()) {
            return System.currentTimeMillis().toDouble()
        } else {
            return it.msgTime.toDouble()
        }
    }

    /**
     * Finds the nearest earlier row with a video. If the instance is not in the list, the first
     * row with the same id is used, and the argument itself is returned when neither is found or
     * no earlier row has a video. From index 3, where rows 2 and 1 lack video and row 0 has one,
     * it returns row 0.
     */
    fun lastMessage(messageDetail: MessageDetail): MessageDetail {
        var index = messageDetailList.indexOf(messageDetail)
        if (index == -1) {
            val findMessages = messageDetailList.filter { it.id == messageDetail.id }
            if (findMessages.isEmpty()) {
                return messageDetail
            } else {
                index = messageDetailList.indexOf(findMessages[0])
                LogUtils.e("index:$index")
            }
        }
        if (index != 0) {
            do {
                index--
                if (index < 0) {
                    return messageDetail
                }
                val m = messageDetailList[index]
                if (m.videoUrl.isNotEmpty()) {
                    LogUtils.e("index:$index")
                    return m
                }

            } while (index != 0)
        }

        return messageDetail
    }

    /**
     * Mirror of lastMessage that scans toward the end. The argument is returned when it is already
     * last or no later row has a video.
     */
    fun nextMessage(messageDetail: MessageDetail): MessageDetail {
        var index = messageDetailList.indexOf(messageDetail)
        if (index == -1) {
            val findMessages = messageDetailList.filter { it.id == messageDetail.id }
            if (findMessages.isEmpty()) {
                return messageDetail
            } else {
                index = messageDetailList.indexOf(findMessages[0])
            }
        }
        if (index != messageDetailList.lastIndex) {
            do {
                index++
                if (index > messageDetailList.lastIndex) {
                    return messageDetail
                }
                val m = messageDetailList[index]

                if (m.videoUrl.isNotEmpty()) {
                    return m
                }
            } while (index != messageDetailList.lastIndex)
        }
        return messageDetail
    }

    /**
     * onItemClick fires for any row tapped outside edit mode, ad rows included. clickAd receives
     * one of the adType constants.
     */
    interface OnItemClick {
        fun onItemClick(messageDetail: MessageDetail)
        fun clickAd(adType: Int)
    }

    /**
     * Always receives a new list of the rows selected at that moment.
     */
    interface EditStateListener {
        fun onSelect(selectList: MutableList<MessageDetail>)
    }


    /**
     * Called with the row's play state. The playing row's title, action and time all take the
     * accent color.
     */
    fun updateTextColors(holder: NewsViewHolder, isSelected: Boolean) {
        if (isSelected) {
            holder.binding.tvTitle.setTextColor(context.getColor(R.color.color_1bc7cf))
            holder.binding.tvAction.setTextColor(context.getColor(R.color.color_1bc7cf))
            holder.binding.tvTime.setTextColor(context.getColor(R.color.color_1bc7cf))
        } else {
            holder.binding.tvTitle.setTextColor(context.getColor(R.color.color_333333))
            holder.binding.tvAction.setTextColor(context.getColor(R.color.color_666666))
            holder.binding.tvTime.setTextColor(context.getColor(R.color.color_666666))
        }
    }

    /**
     * Makes the goToBuy substring of cloudNoContent clickable. goToBuy must occur in the text, or
     * indexOf returns -1 and setSpan throws. A click first calls clickAd(type) and then reports an
     * event chosen by type. Types not listed in the when report nothing further.
     */
    private fun buildSpannableString(
        cloudNoContent: String, goToBuy: String,
        type: Int
    ): SpannableString {
        val indexOf = cloudNoContent.indexOf(goToBuy)
        val endIndex = indexOf + goToBuy.length
        val spannableString = SpannableString(cloudNoContent)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onItemClick?.clickAd(type)
                val eventView: String
                val eventClick: String
                // Event ids follow the latest batch's media: video first, then image, otherwise
                // text.
                if (isHaveVideoPath) {
                    eventView = "L196"
                    eventClick = "L198"
                } else if (isHaveImgPath) {
                    eventView = "L209"
                    eventClick = "L211"
                } else {
                    eventView = "L216"
                    eventClick = "L218"
                }
                when (type) {
                    CLOUD_4G_TYPE_THREE_AD -> {
                        PointUtil.appPoint(
                            deviceInfo,
                            "a2",
                            "A3", eventView, "2"
                        )
                    }

                    // CLOUD_AI_TYPE_AD has its own fixed click id, while the 4G bottom ad uses the
                    // media-based one.
                    CLOUD_4G_TYPE_BOTTOM_AD,CLOUD_AI_TYPE_AD -> {
                        PointUtil.appPoint(
                            deviceInfo,
                            "a2",
                            "A3",if(type == CLOUD_AI_TYPE_AD) "L246"  else eventClick, "2"
                        )
                    }

                    CLOUD_TYPE_THREE_AI_AD -> {
                        PointUtil.appPoint(deviceInfo, "a2", "A11", "Bj51", "2")
                    }

                }
            }

            // The link gets one fixed color. The underline from the superclass is kept.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.getColor(R.color.color_f95c2a)
                ds.linkColor = 0
            }

        }, indexOf, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }


    /**
     * Maps etype to an icon. Several codes share one image, and any unlisted code, such as 3,
     * falls back to ic_msg_100.
     */
    private fun iconType(constant: Int) = when (constant) {
        0 -> R.mipmap.ic_msg_9
        1 -> R.mipmap.ic_msg_9
        2 -> R.mipmap.ic_news_action
        4 -> R.mipmap.ic_news_action
        5 -> R.mipmap.ic_msg_5
        6 -> R.mipmap.ic_msg_6
        7 -> R.mipmap.ic_msg_15
        8 -> R.mipmap.ic_msg_8
        9 -> R.mipmap.ic_msg_9

        10 -> R.mipmap.ic_msg_10
        11 -> R.mipmap.ic_msg_11
        12 -> R.mipmap.ic_msg_12
        13 -> R.mipmap.ic_msg_13
        14 -> R.mipmap.ic_msg_11
        15 -> R.mipmap.ic_msg_15
        16 -> R.mipmap.ic_msg_16
        17 -> R.mipmap.ic_msg_17
        18 -> R.mipmap.ic_msg_18
        19 -> R.mipmap.ic_msg_19
        20 -> R.mipmap.ic_msg_20
        21 -> R.mipmap.ic_msg_21
        100 -> R.mipmap.ic_msg_100
        101 -> R.mipmap.ic_msg_101
        102 -> R.mipmap.ic_msg_13
        103 -> R.mipmap.ic_msg_103
        104 -> R.mipmap.ic_msg_104
        105 -> R.mipmap.ic_msg_105
        106 -> R.mipmap.ic_msg_106
        107 -> R.mipmap.ic_msg_16
        108 -> R.mipmap.ic_msg_108
        109 -> R.mipmap.ic_msg_109
        110 -> R.mipmap.ic_msg_15
        111 -> R.mipmap.ic_msg_111
        112 -> R.mipmap.ic_msg_112
        113 -> R.mipmap.ic_msg_sound
        114 -> R.mipmap.ic_msg_sound
        115 -> R.mipmap.ic_msg_sound
        116 -> R.mipmap.ic_msg_sound

        117 -> R.mipmap.ic_msg_117
        else -> R.mipmap.ic_msg_100
    }

}
