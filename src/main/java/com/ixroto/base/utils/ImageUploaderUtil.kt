/*
 * Runs image picking for an activity and its WebView: it picks from the gallery, takes camera
 * photos, or shows a combined chooser for a page's file input, and it asks for runtime permissions
 * first. Each entry point checks permissions and either starts an activity or parks itself in
 * pendingAction until handlePermissionsResult reports a full grant. The host must forward
 * onActivityResult to handleActivityResult and onRequestPermissionsResult to
 * handlePermissionsResult. From there, URIs go back to the saved WebView callback, and downscaled
 * JPEG copies are handed to the listener. State is shared across calls: the saved callback, the
 * last camera URI and the accumulated file list.
 */
package com.ixroto.base.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.miterel.aisee.res.R
import com.ixroto.base.dialog.NormalDialog
import com.sdk.debug.LogUtils

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no lifecycle reference beyond the activity, so one instance must live as long as the
 * activity whose results it receives.
 */
class ImageUploaderUtil(private val activity: Activity) {

    companion object {
        /**
         * Request codes the host passes back through handleActivityResult; only these three are
         * acted on.
         */
        const val REQUEST_GALLERY = 1
        const val REQUEST_CAMERA = 2
        const val REQUEST_FILE_CHOOSER = 3
        const val PERMISSION_REQUEST_CODE = 100
    }

    /**
     * Only one slot, so a second request made while permissions are pending replaces the first.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Set by onShowFileChooser and cleared after the first delivery through returnFileToWebView.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Where the camera was told to write its photo; it is read back on result, because the capture
     * result carries no data URI.
     */
    private var cameraImageUri: Uri? = null

    interface OnCameraImageUriListener {
        fun onCameraImageUri(imageUris: ArrayList<File>)
    }

    private var onCameraImageUriListener: OnCameraImageUriListener? = null

    fun setOnCameraImageUriListener(onCameraImageUriListener: OnCameraImageUriListener) {
        this.onCameraImageUriListener = onCameraImageUriListener
    }

    /**
     * Compressed copies passed to the listener. openCamera clears it, but gallery results are
     * appended to whatever it already holds.
     */
    private val imageUris: ArrayList<File> = ArrayList()

    /**
     * 触发选择图片
     */
    fun openGallery() {
        if (checkAndRequestPermissions(getGalleryPermissions())) {
            LogUtils.d(">>> Permissions granted, opening gallery")
            executeOpenGallery()
        } else {
            LogUtils.d(">>> Permissions not granted, storing action to open gallery later")
            pendingAction = { executeOpenGallery() }
        }
    }

    /**
     * 触发拍摄照片
     */
    fun openCamera() {
        // Cleared before the permission check, so even a deferred camera launch starts with an
        // empty list.
        imageUris.clear()
        if (checkAndRequestPermissions(arrayOf(Manifest.permission.CAMERA))) {
            LogUtils.d(">>> Permissions granted, opening camera")
            executeOpenCamera()
        } else {
            LogUtils.d(">>> Permissions not granted, storing action to open camera later")
            pendingAction = { executeOpenCamera() }
        }
    }

    /**
     * 获取选择但图片权限
     */
    private fun getGalleryPermissions() =  when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> { // Android 13+
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        }
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> { // Android 11-12
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        else -> { // Android 10 and below
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * 拍摄照片
     */
    private fun executeOpenCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without a file nothing is launched, and only an error is logged.
        createImageFile()?.also { photoFile ->
            cameraImageUri = FileProvider.getUriForFile(
                activity,
                "${activity.applicationContext.packageName}.fileprovider",
                photoFile
            )
            LogUtils.d(">>> Camera image URI: $cameraImageUri")
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
            activity.startActivityForResult(takePictureIntent, REQUEST_CAMERA)
        } ?: run {
            LogUtils.e(">>> Error creating image file")
        }
    }

    /**
     * 选择图片
     */
    private fun executeOpenGallery() {
        val pickPhotoIntent = Intent(Intent.ACTION_PICK)
        pickPhotoIntent.type = "image/*"
        activity.startActivityForResult(pickPhotoIntent, REQUEST_GALLERY)
    }

    /**
     * 创建图片对象
     */
    private fun createImageFile(): File? {
        val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageFile = try {
            // Files go in the app-specific external Pictures directory, with a millisecond
            // timestamp in the prefix; any failure yields null instead of throwing.
            File.createTempFile(
                "JPEG_${System.currentTimeMillis()}_",
                ".jpg",
                storageDir
            ).also { LogUtils.d(">>> Image file created: ${it.absolutePath}") }
        } catch (ex: Exception) {
            LogUtils.e(">>> Error creating image file: ${ex.message}")
            null
        }
        return imageFile
    }

    /**
     * H5中需要用户选择文件，弹出选择图片<->拍摄照片的列表框，允许用户选择（这里需要处理响应后将数据传给H5）
     */
    fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?, fileChooserTitle: String=""
    ): Boolean {
        // 保存 filePathCallback 以便在回调时使用
        this.filePathCallback = filePathCallback

        // 检查用户是否授权相机和图库权限
        val permissions = getGalleryPermissions() + Manifest.permission.CAMERA

        // Needs the gallery and camera permissions together; if either is missing, all missing
        // ones are requested and the whole call is replayed from pendingAction.
        if (checkAndRequestPermissions(permissions)) {
            // 打开相机意图
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                // If the file cannot be created, the capture intent is still offered, but without
                // EXTRA_OUTPUT and without a camera location from an earlier flow.
                cameraImageUri = null
                createImageFile()?.also {
                    cameraImageUri = FileProvider.getUriForFile(
                        activity,
                        "${activity.applicationContext.packageName}.fileprovider",
                        it
                    )
                    LogUtils.d(">>> Camera image URI: $cameraImageUri")
                    putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                }
            }

            // 打开系统文件选择器意图
            val contentIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }

            // 创建一个选择器意图，允许用户选择相机或文件选择器
            val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
                putExtra(Intent.EXTRA_INTENT, contentIntent)
                putExtra(Intent.EXTRA_TITLE, fileChooserTitle)
                // The capture intent appears as an extra choice next to the ACTION_GET_CONTENT
                // pickers.
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(captureIntent))
            }

            // 启动选择器意图
            activity.startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER)

        } else {
            LogUtils.d(">>> Permissions not granted, storing action to open camera and gallery later")

            // 权限未授予，稍后执行操作
            pendingAction = {
                onShowFileChooser(filePathCallback, fileChooserParams, fileChooserTitle)
            }
        }

        // 返回 true 表示已处理文件选择请求
        return true
    }



    /**
     * 获取响应数据
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code is ignored, so the host can forward every activity result here.
        imageActivityResult(requestCode){
            when {
                // 用户取消了操作，resultCode 会是 Activity.RESULT_CANCELED
                resultCode != Activity.RESULT_OK -> {
                    LogUtils.d(">>> No image selected or request cancelled, resultCode: $resultCode")
                    // Cancellation sends null so the page's file input is released.
                    onReceiveValue(null)
                }
                else -> when (requestCode) {
                    REQUEST_GALLERY -> {
                        LogUtils.d(">>> Gallery image selected")
                        val selectedImageUri = data?.data
                        selectedImageUri?.let {
                            // Only the single data URI goes to the page; dealSelectImage also
                            // reads clipData for the listener.
                            returnFileToWebView(arrayOf(it))
                        }
                        dealSelectImage(data)
                    }
                    REQUEST_CAMERA -> {
                        LogUtils.d(">>> Camera image captured")
                        cameraImageUri?.let {
                            returnFileToWebView(arrayOf(it))
                            // Compression runs on the calling (main) thread here, unlike the
                            // gallery path.
                            compressImageBySize(it)?.let {compressImageFile->
                                imageUris.add(compressImageFile)
                                onCameraImageUriListener?.onCameraImageUri(imageUris)
                            }
                        }
                    }
                    REQUEST_FILE_CHOOSER -> {
                        // Picking a document returns data.data. Taking a photo returns no data, so
                        // the camera URI set by this chooser is used; without one the page gets null.
                        val resultUri = data?.data?.let { arrayOf(it) } ?: cameraImageUri?.let { arrayOf(it) }
                        returnFileToWebView(resultUri)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 处理选择的图片
     */
    private fun dealSelectImage(data: Intent?) {
        val clipData = data?.clipData
        // The dialog is only a notice: processing continues below with every clip item.
        if (clipData != null && clipData.itemCount > 9) {
            NormalDialog(activity).apply {
                setMsg(activity.getString(R.string.up_to_9_image))
                showCancelBtn(false)
                show()
            }
        }
        // Decoding and writing happen on IO, and the listener is called back on Main with the
        // whole list.
        GlobalScope.launch(Dispatchers.IO) {
            // 压缩所选图片后回调给外部
            val selectedUris = if (clipData != null) {
                (0 until clipData.itemCount).map { clipData.getItemAt(it).uri }
            } else {
                listOfNotNull(data?.data)
            }
            selectedUris.forEach { uri ->
                compressImageBySize(uri)?.let { imageUris.add(it) }
            }
            withContext(Dispatchers.Main) {
                onCameraImageUriListener?.onCameraImageUri(imageUris)
            }
        }
    }

    /**
     * 压缩图片
     */
    private fun compressImageBySize(imageUri: Uri): File? {
        return try {
            // 从 Uri 获取输入流并解码为 Bitmap
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // First pass reads only the dimensions into options; no pixels are allocated.
            activity.contentResolver.openInputStream(imageUri)!!.apply {
                BitmapFactory.decodeStream(this, null, options)
                close()
            }

            // 计算采样率
            val reqWidth = 240  // 目标宽度
            val reqHeight = 320 // 目标高度
            // Example: a 4000×3000 image gives halfWidth 2000 and halfHeight 1500. Steps 1→2→4→8
            // pass the test (1500/4 = 375 ≥ 320), and 1500/8 = 187 stops the loop. The sample is
            // 8, which decodes to about 500×375.
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

            // 设置 inJustDecodeBounds 为 false 以解码位图
            options.inJustDecodeBounds = false

            // 重新加载图片并解码
            val scaledBitmap = activity.contentResolver.openInputStream(imageUri)!!.let {
                // Second pass needs a fresh stream, because the first one was consumed and closed.
                val bitmap = BitmapFactory.decodeStream(it, null, options)
                it.close()
                bitmap
            }

            // 保存压缩后的图片到临时文件
            val tempFile = File.createTempFile("scaled", ".jpg", activity.cacheDir)
            FileOutputStream(tempFile).use { outputStream: FileOutputStream ->
                scaledBitmap!!.compress(Bitmap.CompressFormat.JPEG, 85, outputStream)
            }

            tempFile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 计算采样率
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Stays 1 when both sides already fit. The result is a power of two, and it never makes
        // either half-dimension drop below the target.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // 增加 inSampleSize 直到 halfHeight/inSampleSize < reqHeight 或 halfWidth/inSampleSize < reqWidth
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * 获取相册/相机响应数据
     */
    private fun imageActivityResult(requestCode: Int, action: () -> Unit) {
        when (requestCode) {
            REQUEST_GALLERY, REQUEST_CAMERA, REQUEST_FILE_CHOOSER -> {
                action()
            }
            else -> {}
        }
    }

    /**
     * 响应返回
     */
    private fun returnFileToWebView(uri: Array<Uri>?) {
        LogUtils.d(">>> Returning file URI to WebView: ${uri?.joinToString()}")
        onReceiveValue(uri)
        // Cleared so later results in this flow find no callback and send nothing.
        filePathCallback = null
    }

    /**
     * 检测权限：检测需要的权限是否存在，不存在就申请
     */
    private fun checkAndRequestPermissions(permissions: Array<String>): Boolean {
        // Returns true only when nothing is missing. Otherwise the request is started
        // asynchronously and the caller must wait for handlePermissionsResult.
        val permissionsToRequest = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }

        return if (permissionsToRequest.isNotEmpty()) {
            LogUtils.d(">>> Requesting permissions: ${permissionsToRequest.joinToString()}")
            ActivityCompat.requestPermissions(activity, permissionsToRequest.toTypedArray(), PERMISSION_REQUEST_CODE)
            false
        } else {
            LogUtils.d(">>> All permissions already granted")
            true
        }
    }

    /**
     * 权限申请结果
     */
    fun handlePermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray, jumpPermissionsAction: (Array<String>) -> Unit={}) : Boolean{
        var isGranted = false
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults, as for an interrupted request, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                LogUtils.d(">>> All permissions granted")
                isGranted = true
                // The parked action runs only after a full grant; on denial it stays stored until
                // a later request replaces it or a grant runs it.
                pendingAction?.invoke()
                pendingAction = null // Reset the pending action after invoking
            } else {
                LogUtils.e(">>> Permissions denied")
                // Denial releases the page's file input with null and lets the host act on the
                // full permission set, for example by sending the user to settings.
                onReceiveValue(null)
                jumpPermissionsAction(getGalleryPermissions()+Manifest.permission.CAMERA)
            }
        }
        return isGranted
    }

    /**
     * Exceptions thrown by the WebView callback are printed, not propagated.
     */
    private fun onReceiveValue(uri: Array<Uri>?) {
        try {
            filePathCallback?.onReceiveValue(uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



}
