package com.ixroto.setting.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The picture being cut out for the device's background: shown whole, with the largest frame of
 * the set aspect ratio centred on it; the picture turns in steps of 90 degrees and the frame's
 * part is cut out.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var source: Bitmap? = null
    private var ratioW = 1
    private var ratioH = 1
    private val framePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = Color.WHITE
    }

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    override fun setImageBitmap(bm: Bitmap?) {
        source = bm
        super.setImageBitmap(bm)
    }

    fun setAspectRatio(w: Int, h: Int) {
        ratioW = w
        ratioH = h
        invalidate()
    }

    fun rotateImage(degrees: Int) {
        val bm = source ?: return
        val m = Matrix().apply { postRotate(degrees.toFloat()) }
        setImageBitmap(Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, m, true))
    }

    /** The centred frame's part of the picture, scaled to [w] x [h]; null without a picture. */
    fun getCroppedImage(w: Int, h: Int): Bitmap? {
        val bm = source ?: return null
        val r = frameIn(bm.width.toFloat(), bm.height.toFloat())
        val part = Bitmap.createBitmap(bm, r.left.toInt(), r.top.toInt(), r.width().toInt().coerceAtLeast(1), r.height().toInt().coerceAtLeast(1))
        return Bitmap.createScaledBitmap(part, w, h, true)
    }

    private fun frameIn(width: Float, height: Float): RectF {
        val scale = minOf(width / ratioW, height / ratioH)
        val fw = ratioW * scale
        val fh = ratioH * scale
        return RectF((width - fw) / 2, (height - fh) / 2, (width + fw) / 2, (height + fh) / 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bm = source ?: return
        val shown = RectF(0f, 0f, bm.width.toFloat(), bm.height.toFloat())
        imageMatrix.mapRect(shown)
        val f = frameIn(shown.width(), shown.height())
        f.offset(shown.left, shown.top)
        canvas.drawRect(f, framePaint)
    }
}
