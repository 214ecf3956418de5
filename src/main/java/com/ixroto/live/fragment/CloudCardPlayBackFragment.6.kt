package com.ixroto.live.fragment

import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.screenShopAnima
import com.ixroto.base.extra.toYYYYMMDDEN
import com.ixroto.base.extra.toYYYYMMDD_
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.live.DoubleLiveActivity
import com.ixroto.live.FakeThreeLiveActivity
import com.ixroto.live.FiveLiveActivity
import com.ixroto.live.FourFakeLiveActivity
import com.ixroto.live.NvrLiveActivity
import com.ixroto.live.SingleLiveActivity
import com.ixroto.live.SixLiveActivity
import com.ixroto.live.ThreeLiveActivity
import com.ixroto.live.dialog.CalendarCouldFragmentDialog
import com.sdk.debug.LogUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar

class CloudCardPlayBackFragment : BaseFragment<LiveCloudCardPlayBackFragmentBinding>() {

    private lateinit var nowSelectDayTime: String
    var deviceInfo = DeviceInfo()
    private var isCloudPlay = false

    private var isPlaySound = false

    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    // 跳转到消息页面
    private fun toMessage() {
        // If the host activity is none of these types, nothing happens.
        if (requireActivity() is SingleLiveActivity) {
            (requireActivity() as SingleLiveActivity).showMessageFragment()
        } else if (requireActivity() is DoubleLiveActivity) {
            (requireActivity() as DoubleLiveActivity).showMessageFragment()
        } else if (requireActivity() is ThreeLiveActivity) {
            (requireActivity() as ThreeLiveActivity).showMessageFragment()
        } else if (requireActivity() is FiveLiveActivity) {
            (requireActivity() as FiveLiveActivity).showMessageFragment()
        } else if (requireActivity() is FakeThreeLiveActivity) {
            (requireActivity() as FakeThreeLiveActivity).showMessageFragment()
        } else if (requireActivity() is FourFakeLiveActivity) {
            (requireActivity() as FourFakeLiveActivity).showMessageFragment()
        } else if (requireActivity() is SixLiveActivity) {
            (requireActivity() as SixLiveActivity).showMessageFragment()
        } else if (requireActivity() is NvrLiveActivity) {
            (requireActivity() as NvrLiveActivity).showMessageFragment()
        }
    }

    // 截图
    private fun showStoragePermission() {
        // From API 33 the needed permission is READ_MEDIA_IMAGES, before that
        // WRITE_EXTERNAL_STORAGE. When it is missing, an explanation dialog comes first, and
        // declining it does nothing.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) android.Manifest.permission.READ_MEDIA_IMAGES else android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_storage_permission_content),
                {
                    checkPicturePermission()
                },
                {},
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_storage_permission_title)
            )
        } else {
            checkPicturePermission()
        }
    }

    private fun checkPicturePermission() {
        LogUtils.e("currentPlayState:${binding.vvCloudPanel.currentPlayState}")
        // A screenshot is taken only in play states 7, 5, 3 or 4. In any other state the request
        // returns silently.
        if (binding.vvCloudPanel.currentPlayState != 7
            && binding.vvCloudPanel.currentPlayState != 5
            && binding.vvCloudPanel.currentPlayState != 3
            && binding.vvCloudPanel.currentPlayState != 4
        ) {
            return
        }
        // This checks the same permission again, because it may have been granted or revoked since
        // the dialog was shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                picturePermissionLaunch.launch(android.Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                screenShot()
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                picturePermissionLaunch.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                screenShot()
            }
        }
    }

    private fun screenShot() {
        // Both names come from separate currentTimeMillis calls, so they can differ by a
        // millisecond.
        val fileName =
            "${System.currentTimeMillis()}.jpeg"
        val showName = fileName.createPicPath(viewMode.deviceInfo.did)
        val cacheName =
            "${System.currentTimeMillis()}.jpeg"
        val cachePath = cacheName.createPicPath(viewMode.deviceInfo.did, false)
        val bitmap = binding.vvCloudPanel.doScreenShot()
        binding.ivScreenShotShow.visibility = View.VISIBLE
        binding.ivScreenShotShow.setImageBitmap(bitmap)
        binding.ivScreenShotShow.screenShopAnima(
            requireActivity().isLandscape()
        ) {
            // 截图动画结束后隐藏预览图
            binding.ivScreenShotShow.visibility = View.GONE
        }
    }


    // 设置声音UI
    private fun setVoiceUI() {
        if (isPlaySound) {
            // The mute state and both voice icons are always set together from isPlaySound, so
            // they stay in sync.
            binding.vvCloudPanel.setMute(false)
            // 设置声音为开
            binding.tvVoice.setCompoundDrawables(
                null,
                resources.getDrawable(R.mipmap.ic_voice).apply {
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so each
                    // one is set to its intrinsic size.
                    setBounds(
                        0,
                        0,
                        intrinsicWidth,
                        intrinsicHeight
                    )
                },
                null,
                null
            )
            binding.tvHpVoice.setCompoundDrawables(
                null,
                resources.getDrawable(R.mipmap.ic_hp_voice_white).apply {
                    setBounds(
                        0,
                        0,
                        intrinsicWidth,
                        intrinsicHeight
                    )
                },
                null,
                null
            )
        } else {
            binding.vvCloudPanel.setMute(true)
            // 设置声音为关
            binding.tvVoice.setCompoundDrawables(
                null,
                resources.getDrawable(R.mipmap.ic_no_voice).apply {
                    setBounds(
                        0,
                        0,
                        intrinsicWidth,
                        intrinsicHeight
                    )
                },
                null,
                null
            )
            binding.tvHpVoice.setCompoundDrawables(
                null,
                resources.getDrawable(R.mipmap.ic_hp_no_voice_white).apply {
                    setBounds(
                        0,
                        0,
                        intrinsicWidth,
                        intrinsicHeight
                    )
                },
                null,
                null
            )
        }
    }

    private var isFirst = false
    private var lastPlayIndex = 0

    private fun showCalendar() {
        CalendarCouldFragmentDialog.create(parentFragmentManager).also { dialog ->
            dialog.deviceInfo = deviceInfo
            dialog.setIsCloudTfCard(isCloudCard())
            // nowSelectDayTime is lateinit and must be set before the calendar opens. It must also
            // start with "yyyy-MM-dd", because the year, month and day are cut from fixed
            // positions 0-4, 5-7 and 8-10.
            if (nowSelectDayTime.isNotEmpty()) {
                dialog.setNowDay(
                    nowSelectDayTime.substring(0, 4).toInt(),
                    nowSelectDayTime.substring(5, 7).toInt(),
                    nowSelectDayTime.substring(8, 10).toInt()
                )
            }
            dialog.onSureListener = object : CalendarCouldFragmentDialog.OnSureListener {
                override fun onSureListener(day: LocalDate) {
                    binding.tvCalendar.text = day.toYYYYMMDDEN()
                    // This builds "yyyy-MM-dd 00:00:00", the layout the fixed substring positions
                    // in showCalendar and nextDay expect.
                    nowSelectDayTime =
                        (day.format(DateTimeFormatter.ofPattern("yyyy")) + "-" + day.format(
                            DateTimeFormatter.ofPattern("MM")
                        ) + "-" + day.format(DateTimeFormatter.ofPattern("dd")) + " 00:00:00")
                    dealTimeRecordCloudAd(false)
                    getM3u8Play(false)
                    binding.tvNoResultHint.visibility = View.GONE
                    isFirst = true
                    lastPlayIndex = -1
                    dialog.dismiss()
                }
            }
            dialog.onCancelListener = object : CalendarCouldFragmentDialog.OnCancelListener {
                override fun onCancelListener(day: LocalDate) {
                    binding.tvNoResultHint.visibility = View.GONE
                    isFirst = true
                    lastPlayIndex = -1
                    dialog.dismiss()
                    LogUtils.e("isCloudPlay:${isCloudPlay}")
                    if (isCloudPlay) {
                        // The flag is cleared so a second cancel cannot resume again.
                        isCloudPlay = false
                        binding.vvCloudPanel.resume()
                    }
                }
            }
            dialog.onSelectDayListener = object : CalendarCouldFragmentDialog.OnSelectDayListener {
                override fun onSelectDayListener(day: LocalDate) {
                }
            }
            dialog.dimAmount = 0.5f
            // Tapping outside cannot close the dialog. It must end through confirm or cancel, so
            // the pause is always undone or replaced.
            dialog.cancelOutside = false
            dialog.widthMatch = true
            dialog.show()
            // The dialog is shown first and playback is paused after. isCloudPlay records whether
            // video was playing, so cancelling resumes only in that case, while confirming reloads
            // the day instead.
            isCloudPlay = binding.vvCloudPanel.isPlaying
            LogUtils.e("000 isCloudPlay:${isCloudPlay}")
            if (isCloudPlay) {
                binding.vvCloudPanel.pause()
            }
        }
    }

    private fun nextDay() {
        val nowTime = Calendar.getInstance()
        nowTime.set(
            Calendar.YEAR,
            nowSelectDayTime.substring(0, 4).toInt()
        )
        nowTime.set(
            Calendar.MONTH,
            nowSelectDayTime.substring(5, 7).toInt() - 1
        )
        // DAY_OF_MONTH may go one past the month's end. Calendar is lenient by default, so it
        // rolls over: 2024-01-31 sets day 32 and becomes 2024-02-01.
        nowTime.set(
            Calendar.DAY_OF_MONTH,
            nowSelectDayTime.substring(8, 10).toInt() + 1
        )
        // The time fields are zeroed so the candidate is midnight of the next day. Stepping from
        // today gives tomorrow 00:00, which is later than now, so the change is skipped.
        nowTime.set(Calendar.HOUR_OF_DAY, 0)
        nowTime.set(Calendar.MINUTE, 0)
        nowTime.set(Calendar.SECOND, 0)
        nowTime.set(Calendar.MILLISECOND, 0)
        val time = nowTime.timeInMillis
        // 只能切换到不晚于今天的日期
        if (time <= Calendar.getInstance().timeInMillis) {
            binding.tvCalendar.text = time.toYYYYMMDD_()
            nowSelectDayTime = time.toYYYYMMDD_HHMMSS()
            dealTimeRecordCloudAd(false)
            stopPlay()
            getM3u8Play(false)
        }
        // These resets run even when the next day is in the future and the selection stays
        // unchanged.
        isFirst = true
        lastPlayIndex = -1
        binding.tvNoResultHint.visibility = View.GONE
        binding.tvAiResultHint.visibility = View.GONE
    }
}
