package com.ixroto.base.qrcode

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.camera.core.ImageProxy

/**
 * Camera frames as upright bitmaps for the barcode scanner.
 */
object BitmapUtils {

    fun getBitmap(image: ImageProxy): Bitmap? = try {
        val bitmap = image.toBitmap()
        val rotation = image.imageInfo.rotationDegrees
        if (rotation == 0) {
            bitmap
        } else {
            val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
