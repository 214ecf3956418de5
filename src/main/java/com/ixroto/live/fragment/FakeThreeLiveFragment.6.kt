package com.ixroto.live.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.screenShotAction
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.popup.PopupMenu
import ppcs.sdk.cmd.CMD

class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    private var nowVideoPanelMode = 0 //当前面板分页状态

    /**
     * Null until zoom info has arrived; while null, the zoom control stays hidden.
     */
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null //变焦信息

    private var currPtzIpc = 0 //当前正在控制哪个机芯

    private var isTalk: Boolean = false //当前是否对话

    private var isPlaySound: Boolean = false //播放状态

    private var isVideoRecord: Boolean = false

    private var screenShoting: Boolean = false //截图中标记防多次触发截图

    // 申请图片读写权限
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    /**
     * 申请存储空间权限
     */
    private fun showStoragePermission() {
        // From Android 13 (API 33) image access uses READ_MEDIA_IMAGES instead of the storage
        // write permission.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        if (ActivityCompat.checkSelfPermission(
                requireContext(), permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val message =
                getString(com.miterel.aisee.res.R.string.request_storage_permission_content)
            // The explanation dialog appears only while the permission is missing. Confirm goes on
            // to the system request; cancel does nothing.
            showConfirmDialog(
                message,
                confirm = {
                    checkPicturePermission()
                },
                cancel = {
                },
                cancelTxt = getString(com.miterel.aisee.res.R.string.not_open),
                confirmTxt = getString(com.miterel.aisee.res.R.string.open),
                confirmTxtColor = com.miterel.aisee.res.R.color.color_666666,
                title = getString(com.miterel.aisee.res.R.string.request_storage_permission_title)
            )
        } else {
            // Already granted: the dialog is skipped and the screenshot is taken right away.
            checkPicturePermission()
        }
    }

    /**
     * Launches the permission request if it is still missing; otherwise it takes the screenshot
     * directly.
     */
    private fun checkPicturePermission() {
        when {
            // 33 is the same TIRAMISU threshold used in showStoragePermission.
            Build.VERSION.SDK_INT >= 33 -> {
                val permission = Manifest.permission.READ_MEDIA_IMAGES
                if (ActivityCompat.checkSelfPermission(
                        requireContext(),
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    picturePermissionLaunch.launch(permission)
                } else {
                    screenShot()
                }
            }

            else -> {
                val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
                if (ActivityCompat.checkSelfPermission(
                        requireContext(), permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    picturePermissionLaunch.launch(permission)
                } else {
                    screenShot()
                }
            }
        }
    }

    //////////////////////横屏状态部分//////////////////////////////////////////////////////

    /**
     * 截图，依次截取三个画面
     */
    private fun screenShot() {
        // Blocks repeated taps. The flag stays set until the third panel's callback runs, so a
        // second capture chain cannot start while one is still running.
        if (screenShoting) return
        screenShoting = true
        //图片保存地址
        val fileName = System.currentTimeMillis().toString() + ".jpeg"
        // Same file name with two paths. The variant built with false is the copy target used
        // after the capture.
        val picPathOne = createPicPath(fileName, viewMode.deviceInfo.did)
        val picPathOne2 = createPicPath(fileName, viewMode.deviceInfo.did, false)
        showLoading()
        // The three panels are captured one after another. Each capture starts only inside the
        // previous panel's callback, so only one capture is ever in progress.
        binding.videoPanelOne.screenShotAction({
            // A null bitmap skips the preview and copy for this panel, but the chain still goes on
            // to the next panel.
            if (it != null) {
                //保存截图
                runOnUI {
                    binding.vTopLine.visibility = View.VISIBLE
                    binding.ivScreenShotOne.visibility = View.VISIBLE
                    binding.ivScreenShotOne.setImageBitmap(it)
                    binding.vBottomLine.visibility = View.VISIBLE
                }
                // Runs after the capture callback, once the shot is at picPathOne. It is then
                // copied to the second location built from the same file name.
                picPathOne.copyFileToAnyWhere(picPathOne2)
            }
            // Adding 1 ms keeps this name apart from the first one when both fall in the same
            // millisecond. For example, a first shot at 1000 gives "1000.jpeg" and this one gives
            // "1001.jpeg".
            val fileName2 = (System.currentTimeMillis() + 1).toString() + ".jpeg"
            val picPathTwo = createPicPath(fileName2, viewMode.deviceInfo.did)
            val picPathTwo2 = createPicPath(fileName2, viewMode.deviceInfo.did, false)


            binding.videoPanelTwo.screenShotAction(
                {
                    if (it != null) {
                        //保存截图
                        runOnUI {
                            binding.ivScreenShotTwo.visibility = View.VISIBLE
                            binding.ivScreenShotTwo.setImageBitmap(it)
                        }
                        picPathTwo.copyFileToAnyWhere(picPathTwo2)
                    }
                    val fileName3 = (System.currentTimeMillis() + 1).toString() + ".jpeg"
                    val picPathThree = createPicPath(fileName3, viewMode.deviceInfo.did)
                    val picPathThree2 = createPicPath(fileName3, viewMode.deviceInfo.did, false)

                    binding.videoPanelThree.screenShotAction(
                        {
                            if (it != null) {
                                //保存截图
                                runOnUI {
                                    binding.ivScreenShotThree.visibility = View.VISIBLE
                                    binding.ivScreenShotThree.setImageBitmap(it)
                                    // For isOneTo3 device types, the bottom line is shown again
                                    // under the third shot.
                                    if (DeviceUtil.isOneTo3(viewMode.deviceInfo.devType)) {
                                        binding.vBottomLine.visibility = View.VISIBLE
                                    }
                                }
                                picPathThree.copyFileToAnyWhere(picPathThree2)
                            }
                            // Cleared only at the end of the chain, after the third panel has
                            // reported.
                            screenShoting = false
                        },
                        picPathThree,
                        viewMode.getStreamResolution(),
                        true
                    )
                },
                picPathTwo,
                viewMode.getStreamResolution()
            )
        }, picPathOne, viewMode.getStreamResolution())
    }

    //初始化头部点击事件
    private fun initHpMenuView() {
        binding.ivHpLight.setOnClickListener { showLightPopup() }
        binding.ivLight.setOnClickListener { showLightPopup() }
        binding.ivHpShot.setOnClickListener { showStoragePermission() }
        binding.ivHpMode.setOnClickListener { //三分屏默认显示一分三视图
            if (nowVideoPanelMode == 2) countThreeHpView() else countThreeHpView()
        }
        binding.ivHpVoice.setOnClickListener { voiceAction(!isPlaySound) }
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
        val titles: MutableList<PopupMenu.Menu> = ArrayList()
        titles.add(
            PopupMenu.Menu(
                getString(com.miterel.aisee.res.R.string.back_and_white),
                viewMode.getLightModeLiveData.value == 1
            )
        )
        titles.add(
            PopupMenu.Menu(
                getString(com.miterel.aisee.res.R.string.full_color),
                viewMode.getLightModeLiveData.value == 2
            )
        )
        titles.add(
            PopupMenu.Menu(
                getString(com.miterel.aisee.res.R.string.brain_power),
                viewMode.getLightModeLiveData.value == 3
            )
        )
        val popupMenu = PopupMenu(requireContext())
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                // Positions 0..2 map to light modes 1..3, in the same order as the entries above
                // and the checks that mark them.
                viewMode.setLightMode(position + 1)
                popupMenu.dismiss()
            }
        })
        popupMenu.setBackGroup(com.miterel.aisee.res.R.mipmap.ic_popup_video_bg)
        popupMenu.setMenuData(titles)
        popupMenu.setBlurBackgroundEnable(false)
            .setBackground(0)
        // In landscape the popup sits 10dp to the right of ivHpLight. In portrait it sits 5dp
        // below ivLight.
        if (isLandscape(requireActivity())) {
            popupMenu.offsetX = Screen.dip2px(requireContext(), 10F)
            popupMenu.setPopupGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
                .showPopupWindow(binding.ivHpLight)
        } else {
            popupMenu.offsetY = Screen.dip2px(requireContext(), 5f)
            popupMenu.setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow(binding.ivLight)
        }
    }

    /**
     * 点击播放界面切换头部/底部菜单状态显隐
     */
    private fun singleClickChangeHpMenuStatue() {

        // In landscape the overlay group is toggled by rlHpPtzLayout's visibility. In portrait it
        // is toggled by llKbsLayout's.
        if (isLandscape(requireActivity())) { //横屏状态切换

            if (binding.rlHpPtzLayout.visibility == View.GONE) {
                binding.rlHpPtzLayout.visibility = View.VISIBLE
                binding.llHpCenterLayout.visibility = View.VISIBLE
                binding.rlLavTalk.visibility = View.VISIBLE
                binding.flHpZoom.visibility = View.VISIBLE
                // Each bringToFront puts that view above the ones before it, so frIpc ends up on
                // top.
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
            // Scale and the battery row follow the new visibility of rlHpPtzLayout.
            showIpcScale(binding.rlHpPtzLayout.visibility == View.VISIBLE)
            binding.llBatteryLteLayout.visibility =
                if (binding.rlHpPtzLayout.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        } else {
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

    //按当前控制的机芯刷新云台按钮可用状态
    private fun ptzEnable(ptzEnable: Boolean = false) {
        // The channel is recomputed from currPtzIpc first, because getPtzChannel() is read in the
        // check below.
        viewMode.setPtzChannel(
            DeviceUtil.ptzChannel(
                viewMode.deviceInfo.devType,
                currPtzIpc,
                viewMode.ptzInfoList
            ).toByte()
        )
        // Enabled only when the caller passes true (the default is false), the selected unit
        // supports PTZ, and the channel is not -1.
        val enable =
            ptzEnable && DeviceUtil.isAddPtz(
                viewMode.deviceInfo.devType,
                currPtzIpc
            ) && viewMode.getPtzChannel() != -1
        binding.let {
            it.ivPtzUp.isEnabled = enable
            it.ivPtzDown.isEnabled = enable
            it.ivPtzLeft.isEnabled = enable
            it.ivPtzRight.isEnabled = enable
            it.ivPtzBg.isEnabled = enable
            it.ivPtzUpSmall.isEnabled = enable
            it.ivPtzDownSmall.isEnabled = enable
            it.ivPtzLeftSmall.isEnabled = enable
            it.ivPtzRightSmall.isEnabled = enable
            it.ivPtzBgSmall.isEnabled = enable
            it.ivHpPtzUp.isEnabled = enable
            it.ivHpPtzDown.isEnabled = enable
            it.ivHpPtzLeft.isEnabled = enable
            it.ivHpPtzRight.isEnabled = enable
            it.ivHpPtzBg.isEnabled = enable
            // The zoom control shows only for unit 0, and only once zoomInfo has been loaded.
            it.iZoom.root.visibility = if (zoomInfo != null && currPtzIpc == 0) View.VISIBLE else View.GONE
        }
        resetBorderUI(currPtzIpc)
    }


}
