/*
 * Shows a picture file in a crop panel at a fixed aspect ratio, lets the user rotate it, and
 * returns the crop as JPEG bytes through the activity result. A caller builds the launch intent
 * with the companion factory. onDate reads the path and size extras, and onViewBing uses them to
 * decode the file and configure the panel. Confirming shows loading and runs dealCutBitmap in a
 * coroutine, which sets RESULT_OK with the bytes, or RESULT_CANCELED without them, and then
 * finishes.
 */
package com.ixroto.setting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.miterel.aisee.setting.databinding.SettingDevicePicCutOutActivityBinding
import com.ixroto.base.BaseActivity
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * description: 图片裁剪界面
 */
class DeviceSettingPicCutOutActivity :
    BaseActivity<SettingDevicePicCutOutActivityBinding>() {
    private var picPath: String = ""
    private var width: Int = 0
    private var height: Int = 0

    /**
     * The factory only builds the intent and does not start it; the caller launches it and reads
     * the "data" extra from the result.
     */
    companion object {
        /**
         * @param activity 上下文
         * @param  picPath 图片的路径
         * @param width 显示图片的宽度
         * @param height 显示图片的高度
         */
        fun startDeviceSettingPicCutOutActivity(
            activity: Activity,
            picPath: String,
            width: Int,
            height: Int
        ): Intent {
            val startIntent = Intent(activity, DeviceSettingPicCutOutActivity::class.java)
            startIntent.putExtra("picPath", picPath)
            startIntent.putExtra("width", width)
            startIntent.putExtra("height", height)
            return startIntent
        }
    }

    override fun getViewBind(): SettingDevicePicCutOutActivityBinding {
        return SettingDevicePicCutOutActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        picPath = intent?.getStringExtra("picPath") ?: ""
        // 240 and 320 apply when the extra is absent or not positive (a device with no picture
        // reports 0).
        width = intent?.getIntExtra("width", 240)?.takeIf { it > 0 } ?: 240
        height = intent?.getIntExtra("height", 320)?.takeIf { it > 0 } ?: 320
    }

    override fun onViewBing() {
        setStatusBarColor(com.miterel.aisee.res.R.color.color_000000)

        // decodeFile yields null for an empty or undecodable path, so the panel may be given no
        // image.
        val bitmap = BitmapFactory.decodeFile(picPath)
        binding.civPanel.setImageBitmap(bitmap)
        binding.civPanel.setAspectRatio(width, height)

        // 事件
        binding.ibtnRotate.setOnClickListener {
            binding.civPanel.rotateImage(90)
        }
        binding.tvCancel.setOnClickListener {
            finish()
        }
        binding.tvSure.setOnClickListener {
            showLoading()
            // Cropping and repeated JPEG encoding run off the click handler, which is why loading
            // is shown first.
            GlobalScope.launch {
                dealCutBitmap()
            }
        }
    }


    /**
     * 处理裁剪的Bitmap
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    private fun dealCutBitmap() {
        // Output is width×height, matching the aspect ratio set on the panel.
        val bitmap = binding.civPanel.getCroppedImage(width, height)
        val byteArray = ByteArrayOutputStream()
        var quality = 100
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, byteArray)
        // 逐步降低质量，直到不超过15KB
        while (byteArray.size() / 1024 > 15) {
            quality -= 10
            if (quality < 0) break
            byteArray.reset()
            bitmap?.compress(Bitmap.CompressFormat.JPEG, quality, byteArray)
        }

        bitmap?.recycle()
        // Only a non-null crop produces a result payload; otherwise the caller sees a cancellation
        // with no data.
        if (bitmap != null) {
            setResult(Activity.RESULT_OK, Intent().apply {
                this.putExtra("data", byteArray.toByteArray())
            })
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        this.hindLoading()
        finish()
    }
}
