/*
 * Shows a back-camera preview and reads QR codes either from live frames or from an image picked
 * in the gallery, then returns the first non-empty decoded text to the caller as the "result"
 * extra with RESULT_OK and finishes. Setup in onViewBing wires the torch and gallery buttons,
 * starts the scan-line animation, registers the picker launcher and then walks the camera
 * permission chain: explanatory dialog, system request, initCamera. The gallery path runs from the
 * tap through the storage dialog, the permission request, the picker and parseImagePath to
 * decodeImage on an IO coroutine. Live and gallery decoding share one QRCodeAnalyzer, whose
 * callback is guarded by isScanResult.
 */
package com.ixroto.scan

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.util.Size
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.miterel.aisee.res.R
import com.miterel.aisee.scan.databinding.ScanActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.qrcode.QRCodeAnalyzer
import com.sdk.debug.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/scan/ScanActivity")
class ScanActivity : BaseActivity<ScanActivityBinding>() {

    /**
     * 闪光灯状态
     */
    private var isLightOpen = false

    /**
     * 预览
     */
    private val preview by lazy {
        Preview.Builder().build()
    }

    /**
     * 相机选择器
     */
    private val cameraSelector by lazy {
        CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()
    }

    /**
     * 相机分析
     */
    private val imageAnalysis by lazy {
        // Asks for 1280x720 frames in YUV_420_888 for the analyzer.
        ImageAnalysis.Builder()
            .setImageQueueDepth(0)
            .setTargetResolution(Size(1280, 720))
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
            .build()
    }

    /**
     * 震动
     */
    private val vibrator by lazy {
        this.getSystemService(VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Assigned in onViewBing and used by startPic; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var launch: ActivityResultLauncher<Intent>

    /**
     * Set true on the first non-empty decode, so later callbacks from further frames or a gallery
     * decode neither vibrate again nor replace the result.
     */
    var isScanResult = false

    /**
     * 分析二维码
     */
    private val qrCodeAnalyzer: QRCodeAnalyzer by lazy {
        // The callback logs every string and ignores empty ones. For the first non-empty one it
        // vibrates, returns the string under the "result" key with RESULT_OK and closes the
        // screen.
        QRCodeAnalyzer(this) {
            LogUtils.e(it)
            if (!isScanResult && it.isNotEmpty()) {
                startVibration()
                isScanResult = true
                val intent = Intent()
                intent.putExtra("result", it)
                this.setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }


    override fun getViewBind(): ScanActivityBinding =
        ScanActivityBinding.inflate(layoutInflater)

    override fun canShowAd(): Boolean = false

    override fun onDate(savedInstanceState: Bundle?) {}

    override fun onViewBing() {
        setStatusBarColor(R.color.color_000000, false)
        binding.tvLight.setOnClickListener {
            isLightOpen = !isLightOpen
            // The ?. calls leave the torch untouched while the preview has no bound camera, for
            // example before permission is granted, but the flag and the icon still flip.
            preview.camera?.cameraControl?.enableTorch(isLightOpen)
            val drawable = if (isLightOpen) {
                getDrawable(R.mipmap.ic_light_open)
            } else {
                getDrawable(R.mipmap.ic_light_close)
            }
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized from its
            // minimum width and height.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.tvLight.setCompoundDrawables(null, drawable, null, null)
        }

        binding.tvPic.setOnClickListener {
            // Turns the torch off before leaving for the gallery by reusing the click handler,
            // which also resets the flag and the icon.
            if (isLightOpen)
                binding.tvLight.callOnClick()
            showStoragePermission()
        }
        startScanLineAnimation()
        // registerForActivityResult must run before the activity is started, so it stays in this
        // setup path. Only RESULT_OK reaches parsing, so a cancelled pick is ignored.
        launch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                parseImagePath(it.data)
            }
        }

        // A missing extra defaults to SCAN_DEVICE_SHOW_IMAGE_HINT. Only SCAN_DEVICE_SHOW_TEXT_HINT
        // hides the tip layout; any other value keeps it visible.
        when (intent?.getIntExtra(SCAN_TYPE, SCAN_DEVICE_SHOW_IMAGE_HINT)) {
            SCAN_DEVICE_SHOW_TEXT_HINT -> {
                binding.tipLayout.visibility = View.INVISIBLE
            }
            else -> {}
        }
        showCameraPermission()
    }

    /**
     * The dialog appears only while CAMERA is not granted, and confirming it continues to
     * checkCameraPermission. When the permission is already granted, the code goes straight there
     * and the camera is bound.
     */
    private fun showCameraPermission() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_camera_permission_content),
                sureListener = {
                    checkCameraPermission()
                },
                cancel = getString(R.string.not_open),
                sure = getString(R.string.open),
                colorId = R.color.color_666666,
                title = getString(R.string.request_camera_permission_title)
            )
        } else {
            checkCameraPermission()
        }
    }

    private fun showStoragePermission() {
        // Chooses the same permission as checkFileReadPermission, READ_MEDIA_IMAGES from API 33
        // and READ_EXTERNAL_STORAGE below, so the two choices must stay in step.
        if (ActivityCompat.checkSelfPermission(
                this,
                if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_storage_permission_content),
                sureListener = {
                    checkFileReadPermission()
                },
                cancel = getString(R.string.not_open),
                sure = getString(R.string.open),
                colorId = R.color.color_666666,
                title = getString(R.string.request_storage_permission_title)
            )
        } else {
            checkFileReadPermission()
        }
    }

    /**
     * 启动扫描动画
     */
    private fun startScanLineAnimation() {
        // Moves the line down from its place by a third of the parent's height with no horizontal
        // movement; in a 900 px parent that is 297 px.
        val scanLineAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            0.0f,
            Animation.RELATIVE_TO_PARENT,
            0.0f,
            Animation.RELATIVE_TO_PARENT,
            0.0f,
            Animation.RELATIVE_TO_PARENT,
            0.33f
        )
        scanLineAnimation.duration = 2000
        // Restarts at the top each cycle instead of reversing, so the line sweeps downward every
        // 2000 ms indefinitely.
        scanLineAnimation.repeatCount = Animation.INFINITE
        scanLineAnimation.repeatMode = Animation.RESTART

        binding.ivScanLine.startAnimation(scanLineAnimation)
    }

    override fun setBackBtnImage(): Int {
        return R.mipmap.ic_white_back
    }

    override fun setTitle(): Int {
        // A missing extra counts as the device type. Any other value, not only
        // SCAN_DEVICE_SHOW_TEXT_HINT, gets the share title.
        return when (intent?.getIntExtra(SCAN_TYPE, SCAN_DEVICE_SHOW_IMAGE_HINT)) {
            SCAN_DEVICE_SHOW_IMAGE_HINT -> {
                R.string.scan_device_qr_code
            }
            else -> {
                R.string.scan_share_qr_code
            }
        }
    }

    override fun setTitleColor(): Int {
        return Color.WHITE
    }

    /**
     * 检查文件读取权限
     */
    private fun checkFileReadPermission() {
        val permission: String = if (Build.VERSION.SDK_INT >= 33) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (ActivityCompat.checkSelfPermission(
                this, permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The answer arrives in onRequestPermissionsResult under
            // REQUEST_READ_FILE_PERMISSION_CODE, which then calls startPic.
            requestPermissions(
                arrayOf(permission), REQUEST_READ_FILE_PERMISSION_CODE
            )
        } else {
            startPic()
        }
    }

    /**
     * 打开相册
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun startPic() {
        // Opens a picker over external MediaStore images. The chosen item comes back through
        // launch to parseImagePath.
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        launch.launch(intent)
    }

    private fun parseImagePath(data: Intent?) {
        data?.data?.let { uri ->
            // 获取图片路径
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            // Resolves the picked content URI to a file path through the DATA column, since
            // decodeImage is given a path.
            val cursor = contentResolver.query(
                uri, proj, null, null, null
            )
            cursor?.let {
                // use closes the cursor. A missing column, an empty cursor or a null value yields
                // null, and the method returns without decoding.
                val path = it.use { c ->
                    val index = c.getColumnIndex(proj[0])
                    //最后根据索引值获取图片路径
                    if (index < 0 || !c.moveToFirst()) null else c.getString(index)
                } ?: return
                // Runs decodeImage on the IO dispatcher, off the main thread.
                GlobalScope.launch(Dispatchers.IO) {
                    qrCodeAnalyzer.decodeImage(path)
                }
            }
        }
    }

    /**
     * 检查相机权限
     */
    private fun checkCameraPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back in onRequestPermissionsResult, which calls initCamera on a
            // grant.
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_CAMERA_PERMISSION_CODE
            )
        } else {
            initCamera()
        }
    }

    /**
     * 初始化相机
     */
    private fun initCamera() {
        preview.setSurfaceProvider(binding.pvCamera.surfaceProvider)
        // Analysis runs on the main-thread executor, so the result callback may call finish
        // directly from it.
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this), qrCodeAnalyzer)
        // get() waits for the provider future. Binding to this activity's lifecycle lets CameraX
        // start and stop the preview and analysis along with it.
        val cameraProvider = ProcessCameraProvider.getInstance(this).get()
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis)
    }

    /**
     * 开启震动
     * 扫描成功后添加震动提示
     */
    @Suppress("DEPRECATION")
    private fun startVibration() {
        // Any exception from the vibrator is printed and swallowed, so the caller still sets the
        // result and finishes.
        try {
            if (vibrator.hasVibrator()) {
                // API 26 and up use a 100 ms one-shot effect at default amplitude; older versions
                // call the legacy 100 ms vibrate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val vibrationEffect =
                        VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE)
                    vibrator.vibrate(vibrationEffect)
                } else {
                    vibrator.vibrate(100)
                }
            } else {
                LogUtils.e("没有马达")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each request asks for one permission, so only the first grant result is checked. A
        // denial does nothing, leaving no preview or no picker.
        if (permissions.isNotEmpty()) {
            if (REQUEST_CAMERA_PERMISSION_CODE == requestCode && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Camera Permission Granted
                initCamera()
            }
            if (REQUEST_READ_FILE_PERMISSION_CODE == requestCode && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPic()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared analyzer used by both the live and the gallery paths.
        qrCodeAnalyzer.destroy()
    }

    companion object {

        /**
         * These request codes tell the two permission results apart in onRequestPermissionsResult,
         * so they must stay distinct.
         */
        const val REQUEST_CAMERA_PERMISSION_CODE = 0x98

        const val REQUEST_READ_FILE_PERMISSION_CODE = 0x99

        /**
         * 扫码类型，主要是为了扫码类型不同给与不同的提示
         */
        const val SCAN_TYPE = "scan_type"

        /**
         * 扫描设备
         */
        const val SCAN_DEVICE_SHOW_IMAGE_HINT = 0x991

        /**
         * 扫描分享二维码
         */
        const val SCAN_DEVICE_SHOW_TEXT_HINT = 0x992

    }
}
