/*
 * Captures camera frames with CameraX, shows them in a preview view and sends each accepted frame
 * to the view model, either as encoder output from H265Encode or SoftEncode or as a rotated,
 * recompressed JPEG. The analyzer set in openCamera picks a path for every frame from device flags
 * read through DeviceInfoSp and from isH2654. Both paths share lastVideoTime, so the 100 ms
 * spacing between accepted frames holds even when the path changes. Each path first asks the view
 * model for its pending send amount and drops the frame when that is above a fixed limit. Callers
 * assign cameraPreview and call init before openCamera, and call destroy when finished.
 */
package com.ixroto.live.videocall

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.internal.utils.ImageUtil
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.live.viewmode.LiveViewModel

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoCamera(
    val fragment: Fragment,
    val viewModel: LiveViewModel,
    var isH2654: Boolean = false
) {


    /**
     * Must be assigned before openCamera, which reads its surface provider; because it is
     * lateinit, reading it earlier throws.
     */
    lateinit var cameraPreview: PreviewView
    /**
     * Sequence number sent with encoder output; it is incremented before each write, so the first
     * buffer carries 1. The JPEG path also increments it but sends 0.
     */
    private var count = 0
    /**
     * Time in milliseconds of the last accepted frame; 0 means none yet, so the first frame that
     * passes the buffer check is always accepted.
     */
    private var lastVideoTime = 0L

    private val preview by lazy {
        Preview.Builder().build()
    }
    /**
     * Starts on the front camera; switchCamera toggles it, and both rotation steps read it.
     */
    private var nowCameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    private val imageAnalysis by lazy {
        ImageAnalysis.Builder().build()
    }
    /**
     * Read once, on first use, for the id of the view model's device.
     */
    private val isSupportNewEncode by lazy {
        DeviceInfoSp.getDeviceIsSupportNewEncoder(viewModel.deviceInfo.did)
    }

    private val isSupportNewH264 by lazy {
        DeviceInfoSp.getDeviceIsNewH264(viewModel.deviceInfo.did)
    }

    private val isSupportNewMjpeg by lazy {
        DeviceInfoSp.getDeviceIsNewH264(viewModel.deviceInfo.did)
    }

    private val h265Encode by lazy {
        H265Encode()
    }

    private val softEncode by lazy {
        SoftEncode()
    }

    /**
     * Starts the H.265 encoder at 240 by 320. If startEnCode throws, isH2654 becomes false, so
     * devices without new encoder support fall back to JPEG.
     */
    fun init() {

        h265Encode.init(240, 320)
        try {
            h265Encode.startEnCode()
        } catch (e: Exception) {
            e.printStackTrace()
            isH2654 = false
        }
        // The soft encoder is prepared under the same flag that destroy checks before releasing
        // it.
        if (isSupportNewEncode) softEncode.init(240, 320)
    }

    fun openCamera() {
        preview.setSurfaceProvider(cameraPreview.surfaceProvider)
        // Runs on the main thread; close is called after either handler returns, which lets
        // CameraX deliver the next frame.
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(fragment.requireContext())) { image ->

            if (isSupportNewEncode) {
                if (isSupportNewH264) {
                    dealH2654(image)
                } else {
                    dealJpeg(image)
                }
            } else {
                if (isH2654 && !h265Encode.isNotSupport()) {
                    dealH2654(image)
                } else {
                    dealJpeg(image)
                }
            }
            image.close()
        }

        // get() blocks until the provider is ready.
        val cameraProvider =
            ProcessCameraProvider.getInstance(fragment.requireContext()).get() as ProcessCameraProvider
        cameraProvider.bindToLifecycle(fragment, nowCameraSelector, preview, imageAnalysis)
    }

    fun switchCamera() {
        // Example: from the front camera it becomes the back camera, then the binding is removed
        // and openCamera runs again after one second if the fragment is still added.
        nowCameraSelector = if (nowCameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA)
            CameraSelector.DEFAULT_BACK_CAMERA
        else
            CameraSelector.DEFAULT_FRONT_CAMERA
        // The analyzer is cleared before unbinding so that no frame is handled with the old
        // selector.
        imageAnalysis.clearAnalyzer()
        val cameraProvider =
            ProcessCameraProvider.getInstance(fragment.requireContext()).get() as ProcessCameraProvider
        cameraProvider.unbindAll()
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            if (fragment.isAdded) openCamera()
        }
    }

    fun closeCamera() {
        val cameraProvider =
            ProcessCameraProvider.getInstance(fragment.requireContext()).get() as ProcessCameraProvider
        cameraProvider.unbindAll()
    }

    /**
     * Converts the YUV frame to a full-quality JPEG, decodes and rotates it, then encodes it only
     * when the value from checkVideoSendBuffer is below 245760, which is twice the JPEG path's
     * limit.
     */
    private fun dealH2654(image: ImageProxy) {
        try {
            if (image == null || image.image == null) {
                return
            }
            val jpegFrame = ImageUtil.yuvImageToJpegByteArray(
                image,
                Rect(0, 0, image.width, image.height),
                100, 0
            )
            val matrix = Matrix()
            // Front frames turn by -90 degrees and back frames by 90.
            if (nowCameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
                matrix.postRotate(-90f)
            } else {
                matrix.postRotate(90f)
            }
            val bitmap: Bitmap = BitmapFactory.decodeByteArray(jpegFrame, 0, jpegFrame.size)
            val rotatedBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            val buffer = IntArray(1)
            viewModel.checkVideoSendBuffer(buffer)
            // Example: with 100 ms spacing, at most about ten frames per second are encoded; a
            // frame 60 ms after the last one is dropped and lastVideoTime stays unchanged.
            if (buffer[0] < 245760) {
                val currentTime = System.currentTimeMillis()
                if (lastVideoTime == 0L) {
                    lastVideoTime = currentTime
                    // isSupportNewH264 selects SoftEncode; otherwise H265Encode receives the frame
                    // with a nanosecond timestamp.
                    if (isSupportNewH264) {
                        val bufferList = softEncode.bitmapToH265(rotatedBitmap)
                        dealH2654VideoData(bufferList)
                    } else {
                        val bufferList = h265Encode.bitmapToH265(rotatedBitmap, System.nanoTime())
                        dealH2654VideoData(bufferList)
                    }
                } else if (currentTime - lastVideoTime >= 100) {
                    lastVideoTime = currentTime
                    if (isSupportNewH264) {
                        val bufferList = softEncode.bitmapToH265(rotatedBitmap)
                        dealH2654VideoData(bufferList)
                    } else {
                        val bufferList = h265Encode.bitmapToH265(rotatedBitmap, System.nanoTime())
                        dealH2654VideoData(bufferList)
                    }
                }
            }
            rotatedBitmap.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The last byte of each buffer sets its type: 17 or 18 only when H265Encode is in use and
     * isH265 is true, otherwise 1 or 2, with a last byte of 1 giving the lower number.
     */
    private fun dealH2654VideoData(bufferList: List<ByteArray>) {
        bufferList.forEach {
            // Frame type depends on the encoder in use and on the trailing flag byte
            var type = if (it[it.lastIndex] == 1.toByte()) 17 else 18
            if (isSupportNewH264) {
                type = if (it[it.lastIndex] == 1.toByte()) 1 else 2
            } else {
                if (!h265Encode.isH265()) {
                    type = if (it[it.lastIndex] == 1.toByte()) 1 else 2
                }
            }
            viewModel.writeVideoDate(it, type, ++count)
        }
    }

    /**
     * Uses the same throttle as dealH2654 but with a limit of 122880, and builds the JPEG only
     * after the frame is accepted, so dropped frames cost no conversion.
     */
    private fun dealJpeg(imageProxy: ImageProxy) {
        val buffer = IntArray(1)
        viewModel.checkVideoSendBuffer(buffer)
        if (buffer[0] < 122880) {
            val currentTime = System.currentTimeMillis()
            if (lastVideoTime == 0L) {
                lastVideoTime = currentTime
                val jpegFrame = ImageUtil.yuvImageToJpegByteArray(
                    imageProxy,
                    Rect(0, 0, imageProxy.width, imageProxy.height),
                    100, 0
                )
                dealVideoData(jpegFrame)
                // The return stops the first frame from also going through the 100 ms check below.
                return
            }
            if (currentTime - lastVideoTime >= 100) {
                val jpegFrame = ImageUtil.yuvImageToJpegByteArray(
                    imageProxy,
                    Rect(0, 0, imageProxy.width, imageProxy.height),
                    100, 0
                )
                lastVideoTime = currentTime
                dealVideoData(jpegFrame)
            }
        }
    }


    /**
     * Rotates the full-quality JPEG the same way as dealH2654, recompresses it at quality 35 and
     * writes it with type 4 and sequence 0.
     */
    private fun dealVideoData(byteArray: ByteArray) {
        val matrix = Matrix()
        if (nowCameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
            matrix.postRotate(-90f)
        } else {
            matrix.postRotate(90f)
        }
        val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        val rotatedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val outputStream = ByteArrayOutputStream()
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 35, outputStream)
        // count advances here too, so encoder sequence numbers keep increasing after JPEG frames.
        count++
        val byteArray = outputStream.toByteArray()

        viewModel.writeVideoDate(byteArray, 4, 0)
        bitmap.recycle()
        rotatedBitmap.recycle()
    }

    /**
     * Leaves the camera bound; closeCamera is the method that unbinds it.
     */
    fun destroy() {
        // The H.265 encoder is always stopped; the soft encoder is released only when isSupportNewEncode.
        if (isSupportNewEncode) {
            softEncode.release()
        }
        h265Encode.stopEnCode()
    }
}
