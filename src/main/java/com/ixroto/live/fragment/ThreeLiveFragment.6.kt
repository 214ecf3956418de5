package com.ixroto.live.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.screenShotAction
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.popup.PopupMenu
import ppcs.sdk.cmd.CMD

class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    private lateinit var permissionLaunch: ActivityResultLauncher<String>
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>
    private var currPtzIpc = 0
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null
    private var nowVideoPanelMode = 0
    private fun checkRecordPermission() {
        // When the permission is missing, only the request is launched and recording does not
        // start here.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            startRecord()
        }
    }

    private var isTalk = false
    private fun startRecord() {
        adapter.refresh(2, true)
        isTalk = !isTalk
        viewMode.startTalk()
        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_1bc7cf))
        startTalkAnim()
        voiceAction(true)
    }

    private fun endRecord() {
        viewMode.stopTalk()
        adapter.refresh(2, false)
        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_no_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_ffffff))
        stopTalkAnim()
    }

    private fun checkPicturePermission() {
        // On API 33 and up the capture is gated on READ_MEDIA_IMAGES, and below that on
        // WRITE_EXTERNAL_STORAGE. When the permission is missing, only the request is launched and
        // no capture starts here.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.READ_MEDIA_IMAGES
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                picturePermissionLaunch.launch(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                screenShot()
            }

        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                picturePermissionLaunch.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                screenShot()
            }
        }
    }

    private var screenShoting = false

    // Captures the three video panels one after another, each in the previous one's callback.
    private fun screenShot() {
        // The flag is cleared only inside the third panel's callback, so a new capture is refused
        // until all three panels have reported back.
        if (screenShoting) {
            return
        }
        screenShoting = true

        val fileName1 = System.currentTimeMillis().toString() + ".jpeg"
        val filePath1 =
            createPicPath(fileName1, viewMode.deviceInfo.did)
        val toAnyWherePath1 =
            createPicPath(fileName1, viewMode.deviceInfo.did, false)
        showLoading()
        // The panels are captured one after another: each capture starts inside the previous
        // panel's callback, and each file path is built just before its own capture.
        binding.videoPanelOne.screenShotAction(
            { bp: Bitmap? ->
                if (bp != null) {
                    // The copy is attempted only when a bitmap came back, but the next panel is
                    // captured either way.
                    runOnUI(ScreenShot1Task(this, bp))
                    copyFileToAnyWhere(filePath1, toAnyWherePath1)
                }
                // The 1 ms offset keeps this name distinct from the first one when both are made
                // in the same millisecond, e.g. "1000.jpeg" then "1001.jpeg".
                val fileName2 =
                    (System.currentTimeMillis() + 1).toString() + ".jpeg"
                val filePath2 =
                    createPicPath(fileName2, viewMode.deviceInfo.did)
                val toAnyWherePath2 =
                    createPicPath(fileName2, viewMode.deviceInfo.did, false)
                binding.videoPanelTwo.screenShotAction(
                    { bp2: Bitmap? ->
                        if (bp2 != null) {
                            runOnUI(ScreenShot2Task(this, bp2))
                            copyFileToAnyWhere(filePath2, toAnyWherePath2)
                        }
                        val fileName3 =
                            (System.currentTimeMillis() + 1).toString() + ".jpeg"
                        val filePath3 =
                            createPicPath(fileName3, viewMode.deviceInfo.did)
                        val toAnyWherePath3 =
                            createPicPath(fileName3, viewMode.deviceInfo.did, false)
                        // Only this last capture passes the extra true argument.
                        binding.videoPanelThree.screenShotAction(
                            { bp3: Bitmap? ->
                                if (bp3 != null) {
                                    runOnUI(ScreenShot3Task(this, bp3))
                                    copyFileToAnyWhere(filePath3, toAnyWherePath3)

                                }
                                // This runs whether or not bp3 is null.
                                screenShoting = false
                            }, filePath3, viewMode.streamResolution, true
                        )

                    }, filePath2, viewMode.streamResolution
                )

            }, filePath1, viewMode.streamResolution
        )
    }

    private fun initHpMenuView() {
        binding.ivHpLight.setOnClickListener {
            showLightPopup()
        }
        binding.ivLight.setOnClickListener {
            showLightPopup()
        }
        binding.ivHpShot.setOnClickListener {
            showStoragePermission()
        }
        binding.ivHpMode.setOnClickListener {
            if (nowVideoPanelMode == 2) {
                countThreeHpView()

            } else {
                countThreeHpView()
            }
        }
        binding.ivHpVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        binding.ivHpTalk.setOnClickListener {
            if (isTalk) {
                endRecord()
                isTalk = false
            } else {
                showRecordAudioDialog()
                isTalk = true
            }
        }
        binding.ivHpRecord.setOnClickListener {
            if (isVideoRecord) {
                endVideoRecord()
                isVideoRecord = false
            } else {
                showRecordVideoStoragePermission()
                isVideoRecord = true
            }
        }
    }

    private fun showLightPopup() {
        val list = ArrayList<PopupMenu.Menu>()
        // Menu positions 0..2 stand for light modes 1..3. An entry is checked when it matches the
        // current mode, and nothing is checked if the value is null.
        list.add(PopupMenu.Menu(getString(R.string.back_and_white), viewMode.getLightModeLiveData.value == 1))
        list.add(PopupMenu.Menu(getString(R.string.full_color), viewMode.getLightModeLiveData.value == 2))
        list.add(PopupMenu.Menu(getString(R.string.brain_power), viewMode.getLightModeLiveData.value == 3))
        val popupMenu = PopupMenu(requireContext())
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                // Position maps to mode by adding one, e.g. tapping the second entry (position 1)
                // sets mode 2.
                viewMode.setLightMode(position + 1)
                popupMenu.dismiss()
            }
        })
        popupMenu.setBackGroup(R.mipmap.ic_popup_video_bg)
        popupMenu.setMenuData(list)
        popupMenu.setBlurBackgroundEnable(false).setBackground(0)
        // In landscape the popup opens beside ivHpLight, 10 dp off on x. In portrait it opens
        // below ivLight, 5 dp off on y.
        if (isLandscape(requireActivity())) {
            popupMenu.setOffsetX(Screen.dip2px(requireContext(), 10f))
            popupMenu
                .setPopupGravity(Gravity.CENTER_VERTICAL or Gravity.RIGHT)
                .showPopupWindow(binding.ivHpLight)
        } else {
            popupMenu.setOffsetY(Screen.dip2px(requireContext(), 5f))
            popupMenu
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow(binding.ivLight)
        }
    }

    private var isPlaySound = false
    private var isVideoRecord: Boolean = false

    private fun singleClickChangeHpMenuStatue() {
        if (isLandscape(requireActivity())) {
            // rlHpPtzLayout's visibility is the on/off state for all landscape overlays. Each
            // bringToFront call puts that view on top, so frIpc ends up topmost, with flHpZoom
            // just under it.
            if (binding.rlHpPtzLayout.visibility == View.GONE) {
                binding.rlHpPtzLayout.visibility = View.VISIBLE
                binding.llHpCenterLayout.visibility = View.VISIBLE
                binding.rlLavTalk.visibility = View.VISIBLE
                binding.flHpZoom.visibility = View.VISIBLE
                binding.rlLavTalk.bringToFront()
                binding.llHpCenterLayout.bringToFront()
                binding.rlHpPtzLayout.bringToFront()
                binding.flHpZoom.bringToFront()
                binding.frIpc.bringToFront()
            } else {
                binding.rlHpPtzLayout.visibility = View.GONE
                binding.llHpCenterLayout.visibility = View.GONE
                binding.rlLavTalk.visibility = View.GONE
                binding.flHpZoom.visibility = View.GONE
            }
            // This is read after the toggle, so the scale and battery row follow the overlays' new
            // state.
            showIpcScale(binding.rlHpPtzLayout.visibility == View.VISIBLE)
            binding.llBatteryLteLayout.visibility = if (binding.rlHpPtzLayout.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        } else {
            // In portrait, llKbsLayout's visibility is the toggle state instead.
            if (binding.llKbsLayout.visibility == View.GONE) {
                binding.llKbsLayout.visibility = View.VISIBLE
                binding.llBatteryLteLayout.visibility = View.VISIBLE
                binding.ivLight.visibility = View.VISIBLE
            } else {
                binding.llKbsLayout.visibility = View.GONE
                binding.llBatteryLteLayout.visibility = View.GONE
                binding.ivLight.visibility = View.GONE
            }
            showIpcScale(binding.llKbsLayout.visibility == View.VISIBLE)
        }
        showIpcZoom()
    }

    /**
     * The PTZ channel is written on every call, even when the controls are being disabled. With
     * the default argument, every direction button in all three layouts is disabled.
     */
    private fun ptzEnable(ptzEnable: Boolean = false) {
        viewMode.setPtzChannel(
            DeviceUtil.ptzChannel(
                viewMode.deviceInfo.devType, currPtzIpc, viewMode.ptzInfoList
            ).toByte()
        )
        val boolean = if (ptzEnable) {
            // The controls are enabled only when this device type supports PTZ for the current
            // panel and a channel was found (not -1).
            DeviceUtil.isAddPtz(viewMode.deviceInfo.devType, currPtzIpc) && viewMode.ptzChannel != -1
        } else {
            false
        }

        binding.ivPtzUp.isEnabled = boolean
        binding.ivPtzDown.isEnabled = boolean
        binding.ivPtzLeft.isEnabled = boolean
        binding.ivPtzRight.isEnabled = boolean
        binding.ivPtzBg.isEnabled = boolean

        binding.ivPtzUpSmall.isEnabled = boolean
        binding.ivPtzDownSmall.isEnabled = boolean
        binding.ivPtzLeftSmall.isEnabled = boolean
        binding.ivPtzRightSmall.isEnabled = boolean
        binding.ivPtzBgSmall.isEnabled = boolean

        binding.ivHpPtzUp.isEnabled = boolean
        binding.ivHpPtzDown.isEnabled = boolean
        binding.ivHpPtzLeft.isEnabled = boolean
        binding.ivHpPtzRight.isEnabled = boolean
        binding.ivHpPtzBg.isEnabled = boolean

        // The zoom control shows only when zoom info exists and currPtzIpc is 0.
        binding.iZoom.root.visibility = if (zoomInfo != null && currPtzIpc == 0) View.VISIBLE else View.GONE
        resetBorderUI(currPtzIpc)
    }


}
