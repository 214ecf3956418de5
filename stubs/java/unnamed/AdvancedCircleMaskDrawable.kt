// Stand-in for a helper drawable the app imports from package "unnamed" (AdvancedCircleMaskDrawable),
// written from its caller (FirstStepLiveHintDialog): a dimmed mask with a clear circle and/or rectangle
// cut out, to point at a control behind a hint.
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class AdvancedCircleMaskDrawable : Drawable() {
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x99, 0, 0, 0) }
    private var circleCenterX = 0f
    private var circleCenterY = 0f
    private var shouldDrawCircle = false
    private var shouldDrawRect = false
    private var rectF: RectF? = null

    fun setCircleCenterX(x: Int) { circleCenterX = x.toFloat(); invalidateSelf() }
    fun setCircleCenterY(y: Int) { circleCenterY = y.toFloat(); invalidateSelf() }
    fun setShouldDrawCircle(draw: Boolean) { shouldDrawCircle = draw; invalidateSelf() }
    fun setShouldDrawRect(draw: Boolean) { shouldDrawRect = draw; invalidateSelf() }
    fun setRectF(rect: RectF) { rectF = RectF(rect); invalidateSelf() }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val path = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(b.left.toFloat(), b.top.toFloat(), b.right.toFloat(), b.bottom.toFloat(), Path.Direction.CW)
            if (shouldDrawCircle) {
                // The hole's diameter is a quarter of the shorter side.
                addCircle(circleCenterX, circleCenterY, minOf(b.width(), b.height()) / 8f, Path.Direction.CW)
            }
            rectF?.takeIf { shouldDrawRect }?.let { addRect(it, Path.Direction.CW) }
        }
        canvas.drawPath(path, maskPaint)
    }

    override fun setAlpha(alpha: Int) { maskPaint.alpha = alpha; invalidateSelf() }

    override fun setColorFilter(colorFilter: ColorFilter?) { maskPaint.colorFilter = colorFilter; invalidateSelf() }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
