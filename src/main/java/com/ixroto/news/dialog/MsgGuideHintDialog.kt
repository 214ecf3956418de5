/*
 * A full-screen guide dialog with a transparent window background that shows one of three hint
 * layouts, chosen in onCreate by `type` (0, 1 or 2). Each layout's next-step button passes its
 * clicks to `nextClickListener`, and the back key is turned into a click on that button. For type
 * 1, a description string is split across two TextViews once the first view has been laid out.
 * `type` is only read in onCreate, so it must be set before the dialog is first shown.
 */
package com.ixroto.news.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.news.R
import com.ixroto.base.extra.splitTextToTwoViews
import com.sdk.util.DpUtil

class MsgGuideHintDialog(
    context: Context,
    private var type: Int = 0
) : AppCompatDialog(context) {
    /**
     * Read at click time, so it can be assigned before or after show(). When it is null, the next
     * button and the back key do nothing.
     */
    var nextClickListener: View.OnClickListener? = null
    /**
     * Only assigned for type 1. Both views hold the two halves of the split description.
     */
    private var tvGuideOne: TextView? = null
    private var tvGuideTwo: TextView? = null

    init {
        // Width and height are MATCH_PARENT so the dialog covers the whole screen. The transparent
        // decor leaves only the layout's own drawing visible.
        window?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            it.attributes = it.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any other value sets no layout, so every lookup below finds no view and nothing is
        // wired.
        when (type) {
            0 -> {
                setContentView(R.layout.news_point_ai_search_hint_dialog)
                findViewById<TextView>(R.id.tv_next_step)?.let {
                    // Appends the step counter to whatever text the layout already gives the
                    // button, marking step one of three.
                    it.append("（1/3）")
                }
                // setCompoundDrawables only draws a drawable that has bounds, so the icon is sized
                // to 27dp square first and then placed on the right of the hint text.
                context.resources.getDrawable(com.miterel.aisee.res.R.mipmap.ic_qian_xun).apply {
                    setBounds(0, 0, DpUtil.dp2px(context, 27), DpUtil.dp2px(context, 27))
                }.run {
                    findViewById<TextView>(R.id.tv_events_hint)?.let {
                        it.setCompoundDrawables(null, null, this, null)
                    }
                }
            }
            1 -> {
                setContentView(R.layout.news_point_summary_hint_dialog)
                findViewById<TextView>(R.id.tv_next_step)?.let {
                    it.append("（2/3）")
                }
                //截至时间
                findViewById<TextView>(R.id.tv_guide_time)?.let {
                    // Fills the deadline_time format string with the fixed time "12:00".
                    it.text = String.format(
                        context.getString(com.miterel.aisee.res.R.string.deadline_time),
                        "12:00"
                    )
                }
                tvGuideOne = findViewById(R.id.tv_guide_one)
                tvGuideTwo = findViewById(R.id.tv_guide_two)
                tvGuideOne?.run {
                    // post defers the split until after layout, so the view's measured width is
                    // available to splitTextToTwoViews.
                    post {
                        this@MsgGuideHintDialog.context.getString(com.miterel.aisee.res.R.string.search_content_describe)
                            .let { msg ->
                                val calculateLineEndIndex = splitTextToTwoViews(tvGuideOne!!, msg)
                                tvGuideOne?.let { tvOne ->
                                    tvOne.text = msg.substring(0, calculateLineEndIndex).trimEnd()
                                }
                                tvGuideTwo?.let { tvTwo ->
                                    tvTwo.text = msg.substring(calculateLineEndIndex).trimStart()
                                }
                            }
                    }
                }
            }
            2 -> {
                setContentView(R.layout.news_point_ai_sound_hint_dialog)
            }
        }
        // Runs for every type. If a layout has no tv_next_step, no click is wired here.
        findViewById<TextView>(R.id.tv_next_step)?.let {
            it.setOnClickListener { view ->
                nextClickListener?.onClick(view)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returns true without calling super, so the default back handling in onKeyDown is
        // skipped. This happens even when there is no button to click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            findViewById<TextView>(R.id.tv_next_step)?.let {
                it.callOnClick()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
