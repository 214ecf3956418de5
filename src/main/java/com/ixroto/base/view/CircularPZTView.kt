/*
 * Draws a pad, a direction highlight and a draggable knob, and turns touch positions into one of
 * eight directions for a listener. onTouchEvent moves the knob, keeps it inside the pad and calls
 * report. report forwards a direction only when it differs from lastDirection. onDraw paints from
 * knobX, knobY and lastDirection. onSizeChanged centres the knob. Releasing recentres it, reports
 * DirectionCenter and clears lastDirection, so the next drag in the same direction is reported
 * again.
 */
package com.ixroto.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.miterel.aisee.res.R
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

/**
 * Round joystick for moving a car-type device: dragging the knob away from the centre reports one
 * of eight directions, releasing it reports DirectionCenter (stop). A direction is reported
 * only when it changes.
 */
class CircularPZTView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /** Callback codes of the video panel's gesture callback. */
        const val TYPE_TOUCH = 1
        const val TYPE_RESET = 2
    }

    enum class CarViewDirection {
        DirectionUp, DirectionDown, DirectionLeft, DirectionRight,
        DirectionUpLeft, DirectionUpRight, DirectionDownLeft, DirectionDownRight,
        DirectionCenter
    }

    interface CarViewDirectionListener {
        fun joystickType(type: CarViewDirection?)
    }

    private var delegate: CarViewDirectionListener? = null
    /**
     * Serves both as the repeat filter in report and as the highlight onDraw paints; null means no
     * direction is held.
     */
    private var lastDirection: CarViewDirection? = null
    private var knobX = 0f
    private var knobY = 0f
    /**
     * Loaded once; each draw call is null-guarded in case a drawable is missing.
     */
    private val pad: Drawable? = ContextCompat.getDrawable(context, R.mipmap.ic_car_bg)
    private val knob: Drawable? = ContextCompat.getDrawable(context, R.mipmap.ic_car_round)

    fun setDelegate(listener: CarViewDirectionListener?) {
        delegate = listener
    }

    /**
     * Based on the shorter side. For example, a 300×200 view gives radius 100 and knobRadius about
     * 33.3.
     */
    private val radius get() = min(width, height) / 2f
    private val knobRadius get() = radius / 3f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        knobX = w / 2f
        knobY = h / 2f
    }

    /**
     * The pad, the highlighted direction over it while one is held, and the knob.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The pad is a centred square with side 2·radius. For 300×200 that is l = 50, t = 0, size
        // = 200.
        val l = (width / 2f - radius).toInt()
        val t = (height / 2f - radius).toInt()
        val size = (radius * 2).toInt()
        pad?.setBounds(l, t, l + size, t + size)
        pad?.draw(canvas)
        // DirectionCenter has no icon, and the release branch clears lastDirection before
        // invalidate, so nothing is highlighted after letting go.
        lastDirection?.let { directionIcon(it) }?.let {
            ContextCompat.getDrawable(context, it)?.apply {
                setBounds(l, t, l + size, t + size)
                draw(canvas)
            }
        }
        knob?.setBounds(
            (knobX - knobRadius).toInt(), (knobY - knobRadius).toInt(),
            (knobX + knobRadius).toInt(), (knobY + knobRadius).toInt()
        )
        knob?.draw(canvas)
    }

    private fun directionIcon(direction: CarViewDirection): Int? = when (direction) {
        CarViewDirection.DirectionUp -> R.mipmap.ic_car_up
        CarViewDirection.DirectionDown -> R.mipmap.ic_car_down
        CarViewDirection.DirectionLeft -> R.mipmap.ic_car_left
        CarViewDirection.DirectionRight -> R.mipmap.ic_car_right
        CarViewDirection.DirectionUpLeft -> R.mipmap.ic_car_left_up
        CarViewDirection.DirectionUpRight -> R.mipmap.ic_car_right_up
        CarViewDirection.DirectionDownLeft -> R.mipmap.ic_car_left_down
        CarViewDirection.DirectionDownRight -> R.mipmap.ic_car_right_down
        CarViewDirection.DirectionCenter -> null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val cx = width / 2f
        val cy = height / 2f
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking over the gesture mid-drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                var dx = event.x - cx
                var dy = event.y - cy
                val distance = hypot(dx, dy)
                // The farthest the knob centre may travel. In the 300×200 example this is about
                // 66.7 px; the distance > 0 check rules out dividing by zero when the view has no
                // size.
                val max = radius - knobRadius
                // The knob stays inside the pad.
                if (distance > max && distance > 0f) {
                    // Scaling both axes by the same factor keeps the angle. A touch 200 px to the
                    // right becomes (66.7, 0).
                    dx = dx * max / distance
                    dy = dy * max / distance
                }
                knobX = cx + dx
                knobY = cy + dy
                // Within the inner third nothing is sent yet.
                report(if (distance < knobRadius) null else directionOf(dx, dy))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                knobX = cx
                knobY = cy
                // lastDirection is never DirectionCenter when this runs, so a stop is sent on
                // every release, including a tap that never left the centre.
                report(CarViewDirection.DirectionCenter)
                lastDirection = null
            }
        }
        // Returning true keeps MOVE and UP events coming to this view.
        invalidate()
        return true
    }

    private fun report(direction: CarViewDirection?) {
        // Repeated MOVE events in the same sector send nothing.
        if (direction == null || direction == lastDirection) return
        lastDirection = direction
        delegate?.joystickType(direction)
    }

    /**
     * Eight 45° sectors around the centre; screen y grows downwards.
     */
    private fun directionOf(dx: Float, dy: Float): CarViewDirection {
        // dy is negated because screen y grows downward. A finger straight above the centre gives
        // atan2(50, 0) = 90°, which is Up. Adding 360 and taking % 360 turns −90° into 270°, which
        // is Down.
        val angle = (Math.toDegrees(atan2(-dy.toDouble(), dx.toDouble())) + 360) % 360
        return when {
            angle < 22.5 || angle >= 337.5 -> CarViewDirection.DirectionRight
            angle < 67.5 -> CarViewDirection.DirectionUpRight
            angle < 112.5 -> CarViewDirection.DirectionUp
            angle < 157.5 -> CarViewDirection.DirectionUpLeft
            angle < 202.5 -> CarViewDirection.DirectionLeft
            angle < 247.5 -> CarViewDirection.DirectionDownLeft
            angle < 292.5 -> CarViewDirection.DirectionDown
            else -> CarViewDirection.DirectionDownRight
        }
    }
}
