package com.ixroto.live.fragment

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.base.view.CircularPZTView
import com.ixroto.base.view.popup.PopupMenu
import com.sdk.debug.LogUtils
import kotlin.math.abs
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {
    /**
     * True when the motion joystick tab is chosen, false for the PTZ buttons. Both the plain and
     * Hp tabs write this one flag.
     */
    private var nowIsCarMotionPtz = false

    // Keeps turning left while the left button is held down
    private val runnableLeft = object : Runnable {
        // Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL. The plain and Hp left
        // buttons share this one flag, so releasing either one stops the loop.
        var runnable = false

        override fun run() {
            // Each pass sends ptz(3) and sleeps 100 ms, so holding the button for one second sends
            // about 10 left commands. The loop ends after the flag is cleared and the current
            // sleep finishes.
            while (runnable) {
                viewMode.ptz(3)
                Thread.sleep(100)
            }
        }
    }

    // Keeps turning right while the right button is held down
    private val runnableRight = object : Runnable {
        // Same rule as the left flag: shared by the plain and Hp right buttons, and cleared on
        // release or cancel.
        var runnable = false

        override fun run() {
            while (runnable) {
                viewMode.ptz(4)
                Thread.sleep(100)
            }
        }
    }

    /**
     * Sets the cloud storage state label and hint, and opens the cloud purchase page on tap.
     */
    private fun dealCloudHook() {
        val did = viewMode.deviceInfo.did
        val suit = viewMode.deviceSuitTimeLiveData.value
        var day = -1
        if (suit != null) {
            if (suit.seconds.isNotEmpty()) {
                // A negative count is treated as its size. Integer division truncates: 172800 s
                // gives 2 days and 90000 s gives 1. Non-numeric text makes parseInt throw. With no
                // suit or empty seconds, day stays -1.
                val deviceSeconds = abs(Integer.parseInt(suit.seconds))
                day = deviceSeconds / (60 * 60 * 24)
            }
        }

        binding.scBuy.apply {
            // Only states "0" to "3" change the label; any other value leaves it as it was. Only
            // states "2" and "3" also set the order hint.
            when (viewMode.deviceInfo.cstoSuitState) {
                "0" -> {
                    tvBuyCloudState.setText(R.string.will_activation)
                }

                "1" -> {
                    tvBuyCloudState.setText(R.string.in_use)
                }

                "2" -> {//到期
                    tvBuyCloudState.setText(R.string.will_expire)
                    binding.cloudOrderView.tvOrderHint.text =
                        requireContext().getString(R.string.you_have_one_cloud_continue_pay2)
                }

                "3" -> {//过期
                    tvBuyCloudState.setText(R.string.be_expire)
                    binding.cloudOrderView.tvOrderHint.text =
                        requireContext().getString(R.string.you_have_one_cloud_continue_pay3)
                }
            }
            flBuyCloudStorage.setOnClickListener {
                WebViewUtil.gotoBuyCloud(
                    requireContext(),
                    viewMode.deviceInfo,
                    "0"
                )
            }
        }
    }


    /**
     * Shows the AI alarm entry and its state label, and records points on show and on tap.
     */
    private fun dealAiAlarmHook() {
        val deviceInfo = viewMode.deviceInfo
        // Both the button's visibility and the point report depend on isSupportAiAlarm.
        binding.scBuy.flBuyAiMessage.isVisible = (deviceInfo.isSupportAiAlarm())
        if (deviceInfo.isSupportAiAlarm()) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A11", "Bj74", "1")
        }
        when (deviceInfo.smartAlarmState) {
            "1" -> {
                // The upgrade prompt shows only when the device has no sound smart alarm and the
                // senior AI flag is stored for this did.
                if (!viewMode.deviceInfo.isHaveSoundSmartAlarm() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                        viewMode.deviceInfo.did
                    )
                ) {
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                }
            }

            "2" -> {//过期
                binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
            }

            "3" -> {//即将
                binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
            }

            else -> {
                binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
            }
        }
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "0",viewMode.deviceInfo)
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A11", "Bj75", "2")
        }
    }

    /**
     * The same button reads manual feeding on pet feeders and pet track otherwise.
     */
    private fun initPetTrack() {
        initHpPetUI()
        binding.tvPetTrack.text =
            resources.getString(
                if (DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)) R.string.manual_feeding else R.string.pet_track
            )
        initPetDrawable()
        viewMode.getPetTrackSwitch()
    }

    private fun showLightPopup() {
        val menuList = mutableListOf<PopupMenu.Menu>()
        // The checked item is the one matching the current mode; a null mode checks none.
        menuList.add(
            PopupMenu.Menu(
                getString(R.string.back_and_white),
                viewMode.getLightModeLiveData.value == 1
            )
        )
        menuList.add(
            PopupMenu.Menu(
                getString(R.string.full_color),
                viewMode.getLightModeLiveData.value == 2
            )
        )
        menuList.add(
            PopupMenu.Menu(
                getString(R.string.brain_power),
                viewMode.getLightModeLiveData.value == 3
            )
        )
        val popupMenu = PopupMenu(requireContext())
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                // Menu positions 0, 1 and 2 map to light modes 1, 2 and 3 in list order, so
                // reordering the list changes which mode is sent.
                viewMode.setLightMode(position + 1)
                popupMenu.dismiss()
            }
        })
        popupMenu.setBackGroup(R.mipmap.ic_popup_video_bg)
        popupMenu.setMenuData(menuList)
        popupMenu.setBlurBackgroundEnable(false)
            .setBackground(0)
            .setOffsetY(Screen.dip2px(requireContext(), 5f))
        popupMenu.setPopupGravity(Gravity.BOTTOM)
            .showPopupWindow(binding.ivLight)
    }

    /**
     * These tabs only post events; the fragment switch is done by whoever receives them.
     */
    private fun initPermissionFunctionView() {
        binding.tvMessage.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchMessageFragment())
        }
        binding.tvCloudPlayBack.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchPlayBackFragment())
        }
        dealRecordVideoingAndTalkingExit()
    }

    private fun initCarPtz() {
        binding.llHpTitleLayout.apply {
            // The PTZ switch is shown only while one of the Hp car controls is visible
            viewTreeObserver.addOnGlobalLayoutListener {
                var isShow =
                    binding.rlHpCarPtz.visibility == View.VISIBLE || binding.viewHpCarMotion.visibility == View.VISIBLE
                binding.llHpPtzSwitch.visibility = if (isShow) View.VISIBLE else View.GONE
                // Keeps the switch drawn above the car control views. This runs again on every
                // layout pass, so visibility changes elsewhere are picked up.
                binding.llHpPtzSwitch.bringToFront()
            }
        }
        binding.tvCarPtz.setOnClickListener {
            nowIsCarMotionPtz = false
            initSwitchPtz()
        }
        binding.tvCarMotion.setOnClickListener {
            nowIsCarMotionPtz = true
            initSwitchPtz()
        }
        binding.tvHpCarPtz.setOnClickListener {
            nowIsCarMotionPtz = false
            initSwitchPtz()
        }
        binding.tvHpCarMotion.setOnClickListener {
            nowIsCarMotionPtz = true
            initSwitchPtz()
        }
        binding.tvPetLed.setOnClickListener {
            petLedAction()
        }
        binding.tvPetTrack.setOnClickListener {
            petTrackOrFeedAction()
        }
        binding.viewCarMotion.setDelegate(object : CircularPZTView.CarViewDirectionListener {
            override fun joystickType(type: CircularPZTView.CarViewDirection?) {
                // A null direction from the joystick sends nothing.
                type?.also { viewMode.carPtz(it) }
            }
        })
        binding.viewHpCarMotion.setDelegate(object : CircularPZTView.CarViewDirectionListener {
            override fun joystickType(type: CircularPZTView.CarViewDirection?) {
                type?.also { viewMode.carPtz(it) }
            }
        })
        binding.ivCarPtzUp.setOnTouchListener { view, event ->
            when (event.action) {
                // Up and down send one command on press and ptz(0) on release. Only left and right
                // repeat while held.
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivCarPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }

                // ACTION_CANCEL is handled too, so movement still stops when a parent view takes
                // over the gesture.
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0)
                    binding.ivCarPtzUp.setImageDrawable(null)
                }
            }
            // Returning true consumes ACTION_DOWN, which is what makes the later ACTION_UP reach
            // this listener.
            true
        }
        binding.ivCarPtzDown.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivCarPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0)
                    binding.ivCarPtzDown.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivHpCarPtzUp.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivHpCarPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0)
                    binding.ivHpCarPtzUp.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivHpCarPtzDown.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivHpCarPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0)
                    binding.ivHpCarPtzDown.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpCarPtzLeft.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.ivHpCarPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                    // The loop sleeps, so it runs in a coroutine. On the main thread it would
                    // block touch delivery, the ACTION_UP that clears the flag would never arrive,
                    // and the loop would never stop.
                    GlobalScope.launch {
                        runnableLeft.runnable = true
                        runnableLeft.run()
                    }
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    runnableLeft.runnable = false
                    binding.ivHpCarPtzLeft.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivHpCarPtzRight.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.ivHpCarPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                    GlobalScope.launch {
                        runnableRight.runnable = true
                        runnableRight.run()
                    }
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    runnableRight.runnable = false
                    binding.ivHpCarPtzRight.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivCarPtzLeft.setOnTouchListener { view, event ->
            LogUtils.e("---kkk setOnTouchListener 111 ${event.action}")
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.ivCarPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                    GlobalScope.launch {
                        runnableLeft.runnable = true
                        runnableLeft.run()
                    }
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    runnableLeft.runnable = false
                    binding.ivCarPtzLeft.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivCarPtzRight.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.ivCarPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                    GlobalScope.launch {
                        runnableRight.runnable = true
                        runnableRight.run()
                    }
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    runnableRight.runnable = false
                    binding.ivCarPtzRight.setImageDrawable(null)
                }
            }
            true
        }
    }

}
