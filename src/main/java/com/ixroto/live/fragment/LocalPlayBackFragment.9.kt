package com.ixroto.live.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.start3SecondShowHind
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.popup.PopupMenu
import com.ixroto.base.view.popup.PopupMenu.Menu
import com.ixroto.base.view.popup.PopupMenu.OnItemListener
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils
import com.sdk.media.IPCVideoViewPanel
import java.util.ArrayList
import java.util.Locale
import ppcs.sdk.cmd.STimeDay

/**
 * 条件	        所需权限	            权限级别
 * 访问视频文件	    READ_MEDIA_VIDEO	运行时
 * 访问音频文件	    READ_MEDIA_AUDIO	运行时
 * 访问图片文件	    READ_MEDIA_IMAGES	运行时
 *
 * 访问媒体文件	    READ_EXTERNAL_STORAGE、
 * WRITE_EXTERNAL_STORAGE	运行时
 */
class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {
    /**
     * Menu position of the chosen channel; 0 marks the first entry until the user picks another.
     */
    private var channelValue = 0
    private var isPlaySound = false

    /**
     * Null until a download is first requested.
     */
    private var downLoadSTimeDay: STimeDay? = null
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>


    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    private fun showChannelPopup(view: View, marginBottom: Float, marginRight: Float) {
        val menuList = ArrayList<Menu>()
        var number = DeviceUtil.localChannelNum(viewMode.deviceInfo.devType, viewMode.deviceInfo.did)
        // Fake four devices offer exactly two entries, whatever the channel count reports. The
        // mapping below sends position 0 to channel 0 and 1 to channel 1.
        if (DeviceUtil.isFakeFour(viewMode.deviceInfo.devType)) {
            number = 2
        }
        // Labels are 1-based: position 0 shows as channel 1. A count of zero or less gives an
        // empty menu. Locale.ENGLISH keeps the digits ASCII.
        for (i in 0 until number) {
            menuList.add(
                Menu(
                    String.format(
                        Locale.ENGLISH, getString(com.miterel.aisee.res.R.string.channel), i + 1
                    ), channelValue == i
                )
            )
        }
        val popupMenu = PopupMenu(requireContext())
        popupMenu.setOnItemListener(object : OnItemListener {
            override fun onItem(position: Int, menu: Menu) {
                // One-to-more, fake one-to-three and fake double devices always map to channel 0.
                // Switching the menu entry there only changes the render mode, so playback is not
                // reloaded.
                val needReloadVideo =
                    !DeviceUtil.isOneToMore(viewMode.deviceInfo.devType) && !DeviceUtil.isFakeOneToThree(
                        viewMode.deviceInfo.devType
                    ) && !DeviceUtil.isFakeDouble(viewMode.deviceInfo.devType)
                // Holds the menu position, not the device channel, so the same entry is marked
                // selected next time.
                channelValue = position
                // Turns a menu position into a device channel. Fake five: 0→0, 1–2→1, 3 and up→2.
                // Fake three: 1–2→1, else 0. NVR keeps 0–4 and caps at 5. Real four caps at 3.
                // Fake four: 0→0, else 1. Other types pass the position through.
                viewMode.setNowChannel(
                    if (DeviceUtil.isOneToMore(viewMode.deviceInfo.devType) || DeviceUtil.isFakeOneToThree(
                            viewMode.deviceInfo.devType
                        ) || DeviceUtil.isFakeDouble(viewMode.deviceInfo.devType)
                    ) {
                        0
                    } else if (DeviceUtil.isFakeFour(viewMode.deviceInfo.devType)) {
                        if (position == 0) {
                            0
                        } else {
                            1
                        }
                    } else if (DeviceUtil.isFakeThree(viewMode.deviceInfo.devType)) {
                        when (position) {
                            1, 2 -> {
                                1
                            }

                            else -> {
                                0
                            }
                        }
                    } else if (DeviceUtil.isFakeFive(viewMode.deviceInfo.devType)) {
                        when (position) {
                            0 -> {
                                0
                            }

                            1, 2 -> {
                                1
                            }

                            else -> {
                                2
                            }
                        }
                    } else if (DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
                        when (position) {
                            0 -> {
                                0
                            }

                            1 -> {
                                1
                            }

                            2 -> {
                                2
                            }

                            3 -> {
                                3
                            }

                            4 -> {
                                4
                            }

                            else -> {
                                5
                            }
                        }
                    } else if (DeviceUtil.isRealFour(viewMode.deviceInfo.devType)) {
                        when (position) {
                            0 -> {
                                0
                            }

                            1 -> {
                                1
                            }

                            2 -> {
                                2
                            }

                            else -> {
                                3
                            }
                        }
                    } else {
                        position
                    }
                )


                // Runs after the mapping above, so for four-to-six devices this channel wins.
                // Positions 0..5 map to channels 0, 2, 3, 1, 1, 3. The OSD label is shown only
                // from position 2 on. The render-mode call after this block runs last.
                if (DeviceUtil.isFourToSix(viewMode.deviceInfo.devType)) {
                    when (position) {
                        0 -> {
                            viewMode.setNowChannel(0)
                            binding.tvOsd.visibility = View.GONE
                            binding.ipcVideoPanel.setRenderMode(0)
                        }

                        1 -> {
                            viewMode.setNowChannel(2)
                            binding.tvOsd.visibility = View.GONE
                            binding.ipcVideoPanel.setRenderMode(0)
                        }

                        2 -> {
                            viewMode.setNowChannel(3)
                            binding.tvOsd.visibility = View.VISIBLE
                            binding.ipcVideoPanel.setRenderMode(1)
                        }

                        3 -> {
                            viewMode.setNowChannel(1)
                            binding.tvOsd.visibility = View.VISIBLE
                            binding.ipcVideoPanel.setRenderMode(1)
                        }

                        4 -> {
                            viewMode.setNowChannel(1)
                            binding.tvOsd.visibility = View.VISIBLE
                            binding.ipcVideoPanel.setRenderMode(2)
                        }

                        else -> {
                            viewMode.setNowChannel(3)
                            binding.tvOsd.visibility = View.VISIBLE
                            binding.ipcVideoPanel.setRenderMode(2)
                        }
                    }
                }
                LogUtils.e("nowChannel:" + viewMode.getNowChannel())
                if (needReloadVideo) {
                    // 停掉旧通道的视频
                    stopPlayBack()
                    //重新获取新通到的视频信息
                    getTodayPlayBack(false)
                }

                //设置窗口比例
                binding.ipcVideoPanel.setRenderMode(
                    DeviceUtil.renderMode(
                        viewMode.deviceInfo.devType, position, false
                    )
                )
                popupMenu.dismiss()
            }
        })
        // Landscape and portrait use different popup backgrounds.
        if (requireActivity().isLandscape()) popupMenu.setBackGroup(com.miterel.aisee.res.R.mipmap.ic_popup_landscape_bg)
        else popupMenu.setBackGroup(com.miterel.aisee.res.R.mipmap.ic_popup_bg)
        popupMenu.setMenuData(menuList)
        // Offsets are given in dp and converted to pixels for the current screen.
        popupMenu.setOffsetY(Screen.dip2px(requireContext(), marginBottom))
        popupMenu.setOffsetX(Screen.dip2px(requireContext(), marginRight))
        popupMenu.setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            .setBlurBackgroundEnable(false).setBackground(Color.TRANSPARENT).showPopupWindow(view)
    }

    private fun checkMediaPermission(channel: Int, sTimeDay: STimeDay) {
        // Stored before any permission request, so it holds the requested day even when the
        // download does not start at once.
        downLoadSTimeDay = sTimeDay
        // From API 33 the granular media permission is checked; WRITE_EXTERNAL_STORAGE no longer
        // grants media access there. Both branches share one launcher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.READ_MEDIA_VIDEO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Already granted: the download starts synchronously with no prompt.
                startDownLoadFile(channel, sTimeDay)
            } else {
                videoPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startDownLoadFile(channel, sTimeDay)
            } else {
                videoPermissionLaunch.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * The back icon here does not close the screen; it forces portrait.
     */
    private fun initHpView() {
        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName
        binding.tbvHpPlaybackBar.setFontColor(Color.WHITE)
        binding.ivBack.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.tvHpScreenshot.setOnClickListener {
            showStoragePermission()
        }
        binding.ivHpVoice.setOnClickListener {
            isPlaySound = !isPlaySound
            setVoiceUI()
        }
        binding.ipcVideoPanel.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                // The menu overlay toggles only in landscape; in portrait a tap just affects the
                // play-status icon.
                if (requireActivity().isLandscape()) {
                    if (binding.flHpMenu.isGone) {
                        binding.flHpMenu.visibility = View.VISIBLE
                    } else {
                        binding.flHpMenu.visibility = View.GONE
                    }
                }
                // The play-status icon is flashed only while playback is not idle, and never over
                // the error layout.
                if (viewMode.playBackStatus != LiveViewModel.PlayBackStatus.PlayBackIdle) {
                    LogUtils.e("playBackStatus:" + viewMode.playBackStatus)
                    if (binding.frErrorLayout.isVisible) return
                    binding.ivPlayStatue.start3SecondShowHind()
                }
            }

            // Double taps are deliberately ignored here.
            override fun onDoubleClick() {}
        })
    }

    /**
     * Takes the screenshot at once when allowed, otherwise asks through the picture launcher.
     */
    private fun checkPicturePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.READ_MEDIA_IMAGES
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                screenShot()
            } else {
                picturePermissionLaunch.launch(Manifest.permission.READ_MEDIA_IMAGES)
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                screenShot()
            } else {
                picturePermissionLaunch.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * The explanation dialog appears only when the permission is missing. Confirming goes on to
     * the system request; cancelling does nothing.
     */
    private fun showStoragePermission() {
        // Must pick the same permission as checkPicturePermission, or the dialog and the request
        // would disagree.
        val storagePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }

        if (ActivityCompat.checkSelfPermission(
                requireContext(), storagePermission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(com.miterel.aisee.res.R.string.request_storage_permission_content),//正文内容
                { checkPicturePermission() },//确定按钮事件
                { }, //取消按钮事件
                getString(com.miterel.aisee.res.R.string.not_open), //取消按钮文本
                getString(com.miterel.aisee.res.R.string.open),//确定按钮文本
                com.miterel.aisee.res.R.color.color_666666,
                getString(com.miterel.aisee.res.R.string.request_storage_permission_title) // 标题
            )
        } else {
            checkPicturePermission()
        }
    }

}
