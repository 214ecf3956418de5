/*
 * Reads QR codes from live CameraX frames through ML Kit and from image files through ZXing, and
 * encodes text into a QR bitmap. analyze hands each frame to a three-thread pool, and checkQrCode
 * turns the frame into a bitmap and runs the ML Kit scanner. Every decoded value goes to
 * urlCallback, so the callback can be invoked from the pool or from the ML Kit listeners.
 * decodeImage first shrinks the file with getDecodeAbleBitmap and then reads it with QRCodeReader.
 * Call destroy when scanning ends to release the scanner and the pool.
 */
package com.ixroto.base.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.sdk.debug.LogUtils
import java.util.EnumMap
import java.util.concurrent.Executors
import kotlin.math.min

class QRCodeAnalyzer(private val context: Context, private val urlCallback: ((String) -> Unit)) : ImageAnalysis.Analyzer {
    private val options by lazy { BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build() }
    private val scanner by lazy { BarcodeScanning.getClient(options) }
    private val executorService by lazy {
        Executors.newFixedThreadPool(3)
    }

    override fun analyze(image: ImageProxy) {

        try {

            // Returns at once so the camera thread is not blocked; the frame stays open until
            // checkQrCode closes it.
            executorService.submit {
                //this is where our code goes which will be executed in background thread
                try{
                    checkQrCode(image)
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }


    private fun checkQrCode(image: ImageProxy) {

        val frameBitmap = try {
            BitmapUtils.getBitmap(image)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (frameBitmap != null) {

            val inputImage = InputImage.fromBitmap(frameBitmap, 0)

            // Each ImageProxy must be closed exactly once, either in the complete listener or in
            // the null-bitmap branch, or CameraX stops delivering new frames.
            scanner
                .process(inputImage)
                .addOnSuccessListener {
                    // Several QR codes in one frame give several callback invocations, and codes
                    // with no raw value are skipped.
                    for (barcode in it) {
                        LogUtils.e("机器识别二维码结果:${barcode.rawValue}")
                        barcode.rawValue?.let {
                            urlCallback.invoke(it)
                        }
                    }

                }
                .addOnFailureListener {
                    LogUtils.e("机器识别二维码结果:${it.message}")
                }
                .addOnCompleteListener {
                    LogUtils.e("机器识别二维码结果:${if (it.isSuccessful) it.result.size else 0}")
                    image.close()
                }
        } else {
            image.close()
        }
    }

    fun destroy() {
        scanner.close()
        executorService.shutdown()
    }

    fun decodeImage(path: String) {
        // 实例化Bitmap对象
        var bitmap = getDecodeAbleBitmap(path)
        if (bitmap != null) {
            try {
                val intArray = IntArray(bitmap.width * bitmap.height)
                bitmap.getPixels(intArray, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                // ZXing takes packed ARGB pixels row by row, with the stride equal to the width.
                val source = RGBLuminanceSource(bitmap?.width!!, bitmap?.height!!, intArray)
                val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
                val reader = QRCodeReader()
                val result = reader.decode(binaryBitmap)
                urlCallback.invoke(result.text)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // A failure to find or decode a code still notifies the caller, with an empty
                // string. A file that cannot be loaded gives no callback at all.
                urlCallback.invoke("")
            } finally {
                bitmap.recycle()
            }
        }
    }

    fun encodeQRCode(content: String, size: Int, foregroundColor: Int, backgroundColor: Int): Bitmap? {
        val hints = EnumMap<EncodeHintType, Any?>(EncodeHintType::class.java)
        hints[EncodeHintType.CHARACTER_SET] = "utf-8" // 设置字符编码格式
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.L // 设置二维码纠错级别
        hints[EncodeHintType.MARGIN] = 1 // 设置边距大小
        try {
            val bitMatrix = MultiFormatWriter().encode(
                    content,
                    BarcodeFormat.QR_CODE,
                    size,
                    size,
                    hints
            )
            val pixels = IntArray(size * size)
            for (row in 0 until size) {
                for (column in 0 until size) {
                    // BitMatrix.get takes x then y, so column comes first. Pixels are stored
                    // row-major: with size 3, the cell at row 1, column 2 lands at index 5.
                    pixels[row * size + column] = if (bitMatrix.get(column, row)) {
                        foregroundColor // 设置二维码前景颜色
                    } else {
                        backgroundColor // 设置背景颜色
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when encoding threw, for example on content that does not fit in a QR code
        // at level L.
        return null
    }

    fun getDecodeAbleBitmap(picturePath: String?): Bitmap? {
        try {
            // 解析源图片的分辨率
            val options = BitmapFactory.Options()
            // 此属性设置为 true 后只解析图片的边沿数据
            options.inJustDecodeBounds = true
            // The first pass fills only outWidth and outHeight; no pixels are allocated.
            BitmapFactory.decodeFile(picturePath, options)
            // The sample is based on the shorter side: a 3000x4000 image gives 3000 / 500 = 6, and
            // images under 500 px give 0, which is raised to 1 below. The decoder may round the
            // sample down to a power of two.
            val raw_height = min(options.outHeight, options.outWidth)
            val ideal: Int = 500
            var sample: Int = raw_height / ideal
            if (sample <= 0) {
                sample = 1
            }
            options.inSampleSize = sample
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeFile(picturePath, options)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }
}
