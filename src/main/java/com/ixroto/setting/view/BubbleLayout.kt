package com.ixroto.setting.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A rounded bubble whose small triangle on the left points at the selected hours of the schedule.
 */
class BubbleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val density = resources.displayMetrics.density
    private val triangle = 8 * density
    private var triangleOffset = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val path = Path()

    init {
        setWillNotDraw(false)
        setPadding((triangle + 8 * density).toInt(), (8 * density).toInt(), (8 * density).toInt(), (8 * density).toInt())
    }

    /** [offset] is the distance in pixels from the top to the triangle's tip. */
    fun setTriangleOffset(offset: Int) {
        triangleOffset = offset.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = 6 * density
        canvas.drawRoundRect(triangle, 0f, width.toFloat(), height.toFloat(), r, r, paint)
        val tip = triangleOffset.coerceIn(triangle, (height - triangle).coerceAtLeast(triangle))
        path.reset()
        path.moveTo(0f, tip)
        path.lineTo(triangle, tip - triangle)
        path.lineTo(triangle, tip + triangle)
        path.close()
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }
}
