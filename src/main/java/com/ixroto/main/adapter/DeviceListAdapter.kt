/*
 * Shows the user's camera devices, or their shared devices, as cards in a RecyclerView, with one
 * placeholder row when the list is empty. Callers feed and change the list through the add,
 * insert, update and delete methods; each keeps the list and a did-keyed index in step and then
 * notifies the view. onBindViewHolder builds each card from the DeviceInfo plus values read from
 * DeviceInfoSp and DeviceTempCache, calling the deal* helpers in a fixed order. An optional ad
 * view is hosted in the first card, and a renewal banner appears only when exactly one device is
 * listed and order data has been set. Clicks are passed to one OnItemClickListener as the device
 * plus the id of the tapped view.
 */
package com.ixroto.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.miterel.aisee.main.R
import com.miterel.aisee.main.databinding.MainDeviceItemBinding
import com.miterel.aisee.main.databinding.MainDeviceListEmptyBinding
import com.ixroto.base.bean.Order
import com.ixroto.base.bean.SuitOrder
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.LanguageUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.main.viewmode.DeviceViewMode
import com.sdk.debug.LogUtils

import ppcs.sdk.interfaces.DeviceConnectCallBack

/**
 * Uses two holder types, so items are typed as the base RecyclerView.ViewHolder and each method
 * tells them apart with is-checks or the view type.
 */
class DeviceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class DeviceViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding = MainDeviceItemBinding.bind(item)
    }

    /**
     * The ad view is shown in the first device card only; addAd and removeAd replace it and rebind
     * position 0.
     */
    private var adView: View? = null

    inner class EmptyDeviceViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding = MainDeviceListEmptyBinding.bind(item)
    }

    /**
     * Backing list in display order. The adapter changes it and sends the notify calls itself, so
     * code that edits it from outside skips both the index and the view updates.
     */
    val deviceInfoList: ArrayList<DeviceInfo> by lazy {
        arrayListOf()
    }
    /**
     * Maps each did to the same DeviceInfo object that sits in deviceInfoList, for quick lookup.
     * Row positions are still found with indexOf, a linear scan of the list.
     */
    private val hashMap: HashMap<String, DeviceInfo> by lazy {
        hashMapOf()
    }
    /**
     * Taken from the parent in onCreateViewHolder, which always runs before any bind, so the deal*
     * helpers can use it for strings and drawables.
     */
    private lateinit var context: Context
    private var onItemClickListener: OnItemClickListener? = null

    companion object {

        /**
         * View-type values; MY_LIST_TYPE and SHARE_LIST_TYPE below reuse 0 and 1 but describe
         * which list is shown, not a row type.
         */
        const val DEVICE_VIEW_TYPE = 0

        /**
         * 没添加设备时空视图
         */
        const val ADD_DEVICE_VIEW_TYPE = 1

        /**
         * 分享列表时
         */
        const val SHARE_NO_DEVICE_VIEW_TYPE = 2

        const val MY_LIST_TYPE = 0
        const val SHARE_LIST_TYPE = 1

    }

    /**
     * Decides only which empty placeholder appears. setListType does not notify, so the caller
     * must refresh if the list is already shown empty.
     */
    private var listType = MY_LIST_TYPE

    /**
     * Set by dealSuitOrder and the banner's close buttons; it reports whether the renewal banner
     * is showing, not whether it should.
     */
    private var isShowCloudOrder = false
    private var suitOrder: SuitOrder? = null
    private var orderData: List<Order>? = null

    fun getListType(): Int {
        return listType
    }

    fun setListType(listType: Int) {
        this.listType = listType
    }


    /**
     * The device layout is used only for DEVICE_VIEW_TYPE; both placeholder types share one empty
     * layout and differ only in which of the two messages is visible.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == DEVICE_VIEW_TYPE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.main_device_item, parent, false)
            context = parent.context
            return DeviceViewHolder(view)
        }

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.main_device_list_empty, parent, false)
        context = parent.context
        if (viewType == ADD_DEVICE_VIEW_TYPE) {
            view.findViewById<View>(R.id.tv_add_device).visibility = View.VISIBLE
            view.findViewById<View>(R.id.tv_no_device).visibility = View.GONE
        }
        if (viewType == SHARE_NO_DEVICE_VIEW_TYPE) {
            view.findViewById<View>(R.id.tv_add_device).visibility = View.GONE
            view.findViewById<View>(R.id.tv_no_device).visibility = View.VISIBLE
        }
        return EmptyDeviceViewHolder(view)
    }

    /**
     * The position is ignored: the whole list is either device rows or a single placeholder, so
     * one size check decides every row's type.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            deviceInfoList.size > 0 -> {
                DEVICE_VIEW_TYPE
            }
            listType == MY_LIST_TYPE -> {
                ADD_DEVICE_VIEW_TYPE
            }
            else -> {
                SHARE_NO_DEVICE_VIEW_TYPE
            }
        }

    }

    /**
     * An empty list still reports one row so the placeholder can appear; with 3 devices it reports
     * 3.
     */
    override fun getItemCount(): Int {
        if (deviceInfoList.size == 0)
            return 1
        return deviceInfoList.size
    }

    /**
     * Device rows are built by the helpers in this order. The later ones rely on what the earlier
     * ones leave on the shared holder, so a recycled holder must have every view set again here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DeviceViewHolder) {
            val deviceInfo = deviceInfoList[position]
            // Long names are cut for the card: a 25-character name shows its first 20 characters
            // followed by "...".
            val devName = if (deviceInfo.devName.length > 20) {
                deviceInfo.devName.substring(
                    0, 20
                ) + "..."
            } else {
                deviceInfo.devName
            }
            holder.binding.tvDeviceName.text = devName

            // A View can have only one parent, so the ad is first taken out of whichever container
            // holds it. Other rows clear their container so a recycled holder does not keep the
            // ad.
            if (position == 0 && adView != null) {
                holder.binding.frFlowContainer.visibility = View.VISIBLE
                if (adView?.parent != null) (adView?.parent as FrameLayout).removeAllViews()
                holder.binding.frFlowContainer.addView(
                    adView
                )
            } else {
                holder.binding.frFlowContainer.visibility = View.GONE
                holder.binding.frFlowContainer.removeAllViews()
            }

            //图片
            dealPicture(deviceInfo, holder)

            //分享
            dealShare(deviceInfo, holder)

            //网络类型 电池
            dealNetWorkTypeAndBattery(deviceInfo, holder)

            //云服务
            dealCloudStorage(deviceInfo, holder)

            //ai告警
            dealAiAlarm(deviceInfo, holder)

            //离线
            if (holder.binding.flLteCeaseLayout.visibility != View.VISIBLE) {
                // This relies on dealNetWorkTypeAndBattery having run first, because that call
                // decides whether flLteCeaseLayout is visible. A stopped LTE card (simState "3")
                // hides the offline overlay and play icon instead of recalculating them.
                dealOffline(deviceInfo, holder)
            } else {
                // The connect status is still stored on the device even when the overlay is
                // skipped, so updateConnectState can tell a real change from a repeated one.
                deviceInfo.connectStatue = DeviceTempCache.getConnectStatus(deviceInfo.did)
                holder.binding.flOfflineLayout.visibility = View.GONE
                holder.binding.ivPlayIcon.visibility = View.GONE
            }

            //点击菜单
            dealMenuClick(deviceInfo, holder)

            //sim卡未匹配
            dealSimNotMate(deviceInfo, holder)

            //密码错误
            dealDevicePasswordError(deviceInfo, holder)

            //续订时间
            if (deviceInfoList.size == 1 && DeviceInfoSp.getHomeCloudDeviceSuitTimeShow(
                    deviceInfoList[0].did, "0"
                )
            ) {
                // The banner needs a single listed device and the stored show flag for that
                // device; in every other case it is hidden so a recycled holder cannot keep it.
                dealSuitOrder(deviceInfo, holder)
            } else {
                holder.binding.llCloudOrder.visibility = View.GONE
            }


        }

        // The placeholder's add button reports a fresh, empty DeviceInfo, so the listener can only
        // tell this click apart by the view id.
        if (holder is EmptyDeviceViewHolder) {
            holder.binding.tvAddDevice.setOnClickListener {
                onItemClickListener?.onMenuClick(DeviceInfo(), it.id)
            }
        }
    }


    /**
     * A shared device shows its owner's account followed by a fixed suffix string and hides the
     * share button; the user's own devices do the reverse.
     */
    private fun dealShare(deviceInfo: DeviceInfo, holder: DeviceViewHolder) {
        if (deviceInfo.isSharedDev) {
            holder.binding.tvFromAccount.visibility = View.VISIBLE
            holder.binding.flSharedLayout.visibility = View.GONE
            holder.binding.tvFromAccount.text =
                deviceInfo.fromAccount + context.getString(com.miterel.aisee.res.R.string.shared_from_where)
        } else {
            holder.binding.tvFromAccount.visibility = View.GONE
            holder.binding.flSharedLayout.visibility = View.VISIBLE
        }
    }


    /**
     * Every menu button reports its own view id through onMenuClick, so the listener tells the
     * actions apart by id. Listeners are set again on each bind so they point at the device now
     * bound to the holder.
     */
    private fun dealMenuClick(deviceInfo: DeviceInfo, holder: DeviceViewHolder) {

        holder.binding.ibglDeviceLastScreen.setOnClickListener {
            onItemClickListener?.onItemClick(deviceInfo)
        }

        holder.binding.ivSetting.setOnClickListener {
            onItemClickListener?.onMenuClick(deviceInfo, it.id)
        }
        holder.binding.flPlaybackLayout.setOnClickListener {
            onItemClickListener?.onMenuClick(deviceInfo, it.id)
        }
        holder.binding.flLteLayout.setOnClickListener {
            onItemClickListener?.onMenuClick(deviceInfo, it.id)
        }
        holder.binding.flSharedLayout.setOnClickListener {
            onItemClickListener?.onMenuClick(deviceInfo, it.id)
        }
        holder.binding.flCloudStorageLayout.setOnClickListener {
            onItemClickListener?.onMenuClick(deviceInfo, it.id)
        }
        holder.binding.flAiAlarmLayout.setOnClickListener {
            onItemClickListener?.onMenuClick(deviceInfo, it.id)
        }

        // A shared device whose sharedAuth reads as 1 gets no menu row at all; in every other case
        // the cloud and AI buttons show only when the device supports them.
        if (deviceInfo.isSharedDev && deviceInfo.sharedAuth.safeToInt() == 1) {
            holder.binding.llMenuLayout.visibility = View.GONE
        } else {
            holder.binding.llMenuLayout.visibility = View.VISIBLE

            holder.binding.flCloudStorageLayout.visibility =
                if (deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
            holder.binding.flAiAlarmLayout.visibility =
                if (deviceInfo.isSupportAiAlarm()) View.VISIBLE else View.GONE



            //测试log
            val nowLanguage = LanguageUtil.getNowLanguage()
            // Logs the current language and a long dump of the device's cloud and alarm flags; it
            // changes no view state.
            LogUtils.e("LanguageUtil.getNowLanguage() = {" + nowLanguage + "}")
            LogUtils.e(
                "uid = " + AppSettingSp.loginInfo().uid.aesDecrypt("AES_KEY_16_CHARS") +
                        " + fromId = " + deviceInfo.fromId +
                        " + did = " + deviceInfo.did +
                        " + iS4g = " + deviceInfo.iS4g +
                        " + is4gSupportCloud = " + deviceInfo.is4gSupportCloud +
                        " + isSupportCloud = " + deviceInfo.isSupportCloud() +
                        " + isSupportAiAlarm = " + deviceInfo.isSupportAiAlarm() +
                        "+ isHaveCloud = " + deviceInfo.isHaveCloud() +
                        " + isHaveSmartAlarm = " + deviceInfo.isHaveSmartAlarm() +
                        " + isHaveSoundSmartAlarm = " + deviceInfo.isHaveSoundSmartAlarm() +
                        "+ deviceInfo.cstoSuitState = " + deviceInfo.cstoSuitState +
                        "+ deviceInfo.smartAlarmState = " + DeviceInfoSp.getSmartAlarmState(deviceInfo.did) +
                        "+ deviceInfo.fromId = " + deviceInfo.fromId +
                        "+ LanguageUtil.getNowLanguage() = {" + nowLanguage + "}" +
                        "  + isSupportCloudPurchase = " + DeviceUtil.isSupportCloudPurchase(
                    deviceInfo
                ) + " + getDeviceIsSupportCloud(did) = " + DeviceInfoSp.getDeviceIsSupportCloud(
                    deviceInfo.did
                ) + " + getDeviceIsSupportAiAlarm(did) = " + DeviceInfoSp.getDeviceIsSupportAiAlarm(
                    deviceInfo.did
                ) + "\"")

        }
        // Set outside the menu check, so the offline button works even when the menu row is
        // hidden.
        holder.binding.tvOfflineBtn.setOnClickListener {
            onItemClickListener?.onMenuClick(deviceInfo, it.id)
        }
    }


    /**
     * Picks the cloud icon and status badge. Auto-renewing plans always show the normal icon with
     * no badge, whatever their state.
     */
    private fun dealCloudStorage(deviceInfo: DeviceInfo, holder: DeviceViewHolder) {

        LogUtils.e(
            "did:" + deviceInfo.did +
                    " +    deviceInfo.iS4g:" + deviceInfo.iS4g +
                    "  +  deviceInfo.cstoSuitState = " + deviceInfo.cstoSuitState +
                    "+  deviceInfo.isCstoSuitAutoFee = " + deviceInfo.isCstoSuitAutoFee
        )

        // Repeats the visibility rule from dealMenuClick so that this helper, which runs first,
        // already leaves the right state.
        holder.binding.flCloudStorageLayout.visibility =
            if (deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE

        if (deviceInfo.isCstoSuitAutoFee) {
            holder.binding.ivCloudStorage.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cloud_normal)
            holder.binding.tvCloudState.visibility = View.GONE
            return
        }

        // Known states: "0" waiting for activation, "1" active with no badge, "2" expiring soon,
        // "3" expired. Any other value, an empty string included, falls to the else branch.
        when (deviceInfo.cstoSuitState) {
            /* 未激活 */
            "0" -> {
                holder.binding.ivCloudStorage.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cloud_wait_activation)

                holder.binding.tvCloudState.visibility = View.VISIBLE

                holder.binding.tvCloudState.text =
                    context.getString(com.miterel.aisee.res.R.string.will_activation)

                holder.binding.tvCloudState.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_f0511f_2)
            }

            /*服务中*/
            "1" -> {
                holder.binding.ivCloudStorage.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cloud_normal)
                holder.binding.tvCloudState.visibility = View.GONE
            }

            /*即将到期*/
            "2" -> {
                holder.binding.ivCloudStorage.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cloud_will_expire)
                holder.binding.tvCloudState.visibility = View.VISIBLE
                holder.binding.tvCloudState.text = context.getString(com.miterel.aisee.res.R.string.will_expire)
                holder.binding.tvCloudState.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_f99425_2)
            }
            /*已到期*/
            "3" -> {
                holder.binding.ivCloudStorage.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cloud_be_expire)
                holder.binding.tvCloudState.visibility = View.VISIBLE
                holder.binding.tvCloudState.text = context.getString(com.miterel.aisee.res.R.string.be_expire)
                holder.binding.tvCloudState.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_f0511f_2)
            }
            else ->{
                // For unknown states the badge reads pending payment when the stored per-device
                // flag is set, and waiting for activation otherwise.
                holder.binding.ivCloudStorage.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cloud_wait_activation)
                holder.binding.tvCloudState.visibility = View.VISIBLE

                holder.binding.tvCloudState.text = if (DeviceInfoSp.getDevicePendingPaymentShow(deviceInfo.did)) {
                    context.getString(com.miterel.aisee.res.R.string.pending_payment)
                } else {
                    context.getString(com.miterel.aisee.res.R.string.will_activation)
                }

                holder.binding.tvCloudState.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_f0511f_2)

            }
        }
    }

    /**
     * Uses the AI alarm state stored in DeviceInfoSp, not deviceInfo.smartAlarmState (that field
     * is only logged), and writes the same state back. Any value other than "1", "2" or "3" is
     * saved as an empty string.
     */
    private fun dealAiAlarm(deviceInfo: DeviceInfo, holder: DeviceViewHolder) {

        LogUtils.e(
            "did:" + deviceInfo.did +
                    " + isSupportAiAlarm:" + deviceInfo.isSupportAiAlarm() +
                    " + isHaveSmartAlarm:" + deviceInfo.isHaveSmartAlarm() +
                    " + smartAlarmState:" + deviceInfo.smartAlarmState
        )

        when (DeviceInfoSp.getSmartAlarmState(deviceInfo.did)) {
            "1" -> {
                holder.binding.tvAiAlarmState.visibility = View.VISIBLE

                // With an active alarm, the badge reads protecting when the device already has the
                // sound alarm or has no stored senior AI support; otherwise it offers the upgrade.
                if (deviceInfo.isHaveSoundSmartAlarm() || !DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                        deviceInfo.did
                    )
                ) {
                    holder.binding.tvAiAlarmState.text = context.getString(com.miterel.aisee.res.R.string.protecting)
                } else {
                    holder.binding.tvAiAlarmState.text = context.getString(com.miterel.aisee.res.R.string.intelligent_upgrade)
                }

                holder.binding.tvAiAlarmState.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_f0511f_2)
                DeviceInfoSp.setSmartAlarmState(deviceInfo.did, "1")
            }
            "2" -> {
                holder.binding.tvAiAlarmState.visibility = View.VISIBLE
                holder.binding.tvAiAlarmState.text = context.getString(com.miterel.aisee.res.R.string.be_expire)
                holder.binding.tvAiAlarmState.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_f0511f_2)
                DeviceInfoSp.setSmartAlarmState(deviceInfo.did, "2")

            }
            "3" -> {
                holder.binding.tvAiAlarmState.visibility = View.VISIBLE
                holder.binding.tvAiAlarmState.text = context.getString(com.miterel.aisee.res.R.string.will_expire)
                holder.binding.tvAiAlarmState.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_f99425_2)
                DeviceInfoSp.setSmartAlarmState(deviceInfo.did, "3")
            }

            else -> {
                holder.binding.tvAiAlarmState.visibility = View.VISIBLE
                holder.binding.tvAiAlarmState.text = context.getString(com.miterel.aisee.res.R.string.ai_new)
                holder.binding.tvAiAlarmState.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_f0511f_2)
                DeviceInfoSp.setSmartAlarmState(deviceInfo.did, "")
            }
        }

    }

    /**
     * Sets is4gSupportCloud on the stored object and rebinds its row; a did not in the index is
     * ignored.
     */
    fun updateDevices(did: String, icCloud: Boolean) {

        if (hashMap.containsKey(did)) {
            val updatingIndex = deviceInfoList.indexOf(hashMap[did])
            val deviceInfo = hashMap[did]
            deviceInfo?.is4gSupportCloud = icCloud
            notifyItemChanged(updatingIndex)

        }
    }


    /**
     * Shows either the play icon or the offline overlay. Low-power devices count as reachable at
     * CONNECT_ONLINE; all others need CONNECT_SUCCESS.
     */
    private fun dealOffline(deviceInfo: DeviceInfo, holder: DeviceViewHolder) {
        val connectStatus = DeviceTempCache.getConnectStatus(deviceInfo.did)
        LogUtils.e("did:" + deviceInfo.did + ", connectStatus:" + connectStatus)
        // Stored on the device so updateConnectState can skip a rebind when a later event brings
        // the same status.
        deviceInfo.connectStatue = connectStatus
        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
            if (connectStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value) {
                holder.binding.flOfflineLayout.visibility = View.GONE
                holder.binding.ivPlayIcon.visibility = View.VISIBLE
            } else {
                holder.binding.flOfflineLayout.visibility = View.VISIBLE
                holder.binding.ivPlayIcon.visibility = View.GONE
            }
        } else {
            if (connectStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value) {
                holder.binding.flOfflineLayout.visibility = View.GONE
                holder.binding.ivPlayIcon.visibility = View.VISIBLE
            } else {
                holder.binding.ivPlayIcon.visibility = View.GONE
                // When the password is wrong the offline overlay stays hidden, since
                // dealDevicePasswordError shows its own overlay for that case later in the same
                // bind.
                if (DeviceTempCache.isPasswordError(deviceInfo.did)) {
                    holder.binding.flOfflineLayout.visibility = View.GONE
                } else {
                    holder.binding.flOfflineLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    //处理图片
    @SuppressLint("CheckResult")
    private fun dealPicture(deviceInfo: DeviceInfo, holder: DeviceViewHolder) {

        //圆角
        val options =
            RequestOptions().transform(RoundedCorners(Screen.dip2px(context, 10f)))
        // The stored snapshot path is loaded with both Glide caches turned off, so each bind reads
        // the newest file saved under the same path; without a path the default background is
        // shown.
        val picture1 = DeviceInfoSp.getPicture1(deviceInfo.did)
        if (picture1.isNotEmpty()) {
            Glide.with(holder.binding.ivLiveBg)
                .load(picture1)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(options)
                .into(holder.binding.ivLiveBg)
        } else {
            holder.binding.ivLiveBg.setImageResource(com.miterel.aisee.res.R.mipmap.ic_live_round_bg)
        }

        // Reset first, so only the five, four and six camera branch below can show the expand
        // layout on a recycled holder.
        holder.binding.llExpandLayout.visibility = View.GONE

        val options2 =
            RequestOptions().transform(RoundedCorners(Screen.dip2px(context, 4f)))

        // Two-lens devices show one extra thumbnail; three-lens ones show two; five, four and
        // six-lens ones swap the thumbnails for the expand layout; all other types show only the
        // main image.
        if (DeviceUtil.isDoubleCamera(deviceInfo.devType) || DeviceUtil.isFakeDouble(deviceInfo.devType)) {
            holder.binding.ivFollowBg1.visibility = View.VISIBLE
            holder.binding.ivFollowBg2.visibility = View.GONE


            val picture2 = DeviceInfoSp.getPicture2(deviceInfo.did)
            if (picture2.isNotEmpty()) {
                // Glide is bound to the main image's view here but the result is drawn into the
                // first thumbnail; both belong to the same card.
                Glide.with(holder.binding.ivLiveBg)
                    .load(picture2)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(options2)
                    .into(holder.binding.ivFollowBg1)
            } else {
                holder.binding.ivFollowBg1.setImageResource(com.miterel.aisee.res.R.mipmap.ic_live_round_bg)
            }


        } else if (DeviceUtil.isRealThree(deviceInfo.devType) || DeviceUtil.isFakeThreeDev(deviceInfo.devType)) {
            holder.binding.ivFollowBg1.visibility = View.VISIBLE
            holder.binding.ivFollowBg2.visibility = View.VISIBLE


            val picture2 = DeviceInfoSp.getPicture2(deviceInfo.did)
            if (picture2.isNotEmpty()) {
                Glide.with(holder.binding.ivFollowBg1)
                    .load(picture2)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(options2)
                    .into(holder.binding.ivFollowBg1)
            } else {
                holder.binding.ivFollowBg1.setImageResource(com.miterel.aisee.res.R.mipmap.ic_live_round_bg)

            }

            val picture3 = DeviceInfoSp.getPicture3(deviceInfo.did)
            if (picture3.isNotEmpty()) {
                Glide.with(holder.binding.ivFollowBg2)
                    .load(picture3)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(options2)
                    .into(holder.binding.ivFollowBg2)
            } else {
                holder.binding.ivFollowBg2.setImageResource(com.miterel.aisee.res.R.mipmap.ic_live_round_bg)
            }


        } else if (DeviceUtil.isFakeFive(deviceInfo.devType) || DeviceUtil.isFakeFourDev(deviceInfo.devType)
            || DeviceUtil.isSixDev(deviceInfo.devType)
        ) {
            holder.binding.ivFollowBg1.visibility = View.GONE
            holder.binding.ivFollowBg2.visibility = View.GONE
            holder.binding.llExpandLayout.visibility = View.VISIBLE


            // In the expand layout only the second picture is loaded, without the rounded-corner
            // transform used elsewhere, and the fallback is a different default drawable.
            val picture2 = DeviceInfoSp.getPicture2(deviceInfo.did)
            if (picture2.isNotEmpty()) {
                Glide.with(holder.binding.ivFollowBg0)
                    .load(picture2)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.binding.ivFollowBg0)
            } else {
                holder.binding.ivFollowBg0.setImageResource(com.miterel.aisee.res.R.mipmap.ic_live_bg)
            }


        } else {

            holder.binding.ivFollowBg1.visibility = View.GONE
            holder.binding.ivFollowBg2.visibility = View.GONE
        }
    }

    //处理 网络类型和电池
    private fun dealNetWorkTypeAndBattery(deviceInfo: DeviceInfo, holder: DeviceViewHolder) {
        // Cellular and Wi-Fi badge, SIM plan tips, operator and signal, and battery level. It must
        // run before the offline check in onBindViewHolder, which reads the stop overlay it sets.
        val connectStatus = DeviceTempCache.getConnectStatus(deviceInfo.did)
        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
            DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value
        } else if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value) {
            DeviceTempCache.isPasswordError(deviceInfo.did)
        }

        //LTE 版本
        if (deviceInfo.iS4g) {
            holder.binding.flLteLayout.visibility = View.VISIBLE
            holder.binding.ivWifi.visibility = View.GONE
            holder.binding.flLteCeaseLayout.visibility = View.GONE

            // "6" and "2" show a tip with different text and colour, "3" shows the stop overlay
            // with its buy button, and any other value hides the tip.
            when (deviceInfo.simState) {
                // 即将欠费
                "6" -> {
                    holder.binding.tvLteShopTip.visibility = View.VISIBLE
                    holder.binding.tvLteShopTip.text =
                        context.getString(com.miterel.aisee.res.R.string.lte_expiring_soon)
                    holder.binding.tvLteShopTip.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_f99425_10_0_0_10)
                    // The tip and the buy button report their own view ids, so the listener can
                    // tell these purchase prompts from the menu buttons.
                    holder.binding.tvLteShopTip.setOnClickListener {
                        onItemClickListener?.onMenuClick(
                            deviceInfo,
                            holder.binding.tvLteShopTip.id
                        )
                    }
                }
                // 已停机
                "3" -> {
                    holder.binding.flLteCeaseLayout.visibility = View.VISIBLE
                    holder.binding.btnLteShop.setOnClickListener {
                        onItemClickListener?.onMenuClick(
                            deviceInfo,
                            holder.binding.btnLteShop.id
                        )
                    }
                    holder.binding.tvLteShopTip.visibility = View.GONE
                }
                // 流量即将用完
                "2" -> {
                    holder.binding.tvLteShopTip.visibility = View.VISIBLE
                    holder.binding.tvLteShopTip.text =
                        context.getString(com.miterel.aisee.res.R.string.lte_will_run_out)
                    holder.binding.tvLteShopTip.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_ff2e00_10_0_0_10)
                    holder.binding.tvLteShopTip.setOnClickListener {
                        onItemClickListener?.onMenuClick(deviceInfo, holder.binding.tvLteShopTip.id)
                    }
                }
                else -> {
                    holder.binding.tvLteShopTip.visibility = View.GONE

                }
            }

        } else {
            // Wi-Fi devices hide every cellular view so a recycled holder cannot keep them.
            holder.binding.flLteLayout.visibility = View.GONE
            holder.binding.ivWifi.visibility = View.VISIBLE
            holder.binding.tvLteShopTip.visibility = View.GONE
            holder.binding.flLteCeaseLayout.visibility = View.GONE
        }


        //如果是 LTE
        if (deviceInfo.iS4g) {
            holder.binding.tvLteOperator.visibility = View.VISIBLE
            //无线数据



            when (DeviceInfoSp.getLteType(deviceInfo.did)) {
                //中国移动
                46000, 46008, 46013, 46024 -> {
                    holder.binding.tvLteOperator.text = context.getString(com.miterel.aisee.res.R.string.cmcc)
                }
                //中国联通
                46001 -> {
                    holder.binding.tvLteOperator.text = context.getString(com.miterel.aisee.res.R.string.unicom)
                }
                //中国电信
                46011, 46110 -> {
                    holder.binding.tvLteOperator.text = context.getString(com.miterel.aisee.res.R.string.telecom)
                }

                else -> {
                    holder.binding.tvLteOperator.text = "UnKnow"
                }
            }

            val single = DeviceInfoSp.getLteSingle(deviceInfo.did)
            //信号强度
            val singleDrawable = when (single) {
                in 1..25 -> {
                    context.getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_1_fff)
                }
                in 26..50 -> {
                    context.getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_2_fff)
                }
                in 51..75 -> {
                    context.getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_3_fff)
                }
                in 76..100 -> {
                    context.getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_4_fff)
                }
                else ->{
                    val drawable = context.getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_0_fff)
                    // With no usable signal, the operator label stays visible only when a known
                    // operator was matched.
                    holder.binding.tvLteOperator.visibility = if (holder.binding.tvLteOperator.text.toString() != "UnKnow") View.VISIBLE else View.GONE

                    drawable
                }
            }

            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            singleDrawable?.setBounds(
                0, 0, singleDrawable.minimumWidth,
                singleDrawable.minimumHeight
            )
            holder.binding.tvLteOperator.setCompoundDrawables(singleDrawable, null, null, null)
        } else {
            holder.binding.tvLteOperator.visibility = View.GONE
        }


        //电池
        if (DeviceUtil.isWithBattery(deviceInfo.devType)) {
            holder.binding.ivBattery.visibility = View.VISIBLE
            // The when takes the first matching range, so the shared edges 25, 50 and 75 go to the
            // lower icon; 0 or any value outside 1..100 hides the battery icon.
            when (DeviceInfoSp.getBatteryVolume(deviceInfo.did)) {
                in 1..25 -> {
                    holder.binding.ivBattery.setImageResource(com.miterel.aisee.res.R.mipmap.ic_battery_1)
                }
                in 25..50 -> {
                    holder.binding.ivBattery.setImageResource(com.miterel.aisee.res.R.mipmap.ic_battery_2)
                }
                in 50..75 -> {
                    holder.binding.ivBattery.setImageResource(com.miterel.aisee.res.R.mipmap.ic_battery_3)
                }
                in 75..100 -> {
                    holder.binding.ivBattery.setImageResource(com.miterel.aisee.res.R.mipmap.ic_battery_4)
                }
                else -> {
                    holder.binding.ivBattery.setImageResource(com.miterel.aisee.res.R.mipmap.ic_battery_0)
                    holder.binding.ivBattery.visibility = View.GONE
                }
            }
        } else {
            holder.binding.ivBattery.visibility = View.GONE
        }

    }


    /**
     * Only cellular devices can show the SIM mismatch overlay, and only when the cached value is
     * negative.
     */
    private fun dealSimNotMate(deviceInfo: DeviceInfo, holder: DeviceViewHolder) {

        if (deviceInfo.iS4g) {
            val simCirClip = DeviceTempCache.getSimCirClip(deviceInfo.did)
            if (simCirClip < 0) {
                holder.binding.flSimNotMateLayout.visibility = View.VISIBLE
            } else {
                holder.binding.flSimNotMateLayout.visibility = View.GONE
            }
        } else {
            holder.binding.flSimNotMateLayout.visibility = View.GONE
        }

    }


    /**
     * The no-op listener replaces any listener left by a device bound earlier to this recycled
     * holder.
     */
    private fun dealDevicePasswordError(deviceInfo: DeviceInfo, holder: DeviceViewHolder) {
        if (DeviceTempCache.isPasswordError(deviceInfo.did)) {
            holder.binding.ivPassError.setOnClickListener {
                onItemClickListener?.onMenuClick(deviceInfo, it.id)
            }
            holder.binding.flPassErrorLayout.visibility = View.VISIBLE
        } else {
            holder.binding.ivPassError.setOnClickListener { }
            holder.binding.flPassErrorLayout.visibility = View.GONE
        }
    }


    /**
     * Appends to the end and rebuilds the index; a did already in the index keeps its earlier
     * object.
     */
    fun addDevices(deviceList: List<DeviceInfo>) {
        deviceInfoList.addAll(deviceList)
        buildIndex()
        notifyDataSetChanged()
    }

    /**
     * Rebinds the row only when the new status differs from the one dealOffline stored on the
     * device. Example: status stored as success and the event brings success again, so nothing is
     * redrawn.
     */
    fun updateConnectState(deviceState: DeviceViewMode.DeviceState) {
        if (hashMap.containsKey(deviceState.did)) {
            val deviceInfo = hashMap[deviceState.did]
            val index = deviceInfoList.indexOf(deviceInfo)
            if (deviceInfo != null && deviceState.connectStatus.value == deviceInfo.connectStatue) {
                return
            }
            if (index >= 0) notifyItemChanged(index)
            return
        }
    }

    /**
     * Changes no data; it only rebinds the device's row so the cloud button and badge read the
     * latest support values.
     */
    fun updateCloudSupport(cloudSupport: Event.DeviceCloudSupport) {
        if (hashMap.containsKey(cloudSupport.did)) {
            val deviceInfo = hashMap[cloudSupport.did]
            val index = deviceInfoList.indexOf(deviceInfo)
            if (index >= 0) notifyItemChanged(index)
            return
        }
    }

    /**
     * Adds only dids not yet present and never replaces or removes an entry, so the index can keep
     * an object that the list no longer holds.
     */
    private fun buildIndex() {
        deviceInfoList.forEach {
            if (!hashMap.containsKey(it.did)) {
                hashMap[it.did] = it
            }
        }
    }

    /**
     * Rebinds one device's row when its did is known; the caller changes the data first.
     */
    fun updateDevices(did: String) {
        if (hashMap.containsKey(did)) {
            val updatingIndex = deviceInfoList.indexOf(hashMap[did])
            notifyItemChanged(updatingIndex)
            return
        }
    }


    /**
     * Sets the new cloud state on the stored object and then rebinds its row.
     */
    fun updateDevicesCloud(did: String, cstoSuitState: String) {
        if (hashMap.containsKey(did)) {
            val deviceInfo = hashMap[did]
            deviceInfo?.cstoSuitState = cstoSuitState
            updateDevices(did)
        }
    }

    /**
     * Known dids get their name, password, battery, signal, top time and alarm state copied onto
     * the existing object and their row rebound. Unknown ones are inserted at the top one by one,
     * so new devices A then B end up as B, A.
     */
    fun updateDevices(deviceList: List<DeviceInfo>) {
        deviceList.forEach {
            LogUtils.e("update:" + it.devName)
            if (hashMap.containsKey(it.did)) {
                LogUtils.e("update1:" + it.devName)
                val deviceInfo = hashMap[it.did]
                val index = deviceInfoList.indexOf(deviceInfo)
                LogUtils.e("object code:" + (deviceInfo?.hashCode() ?: 0))
                deviceInfoList.forEach { i ->
                    LogUtils.e("object code:" + i.hashCode())
                }
                if (deviceInfo != null) {
                    deviceInfo.pwd = it.pwd
                    deviceInfo.devName = it.devName
                    deviceInfo.battery = it.battery
                    deviceInfo.single = it.single
                    deviceInfo.topTime = it.topTime
                    deviceInfo.smartAlarmState = it.smartAlarmState
                } else {
                    LogUtils.e("device is null")
                }

                LogUtils.e("update2:" + it.devName)

                LogUtils.e("index:$index")
                notifyItemChanged(index)
                // Skips to the next device so a known did is not also inserted.
                return@forEach
            }
            insertDevices(arrayListOf<DeviceInfo>().also { l ->
                l.add(it)
            })
        }
    }

    /**
     * Removes by did through the index, so the passed objects need not be the same instances. Each
     * match triggers a full refresh.
     */
    fun deleteDevices(deviceList: List<DeviceInfo>) {

        deviceList.forEach {
            if (hashMap.containsKey(it.did ?: "")) {
                val deviceInfo = hashMap[it.did]
                deviceInfoList.remove(deviceInfo)
                hashMap.remove(it.did)
                notifyDataSetChanged()
            }
        }

    }

    /**
     * Puts new devices at the top. When the list was empty the single placeholder row must be
     * replaced, which a per-item insert notice cannot express, so a full refresh is used.
     */
    fun insertDevices(deviceList: List<DeviceInfo>) {

        if (deviceInfoList.size == 0) {
            deviceInfoList.addAll(0, deviceList)
            buildIndex()
            notifyDataSetChanged()
            return
        }

        deviceInfoList.addAll(0, deviceList)
        buildIndex()
        deviceList.forEach {
            // Each position is found with indexOf, which compares with equals, so an equal device
            // already lower in the list would report the earlier index.
            notifyItemInserted(deviceInfoList.indexOf(it))
        }

    }

    /**
     * Removes list entries equal to the passed devices and refreshes everything; the index is left
     * as it is.
     */
    fun delDevices(deviceList: List<DeviceInfo>) {

        if (deviceInfoList.size > 0 && deviceList.size > 0) {
            deviceInfoList.removeAll(deviceList.toSet())
            notifyDataSetChanged()
        }

    }


    /**
     * Empties both the list and the index, after which the placeholder row is shown.
     */
    fun clear() {
        deviceInfoList.clear()
        hashMap.clear()
        notifyDataSetChanged()
    }

    fun isShowCloudOrder(): Boolean {
        return isShowCloudOrder
    }

    fun setShowCloudOrder(showCloudOrder: Boolean) {
        isShowCloudOrder = showCloudOrder
    }

    /**
     * Only stored; it takes effect at the next bind, such as the refresh from setOrderData.
     */
    fun setSuitOrder(suitOrder: SuitOrder) {
        this.suitOrder = suitOrder
    }

    /**
     * Triggers a full refresh, so the banner conditions in onBindViewHolder are checked again at
     * once.
     */
    fun setOrderData(orderData: List<Order>) {
        this.orderData = orderData
        notifyDataSetChanged()
    }

    /**
     * Fills the renewal banner from the first order. A null or empty order list hides the banner.
     */
    private fun dealSuitOrder(deviceInfo: DeviceInfo, holder: DeviceViewHolder) {
        val iCloudOrder = holder.binding.iCloudOrder
        if (orderData == null || (orderData != null && orderData?.size == 0)) {
            holder.binding.llCloudOrder.visibility = View.GONE
            return
        }

        orderData?.let { list ->

            if (deviceInfo.did != list[0].did) {
                holder.binding.llCloudOrder.visibility = View.GONE
                isShowCloudOrder = false
                return
            } else {
                holder.binding.llCloudOrder.visibility = View.VISIBLE
                EventBusUtil.eventBus.post(Event.ShowCloudOrder())
                isShowCloudOrder = true
            }
            // Passed as marketId when buying: 7 with no suit order, 8 with a suit order not in
            // state "3", 9 when the suit order's device is in state "3".
            var point = 7
            /*长期录像*/
            val cloudTimeType = if (list[0].suitType == "0" || list[0].suitType == "3") {
                context.getString(com.miterel.aisee.res.R.string.normal_playback)
            } else {
                context.getString(com.miterel.aisee.res.R.string.dynamic_record)
            }

            /*一台设备*/
            context.getString(com.miterel.aisee.res.R.string.one_device)

            /*套餐时间*/
            val str1 = context.getString(com.miterel.aisee.res.R.string.coverage_days)
            val cloudTime = String.format(str1, list[0].suitStoreDuration)

            // The banner cuts names harder than the card does: a 12-character name shows 8
            // characters plus "...".
            val devName = if (deviceInfo.devName.length > 8) {
                deviceInfo.devName.substring(0, 8) + "..."
            } else {
                deviceInfo.devName
            }

            iCloudOrder.tvOrderInfo.text = "$devName-$cloudTimeType-$cloudTime"

            /*服务时长*/
            val str2 = context.getString(com.miterel.aisee.res.R.string.cloud_service_month)
            // The service length is shown in months by default, in days when the order is free,
            // and as a continuous monthly plan when autoRenew is "1".
            var cloudServiceDuration = String.format(str2, list[0].suitServiceDuration)
            if (list[0].free == "1") {
                val str2 = context.getString(com.miterel.aisee.res.R.string.cloud_service_days)
                cloudServiceDuration =
                    String.format(str2, list[0].suitServiceDuration)
            } else if (list[0].autoRenew == "1") {
                cloudServiceDuration =
                    context.getString(com.miterel.aisee.res.R.string.continuous_month)
            }

            iCloudOrder.tvServiceDuration.text = cloudServiceDuration

            /*金额*/
            iCloudOrder.tvOrderAmount.text = "\uffe5" + list[0].activePrice

            // With a suit order the banner offers renewal. Its state line counts days, or hours
            // once the day count is 0, and uses expired wording when the suit order's device is in
            // state "3".
            suitOrder?.let { suit ->
                iCloudOrder.tvCloudSeviceHint.text =
                    context.getString(com.miterel.aisee.res.R.string.renewal_enjoying_cloud)

                iCloudOrder.btnBuy.text = context.getString(com.miterel.aisee.res.R.string.now_pay_last)

                if (suit.deviceInfo.cstoSuitState == "3") {
                    point = 9
                    val str3 = context.getString(com.miterel.aisee.res.R.string.cloud_expired_days)
                    var cloudDue: String = String.format(str3, suit.day.toString())
                    if (suit.day == 0) {
                        val str4 = context.getString(com.miterel.aisee.res.R.string.cloud_expired_hours)
                        cloudDue = String.format(str4, suit.hour.toString())
                    }

                    iCloudOrder.tvCloudSeviceState.text = cloudDue
                    PointUtil.appPoint(deviceInfo,"a1", "A10", "L227", "1")
                } else {
                    val str3 = context.getString(com.miterel.aisee.res.R.string.cloud_days_expired)
                    var cloudDue: String = String.format(str3, suit.day.toString())
                    if (suit.day == 0) {
                        val str4 = context.getString(com.miterel.aisee.res.R.string.cloud_hours_expired)
                        cloudDue = String.format(str4, suit.hour.toString())
                    }

                    point = 8
                    iCloudOrder.tvCloudSeviceState.text = cloudDue
                    PointUtil.appPoint(deviceInfo,"a1", "A10", "L223", "1")
                }

                // Closing saves the time and remaining days for this device and cloud state in
                // DeviceInfoSp before hiding the banner.
                iCloudOrder.ivClose.setOnClickListener {
                    holder.binding.llCloudOrder.visibility = View.GONE
                    isShowCloudOrder = false
                    //保存已到期时间点
                    DeviceInfoSp.setHomeCloudDeviceSuitTimeShow(
                        deviceInfo.did,
                        deviceInfo.cstoSuitState,
                        System.currentTimeMillis()
                    )

                    DeviceInfoSp.setHomeCloudDeviceSuitTimeDays(
                        deviceInfo.did,
                        deviceInfo.cstoSuitState,
                        suit.day
                    )
                }

            } ?: let {
                iCloudOrder.tvCloudSeviceHint.text =
                    context.getString(com.miterel.aisee.res.R.string.payment_can_completed_video)
                iCloudOrder.tvCloudSeviceState.text =
                    context.getString(com.miterel.aisee.res.R.string.pending_payment)
                iCloudOrder.btnBuy.text = context.getString(com.miterel.aisee.res.R.string.now_pay)

                iCloudOrder.ivClose.setOnClickListener {
                    isShowCloudOrder = false
                    holder.binding.llCloudOrder.visibility = View.GONE
                    DeviceInfoSp.setHomeDevice7DayCloudOrderHin(
                        deviceInfo.did,
                        System.currentTimeMillis()
                    )
                }
            }

            // Buying sends the first order as JSON to the renewal page. The analytics code is
            // chosen from the device's cloud state at click time: "3", "2", or any other value.
            iCloudOrder.btnBuy.setOnClickListener {
                val orderJson = list[0].toJson()
                WebViewUtil.gotoCloudRenew(context, deviceInfo, orderJson, marketId = point)
                if (deviceInfo.cstoSuitState == "3") {
                    PointUtil.appPoint(deviceInfo,"a1", "A10", "L228", "2")
                } else if (deviceInfo.cstoSuitState == "2") {
                    PointUtil.appPoint(deviceInfo,"a1", "A10", "L224", "2")
                } else {
                    PointUtil.appPoint(deviceInfo,"a1", "A10", "L219", "1")
                }

            }

        }

    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }


    /**
     * onItemClick is sent for a tap on the card's snapshot; every other action goes through
     * onMenuClick with the tapped view's id.
     */
    interface OnItemClickListener {
        fun onItemClick(deviceInfo: DeviceInfo)
        fun onMenuClick(deviceInfo: DeviceInfo, resId: Int)
    }

    /**
     * Rebinds only the first row, which hosts the ad; with no devices the ad is kept and shown
     * after the next device arrives.
     */
    fun addAd(adView: View) {
        this.adView = adView
        if (deviceInfoList.size > 0) notifyItemChanged(0)
    }

    fun removeAd() {
        adView = null
        if (deviceInfoList.size > 0) notifyItemChanged(0)
    }


    /**
     * Clears both order inputs and refreshes, which makes dealSuitOrder hide the banner on every
     * card.
     */
    fun closeOrderHint(){
        this.suitOrder = null
        this.orderData = null
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself rather than a copy, so the same rules as deviceInfoList
     * apply to edits.
     */
    fun getDeviceList(): ArrayList<DeviceInfo> {
        return deviceInfoList
    }

}
