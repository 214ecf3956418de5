/*
 * Shows the recordings of one device. The device and its two channel numbers come from the
 * launching intent and go to PlayBackListViewModel and LiveViewModel, and unless the device id is
 * a cloud TF card, the recordings for the current day are requested. One container swaps between a
 * list fragment and a player fragment. Each fragment is created on first use and picked by the
 * same isCloudTfCard check on viewMode.deviceInfo. Showing the list stops playback and restyles
 * the title bar, while showing the player resets the player's lastTime and starts playback.
 */
package com.ixroto.live

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LivePlayBackListFragmentBinding
import com.miterel.aisee.live.databinding.LivePlaybackListActivityBinding
import com.miterel.aisee.res.R as ResR
import com.ixroto.base.BaseActivity
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.dialog.MsgHintDialog
import com.ixroto.base.extra.isCloudTfCard
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.isScreenHp
import com.ixroto.base.extra.toYYYYMMDDSTR
import com.ixroto.live.fragment.PlayBackListCloudTfFragment
import com.ixroto.live.fragment.PlayBackListCloudTfPlayerFragment
import com.ixroto.live.fragment.PlayBackListFragment
import com.ixroto.live.fragment.PlayBackListPlayerBasePage
import com.ixroto.live.fragment.PlayBackListPlayerFragment
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.live.viewmode.PlayBackListViewModel
import java.util.Calendar

class PlayBackListActivity : BaseActivity<LivePlaybackListActivityBinding>() {

    companion object {
        /**
         * Builds an explicit intent whose three extra keys must match the strings read back by the
         * deviceInfo, nowChannel and viewChannel delegates.
         */
        fun startPlayBackListActivity(
            activity: Activity, deviceInfo: DeviceInfo, nowChannel: Int, viewChannel: Int
        ) {
            val intent = Intent(activity, PlayBackListActivity::class.java)
            intent.putExtra("deviceInfo", deviceInfo)
            intent.putExtra("nowChannel", nowChannel)
            intent.putExtra("viewChannel", viewChannel)
            activity.startActivity(intent)
        }
    }

    private val viewMode: PlayBackListViewModel by lazy {
        ViewModelProvider(this)[PlayBackListViewModel::class.java]
    }

    private val liveViewModel: LiveViewModel by lazy {
        ViewModelProvider(this)[LiveViewModel::class.java]
    }

    /**
     * The fragment type is picked on first access from viewMode.deviceInfo, so that value must be
     * set before then, and the choice holds for the activity's lifetime.
     */
    private val playBackListFragment: BaseFragment<LivePlayBackListFragmentBinding> by lazy {
        if (viewMode.deviceInfo.did.isCloudTfCard()) {
            PlayBackListCloudTfFragment()
        } else {
            PlayBackListFragment()
        }
    }

    /**
     * Declared as PlayBackListPlayerBasePage so that both variants can be driven through
     * stopPlayBack, startPlayBack and lastTime.
     */
    private val playBackListPlayerFragment: PlayBackListPlayerBasePage<*> by lazy {
        if (viewMode.deviceInfo.did.isCloudTfCard()) {
            PlayBackListCloudTfPlayerFragment()
        } else {
            PlayBackListPlayerFragment()
        }
    }


    /**
     * This is null when the extra is missing, and then onDate skips the view model setup and the
     * day query but still observes playbackLiveData.
     */
    private val deviceInfo: DeviceInfo? by lazy {
        intent.getParcelableExtra<DeviceInfo>("deviceInfo")
    }

    /**
     * Both channel values default to 0 when their extra is absent.
     */
    private val nowChannel: Int by lazy {
        intent.getIntExtra("nowChannel", 0)
    }

    private val viewChannel: Int by lazy {
        intent.getIntExtra("viewChannel", 0)
    }

    /**
     * Holds the day being browsed, which getMonthFlag and getTodayPlayBack cut up by fixed
     * character positions, so it must keep the toYYYYMMDDSTR layout.
     */
    private var nowSelectDayTime = ""

    override fun getViewBind(): LivePlaybackListActivityBinding {
        return LivePlaybackListActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        // Set before the deviceInfo block because getTodayPlayBack parses it.
        nowSelectDayTime = getNowTime()
        deviceInfo?.let { deviceViewModel ->
            liveViewModel.deviceInfo = deviceViewModel
            viewMode.openDev(deviceViewModel)
            // The channels are stored before getTodayPlayBack, which reads viewMode.nowChannel.
            viewMode.nowChannel = nowChannel
            viewMode.viewChannel = viewChannel
            getTodayPlayBack()
        }
        // Every emission hides the loading indicator, whatever the result holds.
        viewMode.playbackLiveData.observe(this) {
            hindLoading()
        }
    }

    override fun onViewBing() {
        showPlayBackListFragment()
        initTitle()
    }

    override fun canShowAd(): Boolean {
        return false
    }

    override fun backBtnListen(): View.OnClickListener {
        return View.OnClickListener {
            back()
        }
    }

    override fun rightBtnListen(): View.OnClickListener {
        return View.OnClickListener {
            getMonthFlag()
        }
    }

    /**
     * Year comes from characters 0 to 3 and month from characters 5 and 6. toInt drops a leading
     * zero, so month text 05 becomes 5 before the month query for the current channel.
     */
    private fun getMonthFlag() {
        val year = nowSelectDayTime.substring(0, 4).toInt()
        val month = nowSelectDayTime.substring(5, 7).toInt()
        viewMode.getMonthFlag(year, month, viewMode.nowChannel)
    }

    private fun back() {
        // Any fragment other than the two player variants counts as the list, so back closes the
        // activity there.
        if (getCurrentVisibleFragment() !is PlayBackListPlayerFragment && getCurrentVisibleFragment() !is PlayBackListCloudTfPlayerFragment) {
            finish()
        } else {
            // In landscape, back only calls isScreenHp and stays on the player, while in portrait
            // it returns to the list.
            if (isLandscape()) {
                isScreenHp()
            } else {
                showPlayBackListFragment()
            }
        }
    }

    private fun initTitle() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(ResR.string.file_management)
        tvTitle.textSize = 16F
        tvTitle.setTextColor(getColor(ResR.color.color_ff323643))
    }

    /**
     * Playback is stopped before the list takes the container. If the player fragment has not been
     * created yet, this stopPlayBack call creates it through its lazy delegate.
     */
    private fun showPlayBackListFragment() {
        setStatusBarColor(ResR.color.color_f2f4f5, true)
        findViewById<ImageView>(R.id.iv_back).setImageResource(ResR.mipmap.ic_back)
        initTitle()
        binding.title.ivRight.visibility = View.GONE
        binding.llRootLayout.setBackgroundColor(getColor(ResR.color.color_f2f4f5))
        playBackListPlayerFragment.stopPlayBack()
        viewMode.params = 0
        showFragment(playBackListFragment, R.id.fl_fragment_container)
    }

    /**
     * lastTime is set to -1 before startPlayBack, and then the player replaces the list in the
     * shared container.
     */
    fun showPlayBackListPlayerFragment() {
        setStatusBarColor(ResR.color.color_ffffff, false)
        findViewById<ImageView>(R.id.iv_back).setImageResource(ResR.mipmap.ic_back)
        binding.llRootLayout.setBackgroundColor(getColor(ResR.color.color_ffffff))
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.setCompoundDrawables(null, null, null, null)
        tvTitle.setTextColor(getColor(ResR.color.color_ffffff))
        binding.title.tvTitle.text = getString(ResR.string.video)
        binding.title.tvTitle.setTextColor(resources.getColor(ResR.color.color_333333))
        binding.title.ivRight.visibility = View.GONE
        binding.title.ivRight.setImageResource(ResR.mipmap.ic_share_black)
        binding.title.ivRight.setOnClickListener {
        }
        viewMode.params = 0
        playBackListPlayerFragment.lastTime = -1
        playBackListPlayerFragment.startPlayBack()
        showFragment(playBackListPlayerFragment, R.id.fl_fragment_container)
    }

    /**
     * For devices without cloud storage, a notice with only a confirm button is shown and sharing
     * does not go ahead. Otherwise a cancel-or-confirm dialog comes before shareMsg, unless the
     * msg_hint_not_show preference is true, in which case shareMsg runs at once.
     */
    private fun dealShareMsg() {
        deviceInfo?.let {
            if (!it.isHaveCloudStorage()) {
                val dialog = MsgHintDialog(this)
                dialog.setMsg("抱歉，当前视频为免费赠送的片段录像，无法进行分享，您可以开通云存储录制完整视频后分享，或者使用手机录屏功能保存视频后再继续分享哦")
                dialog.setSureText("我知道了")
                dialog.setSureListener {
                    dialog.dismiss()
                }
                dialog.setCancelIsIsShow(false)
                dialog.setHotHintIsShow(false)
                dialog.show()
            } else {
                if (!SharedPreferencesUtil.getBoolean("msg_hint_not_show")) {
                    val dialog = MsgHintDialog(this)
                    dialog.setMsg("您正在分享设备视频，分享到第三方平台的视频无法加密保护，请注意您的视频隐私安全")
                    dialog.setCancelListener {
                        dialog.dismiss()
                    }
                    dialog.setSureListener {
                        dialog.dismiss()
                        shareMsg()
                    }
                    dialog.show()
                } else {
                    shareMsg()
                }
            }
        }
    }

    private fun shareMsg() {

    }

    /**
     * Builds playBackFileFileName by turning the dashes in the day into slashes and the dashes in
     * the time into colons, then joining the two with a space. Nothing changes when nowPlayAvSent2
     * is null.
     */
    fun setTitleText() {
        viewMode.nowPlayAvSent2?.let {
            viewMode.playBackFileFileName =
                "${it.sTimeDay.yyyymmddTime.replace("-", "/")} ${it.sTimeDay.hhmmssTime.replace("-", ":")}"
            binding.title.tvTitle.text = getString(ResR.string.video)
            binding.title.tvTitle.setTextColor(resources.getColor(ResR.color.color_333333))
        }

    }

    /**
     * Cloud TF devices skip the day query here. For the others, the day is parsed from positions 0
     * to 3, 5 and 6, and 8 and 9.
     */
    private fun getTodayPlayBack() {
        if (viewMode.deviceInfo.did.isCloudTfCard()) {
            return
        }
        val year = nowSelectDayTime.substring(0, 4).toInt()
        val month = nowSelectDayTime.substring(5, 7).toInt()
        val day = nowSelectDayTime.substring(8, 10).toInt()
        viewMode.getPlayBack(viewMode.nowChannel, year, month, day)
    }

    /**
     * Formats the current moment with toYYYYMMDDSTR, the layout that the substring calls rely on.
     */
    private fun getNowTime(): String {
        return Calendar.getInstance().timeInMillis.toYYYYMMDDSTR()
    }

    override fun onPhoneBackPressed() {
        back()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view model's resources after the base class teardown.
        viewMode.release()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape hides the title bar and goes full screen, and any other orientation restores
        // both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.title.root.visibility = View.GONE
            setFullScreen(true)
        } else {
            binding.title.root.visibility = View.VISIBLE
            setFullScreen(false)
        }
    }
}
