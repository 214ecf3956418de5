/*
 * Shows a full-screen, transparent guide hint whose image is pushed down by a top margin chosen
 * from type, and whose button closes it. Types 4 and 5 also replace the hint text, button label
 * and image for a left-right scroll step. Any type other than 2 to 5 keeps the layout's own margin
 * and content.
 */
package com.ixroto.live.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.live.R
import com.ixroto.base.utils.Screen

// 录制导览  下一步提示弹窗
class NextStepLiveHintDialog(context: Context, private var type:Int = 2, val margin: Int = -1) : AppCompatDialog(context) {
    init {
        window?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            val params = it.attributes
            // The window fills the screen in both directions, so the transparent background covers
            // all of it.
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_next_step_hint_dialog)
        findViewById<View>(R.id.tv_i_know)?.apply {
            setOnClickListener {
                dismiss()
            }
        }
        // The non-null cast requires iv_hint_image to exist inside a LinearLayout; this params
        // object is edited below and set back on the view at the end.
        val params = findViewById<View>(R.id.iv_hint_image)?.layoutParams as LinearLayout.LayoutParams
        when (type) {
            2 -> {
                // A margin of -1, the default, means none was given. For example, margin 150 sets
                // Screen.dip2px(context, 150f) as the top margin; otherwise 194 is used.
                if(margin != -1){
                    params.topMargin = Screen.dip2px(context,margin.toFloat())
                }else{
                    params.topMargin = Screen.dip2px(context,194f)
                }
            }
            3 -> params.topMargin = Screen.dip2px(context,290f)
            4, 5 -> {
                // Type 5 uses 124 and type 4 uses 194 before conversion.
                params.topMargin = Screen.dip2px(context, if (type == 5) 124f else 194f)
                findViewById<TextView>(R.id.tv_hint)?.apply {
                    setText(com.miterel.aisee.res.R.string.scale_screen_can_right_left_scroll)
                    gravity = Gravity.CENTER
                }
                findViewById<TextView>(R.id.tv_i_know)?.apply {
                    setText(com.miterel.aisee.res.R.string.next_step)
                }
                findViewById<TextView>(R.id.tv_i_know)?.apply {
                    // The step counter is appended after the label that was set just above.
                    append("(2/3)")
                }
                findViewById<ImageView>(R.id.iv_hint_image)?.apply {
                    setImageResource(com.miterel.aisee.res.R.mipmap.ic_hint_left_right_scroll)
                }
            }
            else -> {
            }
        }
        findViewById<View>(R.id.iv_hint_image)?.apply {
            // Setting the params back on the view makes the changed margin take effect.
            layoutParams = params
        }
    }
}
