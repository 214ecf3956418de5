/*
 * Shows an incoming video call from the device passed in the intent, plays a looping ringtone and
 * starts connecting to that device. The answer and hang-up buttons store the user's choice in
 * nowButtonType. If the device is already logged in and connected, answering opens the live page
 * at once; otherwise the loginDevLiveData observer acts on the stored choice when the login result
 * arrives. A 30-second timer hangs up and closes the screen if nobody responds. onDestroy stops
 * the ringtone, cancels the timer and clears the current device id in PushManager.
 */
package com.ixroto.live

import android.animation.ObjectAnimator
import android.app.NotificationManager
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.live.databinding.LiveVideoPhoneCallActivityBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseActivity
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.third.PushManager
import com.ixroto.live.viewmode.VideoPhoneCallViewMode
import com.sdk.debug.LogUtils
import java.util.Timer
import java.util.TimerTask
import ppcs.sdk.interfaces.DeviceConnectCallBack

/**
 * 视频通话页面
 */
@Route(path = "/live/VideoPhoneCallActivity")
class VideoPhoneCallActivity : BaseActivity<LiveVideoPhoneCallActivityBinding>() {

    /**
     * Null when the intent has no "deviceInfo" extra; then no device is opened.
     */
    private val deviceInfo: DeviceInfo? by lazy {
        intent?.getParcelableExtra("deviceInfo")
    }

    internal val viewMode by lazy {
        ViewModelProvider(this).get(VideoPhoneCallViewMode::class.java)
    }

    private val waitCallTimer by lazy {
        Timer()
    }

    // Fires when the call has not been handled within the waiting time
    private val waitCallTimerTask by lazy {
        object : TimerTask() {
            override fun run() {
                viewMode.waiteHangUpVideoPhone(true)
                finish()
            }
        }
    }
    /**
     * -1 means no button pressed yet, 0 means hang-up and 1 means answer; both LiveData observers
     * branch on this value.
     */
    private var nowButtonType = -1

    override fun getViewBind(): LiveVideoPhoneCallActivityBinding {
        return LiveVideoPhoneCallActivityBinding.inflate(layoutInflater)
    }

    override fun canShowAd(): Boolean {
        return false
    }

    override fun onDate(savedInstanceState: Bundle?) {
        LogUtils.e("MobPush:推送过来了:${deviceInfo?.did}")
        // Records which device's call is open, or an empty string when there is no device;
        // onDestroy clears it again.
        PushManager.setNowOpenDid(deviceInfo?.did ?: "")
        binding.tvDeviceName.text = deviceInfo?.devName
        // 30000 ms is 30 seconds; unless onDestroy cancels the timer first, waitCallTimerTask then
        // hangs up and finishes the screen.
        waitCallTimer.schedule(waitCallTimerTask, 30000)
        startCallingVoice()
        deviceInfo?.let {
            viewMode.openDev(it)
            // Loading shows only when the device is not both logged in and connected; the
            // loginDevLiveData observer hides it.
            if (viewMode.getConnectDevice().loginStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_LOGIN_SUCCESS || viewMode.getConnectDevice().status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                showLoading()
            }
        }

        viewMode.loginDevLiveData.observe(this) {
            hindLoading()
            // Example: if the login result arrives before any tap (-1), both buttons are enabled.
            // After Answer (1) with login and connection succeeded, the live page opens. After
            // Answer without them, only hang-up is re-enabled so the user can still leave. After
            // hang-up (0), only the loading is hidden.
            if (nowButtonType == -1) {
                binding.tvAnswer.isEnabled = true
                binding.tvHangUp.isEnabled = true
            } else if (nowButtonType == 1 && viewMode.getConnectDevice().loginStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_LOGIN_SUCCESS && viewMode.getConnectDevice().status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                ARouter.getInstance().build("/live/SingleLiveActivity")
                    .withParcelable("deviceInfo", deviceInfo)
                    .withBoolean("pushFlag", true)
                    .withBoolean("isOpenVideoCall", true)
                    .navigation()
                finish()
            } else if (nowButtonType == 1) {
                binding.tvHangUp.isEnabled = true
            }
        }

        // Closes the screen only after hang-up was pressed; results that arrive at other times are
        // ignored.
        viewMode.videoCallLiveData.observe(this) {
            if (nowButtonType == 0) {
                finish()
            }
        }

        deviceInfo?.let {
            viewMode.insertMsgConsumed(it.did)
        }
    }

    override fun onViewBing() {
        setStatusBarColor(R.color.color_1bc7cf,false)
        if (viewMode.getConnectDevice().loginStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_LOGIN_SUCCESS) {
            binding.tvAnswer.isEnabled = true
            binding.tvHangUp.isEnabled = true
        } else {
            binding.tvAnswer.isEnabled = true
            binding.tvHangUp.isEnabled = true
        }
        binding.tvHangUp.setOnClickListener {
            // Swaps the button for its spinner layout and disables Answer so both choices cannot
            // be taken.
            binding.tvHangUp.visibility = View.GONE
            binding.llHangUpLayout.visibility = View.VISIBLE
            binding.tvAnswer.isEnabled = false
            startRotation(binding.ivHangUpLoading)
            // The hang-up request goes out here only when logged in. nowButtonType = 0 still lets
            // the videoCallLiveData observer close the screen when a result arrives.
            if (viewMode.getConnectDevice().loginStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_LOGIN_SUCCESS) {
                viewMode.waiteHangUpVideoPhone(true)
            }
            nowButtonType = 0
        }

        binding.tvAnswer.setOnClickListener {
            binding.tvAnswer.visibility = View.GONE
            binding.llAnswerLayout.visibility = View.VISIBLE
            binding.tvHangUp.isEnabled = false
            startRotation(binding.ivAnswerLoading)
            // The live page opens only when both login and connection have succeeded. Otherwise
            // the choice is stored and acted on when the login result arrives.
            if (viewMode.getConnectDevice().loginStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_LOGIN_SUCCESS && viewMode.getConnectDevice().status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                ARouter.getInstance().build("/live/SingleLiveActivity")
                    .withParcelable("deviceInfo", deviceInfo)
                    .withBoolean("pushFlag", true)
                    .withBoolean("isOpenVideoCall", true)
                    .navigation()
                finish()
            }
            // If the live page could not open yet, the login observer later sees 1 and opens it
            // then.
            nowButtonType = 1
        }
    }

    private fun startRotation(view: View) {
        // One full turn per second, repeated endlessly at constant speed, as a loading spinner.
        val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        animator.duration = 1000
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    /**
     * Created on first use in startCallingVoice. It is null if MediaPlayer.create throws, so every
     * use goes through ?. calls.
     */
    private val callingVoicePlayer by lazy {
        try {
            MediaPlayer.create(this,R.raw.calling_start)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    private fun startCallingVoice() {
        callingVoicePlayer?.isLooping = true
        callingVoicePlayer?.start()
    }

    private fun stopCallingVoice() {
        // Catching here keeps an exception from stop or release from skipping the timer cancel and
        // the device-id reset in onDestroy.
        try {
            callingVoicePlayer?.stop()
            callingVoicePlayer?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        stopCallingVoice()
        waitCallTimer.cancel()
        PushManager.setNowOpenDid("")
        super.onDestroy()
    }

    /**
     * Each time the screen comes to the front, all of the app's shown notifications are cancelled.
     */
    override fun onResume() {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        super.onResume()
    }

}
