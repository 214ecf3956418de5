/*
 * Shows an incoming doorbell call for the device passed in the intent. It opens that device's
 * stream through VideoPhoneCallViewMode, binds two video views, loops a ring tone and waits for
 * the user to answer or refuse. Answering stops the ring, swaps the answer and refuse buttons for
 * hang-up and mic, and starts two-way talk once RECORD_AUDIO is granted, either directly or from
 * the permission launcher's callback. The mic button's selected state decides whether a grant
 * starts talk, and isTalk tells onDestroy whether stopTalk must run before the renderers are
 * detached and the view model is released.
 */
package com.ixroto.live

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.miterel.aisee.live.databinding.LiveDoorLingCallActivityBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseActivity
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.utils.CountTime
import com.ixroto.live.viewmode.VideoPhoneCallViewMode
import com.sdk.media.audio.VoiceEffect
import java.util.concurrent.TimeUnit

@Route(path = "/live/DoorLingCallActivity")
class DoorLingCallActivity : BaseActivity<LiveDoorLingCallActivityBinding>() {
    private val viewMode by lazy {
        return@lazy ViewModelProvider(this)[VideoPhoneCallViewMode::class.java]
    }

    private val deviceInfo by lazy {
        // Null when the activity was started without a "deviceInfo" extra; in that case onDate
        // opens no device.
        return@lazy intent?.getParcelableExtra<DeviceInfo>("deviceInfo")
    }

    /**
     * Assigned in onDate, which runs before onViewBing and before any button can launch it,
     * because the Activity Result API needs registration before the activity starts.
     */
    private lateinit var recordAudioPermissionLaunch: ActivityResultLauncher<String>

    /**
     * Ring tone player, or null if creation throws, so every use goes through a safe call. Once
     * stopCallingVoice releases it, the lazy keeps that released instance and never creates a new
     * one.
     */
    private val callingVoicePlayer by lazy {
        try {
            MediaPlayer.create(this, R.raw.calling_start)
        } catch (e: Exception) {
            e.printStackTrace()

            return@lazy null
        }
    }


    override fun getViewBind(): LiveDoorLingCallActivityBinding =
        LiveDoorLingCallActivityBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        recordAudioPermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted && binding.tvMic.isSelected) {
                    startRecord()
                }
            }

        deviceInfo?.let {
            viewMode.openDev(it)
        }
        // Hides the loading overlay when live data first arrives. The view is changed through
        // runOnUiThread, and the visibility check skips posting once the overlay is already gone.
        viewMode.deviceLiveDataCome = {
            if (binding.flLoadingLayout.visibility == View.VISIBLE) {
                runOnUiThread {
                    binding.flLoadingLayout.visibility = View.GONE
                }
            }
        }
    }

    override fun onViewBing() {
        setStatusBarColor(R.color.color_000000, false)

        initLiveView()
        initMenuView()

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Asked when the screen opens so the grant is usually in place by the time the call is
            // answered.
            recordAudioPermissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        }

        timeOut1Min()
    }

    private val countTime by lazy {
        CountTime().apply {
            setTime(-1, 1L, TimeUnit.SECONDS)
        }
    }

    // Closes the call screen after one minute
    private fun timeOut1Min() {
        // The callback gets a running index. With the one-second step set above, the index reaches
        // 60 after about a minute, and then the activity finishes.
        countTime.call { index, time ->
            if (index >= 60) {
                finish()
            }
        }
        countTime.start()
    }

    private fun initLiveView() {
        binding.ipcVideoOne.videoRender.setRenderMode(3)
        binding.ipcVideoTwo.videoRender.setRenderMode(4)
        // Both renderers are handed to the view model here and set back to null in onDestroy,
        // before the views themselves are released.
        viewMode.setLiveMediaInterface(binding.ipcVideoOne.videoRender)
        viewMode.setLiveMediaInterface2(binding.ipcVideoTwo.videoRender)

        binding.ipcVideoOne.playSound()
    }

    /**
     * True while talk runs. startRecord and endRecord flip it rather than set it, so it stays
     * accurate only while each start is paired with exactly one end.
     */
    private var isTalk = false
    private fun initMenuView() {
        binding.tvCall.setOnClickListener {
            startCallUi()
        }

        binding.tvRefuse.setOnClickListener {
            finish()
        }

        binding.tvHuangUp.setOnClickListener {
            finish()
        }

        binding.tvMic.setOnClickListener {
            // When the permission can no longer be requested, the mic is forced off and the
            // settings dialog is shown instead of toggling.
            if (isPermanentlyDenied()) {
                binding.tvMic.isSelected = false
                binding.tvMic.setText(R.string.turn_on_mic)

                showGoToSettingsDialog()
                return@setOnClickListener
            }


            // The selected state mirrors the talk state: selected means talk is on, and the label
            // offers the opposite action.
            binding.tvMic.isSelected = !binding.tvMic.isSelected
            if (binding.tvMic.isSelected) {
                startRecord()

                binding.tvMic.setText(R.string.turn_off_mic)
            } else {
                endRecord()

                binding.tvMic.setText(R.string.turn_on_mic)
            }
        }

        binding.tvChangeVoice.setOnClickListener {
            binding.llVoiceLayout.visibility =
                if (binding.llVoiceLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        binding.ivX.setOnClickListener {
            binding.llVoiceLayout.visibility = View.GONE
        }

        // Only the three known radio ids change the effect; any other id leaves the current effect
        // in place.
        binding.rgLayout.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == com.miterel.aisee.live.R.id.rb_original) {
                viewMode.switchQnAudioVoiceEffect(VoiceEffect.NORMAL)
            } else if (checkedId == com.miterel.aisee.live.R.id.rb_funny) {
                viewMode.switchQnAudioVoiceEffect(VoiceEffect.ALIEN)
            } else if (checkedId == com.miterel.aisee.live.R.id.rb_uncle) {
                viewMode.switchQnAudioVoiceEffect(VoiceEffect.MALE)
            }
        }

        // The ring starts once the buttons are wired and loops until startCallUi or onDestroy
        // stops it.
        startCallingVoice()
    }

    /**
     * 打开权限设置
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // A "package" URI with this app's package name opens this app's own details page in
            // system settings.
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    private fun showGoToSettingsDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.microphone_permission_required))
            .setMessage(getString(R.string.microphone_permission_required_tip))
            .setPositiveButton(getString(R.string.sure)) { _, _ ->
                openAppSettings()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }


    /**
     * 判断权限是否被永久拒绝
     */
    fun isPermanentlyDenied(): Boolean {
        // Counts as permanently denied when the permission is not granted and the system no longer
        // asks for a rationale. Whenever the permission is granted, this returns false.
        return !ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.RECORD_AUDIO
        ) && !isPermissionGranted()
    }

    /**
     * 检查是否已有权限
     */
    fun isPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun startCallUi() {
        // The ring is stopped before the screen switches to the in-call layout.
        stopCallingVoice()

        binding.tvRefuse.visibility = View.GONE
        binding.tvMic.visibility = View.VISIBLE
        binding.tvCall.visibility = View.GONE
        binding.tvHuangUp.visibility = View.VISIBLE
        binding.flLoadingLayout.visibility = View.GONE

        // This either starts talk now or launches the request. The mic is marked selected right
        // after, so the permission callback, which arrives later, sees it selected and starts talk
        // on a grant.
        checkAudioRecordPermission()

        binding.tvMic.isSelected = true
        binding.tvMic.setText(R.string.turn_off_mic)
    }

    private fun startCallingVoice() {
        callingVoicePlayer?.isLooping = true
        callingVoicePlayer?.start()
    }

    private fun stopCallingVoice() {
        try {
            // After release the player cannot be restarted. onDestroy calls this method again
            // after answering, and calling stop on the released player then throws; the catch
            // absorbs that exception.
            callingVoicePlayer?.let {
                it.stop()
                it.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startRecord() {
        isTalk = !isTalk
        viewMode.startTalk()
    }

    private fun endRecord() {
        isTalk = !isTalk
        viewMode.stopTalk()
    }


    private fun checkAudioRecordPermission() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            recordAudioPermissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            startRecord()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopCallingVoice()

        // Teardown uses the binding, so it runs only if the view binding was created. Talk is
        // ended first, then the renderers are detached before the views are released, and the
        // voice effect is reset to NORMAL.
        if (viewBingIsInit()) {
            if (isTalk) {
                endRecord()
            }
            viewMode.setLiveMediaInterface(null)
            viewMode.setLiveMediaInterface2(null)

            binding.ipcVideoOne.release()
            binding.ipcVideoTwo.release()

            viewMode.release()
            viewMode.switchQnAudioVoiceEffect(VoiceEffect.NORMAL)
        }
    }
}
