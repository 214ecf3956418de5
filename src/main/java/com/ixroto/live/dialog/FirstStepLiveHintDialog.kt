/*
 * Shows a full-screen first-step guide for the live view over a drawable that can mark a circle, a
 * rectangle or both. The constructor sets up the window and mask, and onCreate picks one of four
 * layouts from the type value. Every layout's next button only dismisses the dialog, and its label
 * gets a step counter whose total depends on the type.
 */
package com.ixroto.live.dialog

import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.live.R
import com.ixroto.base.utils.Screen

import unnamed.AdvancedCircleMaskDrawable

/**
 * type selects the layout in onCreate and is forced to 3 whenever size is given. size's width and
 * height are passed as the circle's center X and Y, not as a size, and rectF turns on the
 * rectangle mask.
 */
class FirstStepLiveHintDialog(context: Context, private var type : Int = 0, val size: Size? = null, rectF: RectF? = null)
    : AppCompatDialog(context) {



    init {
        window?.apply {
            decorView.apply {

                // The circle and the rectangle are switched on separately, so passing both size
                // and rectF sets both flags, and passing neither sets neither.
                val drawable = AdvancedCircleMaskDrawable().apply {
                    if(size != null) {
                        setCircleCenterX(size.width)
                        setCircleCenterY(size.height)
                        setShouldDrawCircle(true)
                    }
                    if(rectF != null) {
                        setShouldDrawRect(true)
                        setRectF(rectF)
                    }
                }

                background = drawable

            }

            // The window fills the screen with no dim so that the mask drawable on the decor view
            // is the only shading behind the hint.
            val attr = attributes

            attr?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                dimAmount = 0f
            }

            attributes = attr

            setGravity(Gravity.CENTER)
        }

        // This runs after the caller's type is stored, so any type passed along with a size is
        // replaced by 3.
        if(size != null) {
            this.type = 3
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Types 0, 1, 3, 4 and 5 each set a layout; other values set none here.
        when(type) {
            0 -> {
                setContentView(R.layout.live_video_hint_dialog)
            }
            1 -> {
                setContentView(R.layout.live_double_hint_dialog)
            }
            3 -> {
                setContentView(R.layout.live_video_double_hint_dialog)
            }
            4, 5 -> {
                setContentView(R.layout.live_four_hint_dialog)

                // Type 5 pushes the preview down by 49dp, swaps in the six-line image and tip
                // text, and sizes both images to a third of the window width, where type 4 uses
                // half.
                if(type == 5) {
                    findViewById<View>(R.id.rl_live_bg)?.apply {
                        (layoutParams as LinearLayout.LayoutParams).apply {
                            topMargin = Screen.dip2px(getContext(), 49f)
                            layoutParams = this
                        }
                    }
                    findViewById<ImageView>(R.id.iv_live_line_bg)?.apply {
                        setImageResource(com.miterel.aisee.res.R.mipmap.ic_six_line)
                    }
                    findViewById<ImageView>(R.id.iv_live_bg)?.layoutParams?.apply {
                        // With a 1080px-wide window this gives 360 by 202, since 360 * 9 / 16 is
                        // 202.5 and integer division drops the fraction.
                        width = Screen.getWindowSize(getContext()).width / 3
                        height = width * 9 / 16
                        findViewById<ImageView>(R.id.iv_live_bg)?.layoutParams = this
                    }
                    findViewById<ImageView>(R.id.iv_live_line_bg)?.layoutParams?.apply {
                        width = Screen.getWindowSize(getContext()).width / 3
                        // The line image is 8dp taller than the preview at the same width.
                        height = width * 9 / 16 + Screen.dip2px(getContext(), 8f)
                        findViewById<ImageView>(R.id.iv_live_line_bg)?.layoutParams = this
                    }
                    findViewById<TextView>(R.id.tv_two_hint_layout)?.text = context.getString(com.miterel.aisee.res.R.string.six_live_double_tip)
                } else {
                    findViewById<ImageView>(R.id.iv_live_bg)?.layoutParams?.apply {
                        width = Screen.getWindowSize(getContext()).width / 2
                        height = width * 9 / 16
                    }
                    // The same params object is assigned back so the view takes the new width and
                    // height.
                    findViewById<ImageView>(R.id.iv_live_bg)?.layoutParams = findViewById<ImageView>(R.id.iv_live_bg)?.layoutParams
                    findViewById<ImageView>(R.id.iv_live_line_bg)?.layoutParams?.apply {
                        width = Screen.getWindowSize(getContext()).width / 2
                        height = width * 9 / 16 + Screen.dip2px(getContext(), 8f)
                    }
                    findViewById<ImageView>(R.id.iv_live_line_bg)?.layoutParams = findViewById<ImageView>(R.id.iv_live_line_bg)?.layoutParams
                }
                // Types 4 and 5 show "(1/3)"; the check below gives every other type "(1/2)", so
                // the label never gets both.
                findViewById<TextView>(R.id.tv_next_step)?.append("(1/3)")
            }
        }
        if(type != 4 && type != 5) {
            findViewById<TextView>(R.id.tv_next_step)?.append("(1/2)")
        }
        findViewById<TextView>(R.id.tv_next_step)?.setOnClickListener { dismiss() }
    }
}
