/*
 * Opens a message playback screen by passing its launch extras on to a single MessagePlayFragment.
 * The companion launcher writes device, message, day, origin and search values into the Intent.
 * Lazy properties read them back on first use. onDate copies them into the fragment's arguments
 * Bundle, and onViewBing places that fragment in the rl_container view.
 */
package com.ixroto.news

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.miterel.aisee.news.databinding.NewsMessagePlayActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.PushNotify
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.news.fragment.MessagePlayFragment

@Route(path = "/news/MessagePlayActivity")
class MessagePlayActivity : BaseActivity<NewsMessagePlayActivityBinding>() {

    companion object {

        const val FROM_DEVICE_LIVE = 0  //从设备直播页跳过来
        const val FROM_DEVICE_NEWS = 1  //从消息列表跳过来
        const val FROM_SEARCH = 2  //从检索列表跳过来

        /**
         * The Intent uses the same keys the lazy properties read, but this launcher never sets
         * "isPush" or "pushNotify", so a launch through here gives isPush false and pushNotify
         * null.
         */
        fun startMessagePlayActivity(
            activity: Activity, deviceInfo: DeviceInfo,
            messageDetail: MessageDetail,
            nowSelectDay: String,
            fromViewType: Int,
            searchText: String, //搜索时的文本
            isByTime: Boolean  //搜索时，是按照时间搜索还是按照模型搜索
        ) {
            val intent = Intent(activity, MessagePlayActivity::class.java)
            intent.putExtra("deviceInfo", deviceInfo)
            intent.putExtra("messageDetail", messageDetail)
            intent.putExtra("nowSelectDay", nowSelectDay)
            intent.putExtra("fromType", fromViewType)
            intent.putExtra("searchText", searchText)
            intent.putExtra("isByTime", isByTime)
            activity.startActivity(intent)
        }
    }

    private val currentDeviceInfo by lazy {
        intent.getParcelableExtra<DeviceInfo>("deviceInfo")
    }

    private val messageDetail by lazy {
        // The cast to a non-null MessageDetail throws if the extra is absent, so every launch must
        // supply "messageDetail".
        intent.getSerializableExtra("messageDetail") as MessageDetail
    }

    private val isPush by lazy {
        intent.getBooleanExtra("isPush", false)
    }

    private val fromType by lazy {
        // A missing extra falls back to FROM_DEVICE_LIVE, so a launch with no origin is treated as
        // coming from the live page.
        intent?.getIntExtra("fromType", FROM_DEVICE_LIVE) ?: FROM_DEVICE_LIVE
    }

    private val pushNotify by lazy {
        intent.getParcelableExtra<PushNotify>("pushNotify")
    }

    /**
     * 选中的那天的日期
     */
    private val nowSelectDayIntent by lazy {
        intent.getStringExtra("nowSelectDay")
    }

    /**
     * 搜索文本
     */
    private val searchText by lazy {
        intent.getStringExtra("searchText")
    }

    /**
     * 搜索时，是按照时间搜索还是按照模型搜索
     */
    private val isByTime by lazy {
        // The default is true when the extra is absent, unlike isPush, which defaults to false.
        intent.getBooleanExtra("isByTime", true)
    }

    private val messagePlayFragment by lazy {
        MessagePlayFragment()
    }

    override fun getViewBind(): NewsMessagePlayActivityBinding {
        return NewsMessagePlayActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {

        messagePlayFragment.apply {
            // The Bundle reuses the Intent keys one to one, so the fragment reads the same names
            // the launcher wrote, and building it forces each lazy Intent lookup.
            arguments = Bundle().apply {
                putParcelable("deviceInfo", currentDeviceInfo)
                putSerializable("messageDetail", messageDetail)
                putBoolean("isPush", isPush)
                putInt("fromType", fromType)
                putParcelable("pushNotify", pushNotify)
                putString("nowSelectDay", nowSelectDayIntent)
                putString("searchText", searchText)
                putBoolean("isByTime", isByTime)
            }
        }

    }

    override fun onViewBing() {
        showFragment(messagePlayFragment, com.miterel.aisee.base.R.id.rl_container)

    }

    override fun canShowAd(): Boolean {
        return false
    }

}
