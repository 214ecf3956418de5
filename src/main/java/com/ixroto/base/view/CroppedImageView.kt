package com.ixroto.base.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max

/**
 * Image view for snapshots of multi-lens devices, whose picture holds several frames stacked top
 * to bottom. After setImageRatio(show, total) only the first show of total frames fill the view
 * (centre-cropped); before that it behaves like a plain ImageView.
 */
open class CroppedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var showSplits = 1
    private var totalSplits = 1

    fun setImageRatio(show: Int, total: Int) {
        showSplits = max(show, 1)
        totalSplits = max(total, showSplits)
        scaleType = ScaleType.MATRIX
        updateCropMatrix()
        invalidate()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        updateCropMatrix()
        return changed
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateCropMatrix()
    }

    private fun updateCropMatrix() {
        if (scaleType != ScaleType.MATRIX) return
        val d = drawable ?: return
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        if (viewWidth <= 0 || viewHeight <= 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        // Example: two frames stacked, showing one: only the top half of the picture is used.
        val shownHeight = d.intrinsicHeight * showSplits / totalSplits.toFloat()
        val scale = max(viewWidth / d.intrinsicWidth.toFloat(), viewHeight / shownHeight)
        imageMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate((viewWidth - d.intrinsicWidth * scale) / 2f, (viewHeight - shownHeight * scale) / 2f)
        }
    }
}
