package com.ixroto.live.adapter.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import androidx.recyclerview.widget.RecyclerView

/**
 * Thin lines between the cells of a menu grid: one on the right and one under each cell. With
 * countLine set (cells per row), the last cell of each row has no right line.
 */
class GridDivider(context: Context) : RecyclerView.ItemDecoration() {

    var countLine = 0

    private val size = context.resources.displayMetrics.density.coerceAtLeast(1f)
    private val paint = Paint().apply { color = Color.parseColor("#1A000000") }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val right = child.right.toFloat()
            val bottom = child.bottom.toFloat()
            val last = countLine > 0 && (parent.getChildAdapterPosition(child) + 1) % countLine == 0
            if (!last) c.drawRect(right - size, child.top.toFloat(), right, bottom, paint)
            c.drawRect(child.left.toFloat(), bottom - size, right, bottom, paint)
        }
    }
}
