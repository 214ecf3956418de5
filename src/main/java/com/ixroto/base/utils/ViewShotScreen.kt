/*
 * Captures a FrameLayout, including frames from its TextureView children, into a JPEG file. The
 * extension function first derives a 16:9 target size from the screen and its orientation, then
 * draws the layout's drawing cache onto a bitmap of that size. After a 100 ms delay on the main
 * thread, it paints each direct TextureView child's current frame over that bitmap and writes the
 * result. targetWidth and targetHeight are shared object state: every capture rewrites them, and
 * the delayed merge and save steps read them again, so overlapping captures share one size.
 */
package com.ixroto.base.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ViewShotScreen {
    private const val TAG = "ScreenShotUtils"
    // 日志的开关
    var isLoggingEnabled: Boolean = false
    /**
     * Set by calculateTargetDimensions and zero until the first capture; every later step sizes
     * its bitmaps from these two values.
     */
    var  targetHeight=0
    var targetWidth=0

    // 日志输出
    private fun logDebug(message: String) {
        if (isLoggingEnabled) {
            Log.d(TAG, message)
        }
    }

    // 错误输出
    private fun logError(message: String) {
        if (isLoggingEnabled) {
            Log.e(TAG, message)
        }
    }

    // 获取屏幕宽高
    private fun getScreenDimensions(context: Context): Pair<Int, Int> {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        logDebug("屏幕宽度: $screenWidth, 屏幕高度: $screenHeight")
        return Pair(screenWidth, screenHeight)
    }

    // 根据屏幕宽高确定目标尺寸
    private fun calculateTargetDimensions(context: Context) {
        val (screenWidth, screenHeight) = getScreenDimensions(context)

        // 获取当前设备的方向
        val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // 根据方向调整宽高比
        if (isLandscape) {
            // 横屏：截图以高度为基准
            targetHeight = screenHeight
            // Example: a landscape height of 1080 gives 1080 * 16 / 9 = 1920.
            targetWidth = (screenHeight * 16 / 9)  // 16:9
        } else {
            // 竖屏：截图以宽度为基准
            targetWidth = screenWidth
            // Example: a portrait width of 1080 gives 9720 / 16 = 607, with the fraction dropped.
            targetHeight = (screenWidth * 9 / 16)  // 16:9
        }

        logDebug("目标图片宽度: $targetWidth, 高度: $targetHeight")
    }
    /**
     * Declared inside the object, so callers must be in its scope, such as with(ViewShotScreen).
     * action gets the saved path, or null when imgPath is null or writing throws an IOException,
     * and it runs later on the main thread, after this function has returned.
     */
    fun FrameLayout.captureFrameLayoutAndSave(imgPath:String?,action:(String?)-> Unit={}){
        val frameLayout=this
        val context=frameLayout.context
        // 获取目标宽高
        calculateTargetDimensions(context)
        // 创建目标大小的 Bitmap
        val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // 获取当前 FrameLayout 的内容
        frameLayout.isDrawingCacheEnabled = true
        frameLayout.buildDrawingCache(true)
        // The cache is drawn unscaled at the origin, so any part of the layout beyond targetWidth
        // by targetHeight is cut off, and a null cache skips this step.
        val frameLayoutBitmap = frameLayout.drawingCache

        // 合成 FrameLayout 内容到 Bitmap
        frameLayoutBitmap?.let {
            canvas.drawBitmap(it, 0f, 0f, null)
        }

        // 关闭 drawingCache
        frameLayout.isDrawingCacheEnabled = false

        logDebug("开始合成 TextureView 内容")

        // 等待 TextureView 渲染完成
        waitForTextureViewAndMerge(frameLayout, canvas) {

            // 保存合成后的 Bitmap
            saveBitmapToPath(bitmap,imgPath,action)
        }
    }

    private fun waitForTextureViewAndMerge(
        frameLayout: FrameLayout,
        canvas: Canvas,
        onComplete: () -> Unit
    ) {
        // Posting to the main looper gives the TextureView 100 ms to render; the merge, the file
        // write and the callback then all run on the main thread.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            logDebug("等待渲染完成，开始合成 TextureView 内容")

            // 合成 TextureView 内容到 Bitmap
            mergeTextureViewToBitmap(frameLayout, canvas)

            // 完成后执行回调（如保存图片等操作）
            onComplete()
        }, 100)  // 等待渲染完成
    }

    // 合成 TextureView 到 Bitmap
    private fun mergeTextureViewToBitmap(frameLayout: FrameLayout, canvas: Canvas) {
        // Only direct children are checked, so a TextureView nested inside another layout is not
        // merged.
        for (i in 0 until frameLayout.childCount) {
            val child: View = frameLayout.getChildAt(i)
            if (child is TextureView) {
                logDebug("发现 TextureView，正在获取其 Bitmap 内容")

                // 获取 TextureView 渲染的 Bitmap
                val videoBitmap = (child as TextureView).bitmap

                // 如果成功获取到 TextureView 的 Bitmap
                if (videoBitmap != null) {
                    // 获取 TextureView 的位置和尺寸
                    val textureViewRect = Rect(child.left, child.top, child.right, child.bottom)

                    logDebug("TextureView 位置信息: $textureViewRect")

                    // 绘制 TextureView 到合成的 Bitmap 上
                    val targetRect = Rect(0, 0, targetWidth, targetHeight)
                    // The frame is stretched over the whole target rather than textureViewRect, so
                    // it covers everything drawn before it, and with several TextureViews the last
                    // one is what remains.
                    canvas.drawBitmap(Bitmap.createScaledBitmap(videoBitmap, targetWidth, targetHeight, true), null, targetRect, null)

                    logDebug("TextureView 内容合成到截图中")
                } else {
                    logError("无法获取 TextureView 的 Bitmap")
                }
            }
        }
    }


    // 保存 Bitmap 到指定路径
    private fun saveBitmapToPath(bitmap: Bitmap, imagePath: String?,onComplete: (String?) -> Unit) {
        try {
            // A null path ends here and reports null without touching any file.
            imagePath?:return onComplete(null)
            // 在保存前删除旧的文件（如果存在）
            val oldFile = File(imagePath)
            if (oldFile.exists()) {
                oldFile.delete()
                logDebug("删除旧文件: $imagePath")
            }

            // use closes the stream even if compress throws; an IOException from opening or
            // writing is caught below and reported as null.
            FileOutputStream(imagePath).use { fos ->
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
                // Quality 100 is the highest JPEG setting, and JPEG stores no alpha channel.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)  // 保存为高质量的JPEG格式
                fos.flush()
            }
            logDebug("图片保存成功: $imagePath")
            onComplete(imagePath)
        } catch (e: IOException) {
            logError("保存图片失败: ${e.message}")
            e.printStackTrace()
            onComplete(null)
        }
    }



}
