/*
 * Shows a popup grid of seven pane-count choices (1, 4, 6, 8, 9, 13 and 16) and turns a tap into a
 * PageAdapter.Mode callback. The TextView and layout fields are filled only in onViewCreated.
 * Before that, setMode and setMenuBg just store their value, and onViewCreated applies both once
 * the views exist. The current choice is shown by colouring its text, and every other entry is
 * painted white.
 */
package com.ixroto.live.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.miterel.aisee.live.R
import com.ixroto.live.adapter.nvr.PageAdapter
import razerdp.basepopup.BasePopupWindow

class NvrModePopup(context: Context) : BasePopupWindow(context) {

    private var tv1: TextView? = null
    private var tv4: TextView? = null
    private var tv6: TextView? = null
    private var tv8: TextView? = null
    private var tv9: TextView? = null
    private var tv13: TextView? = null
    private var tv16: TextView? = null

    private var onClickListener: OnClickListener? = null
    private var menuLayout: GridLayout? = null
    /**
     * Kept so that a background passed to setMenuBg before the view exists is still applied in
     * onViewCreated.
     */
    private var menuBg = com.miterel.aisee.res.R.mipmap.ic_popu_bg
    /**
     * Starts at 1, so the single-pane entry is highlighted when setMode is never called.
     */
    private var mode = 1

    init {
        setContentView(R.layout.live_nvr_mode_popup)
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        menuLayout = findViewById(R.id.menu_layout)
        menuLayout?.setBackgroundResource(menuBg)
        tv1 = findViewById<TextView>(R.id.tv_1)
        // dismiss sits inside the let, so with no listener set a tap neither reports a Mode nor
        // closes the popup. The same holds for each entry below.
        tv1?.setOnClickListener {
            onClickListener?.let {
                it.onClick(PageAdapter.Mode.ONE)
                this.dismiss()
            }
        }
        tv4 = findViewById<TextView>(R.id.tv_4)
        tv4?.setOnClickListener {
            onClickListener?.let {
                it.onClick(PageAdapter.Mode.FOUR)
                this.dismiss()
            }
        }
        tv6 = findViewById<TextView>(R.id.tv_6)
        tv6?.setOnClickListener {
            onClickListener?.let {
                it.onClick(PageAdapter.Mode.SIX)
                this.dismiss()
            }
        }
        tv8 = findViewById<TextView>(R.id.tv_8)
        tv8?.setOnClickListener {
            onClickListener?.let {
                it.onClick(PageAdapter.Mode.EIGHT)
                this.dismiss()
            }
        }
        tv9 = findViewById<TextView>(R.id.tv_9)
        tv9?.setOnClickListener {
            onClickListener?.let {
                it.onClick(PageAdapter.Mode.NINE)
                this.dismiss()
            }
        }
        tv13 = findViewById<TextView>(R.id.tv_13)
        tv13?.setOnClickListener {
            onClickListener?.let {
                it.onClick(PageAdapter.Mode.THIRDTEEN)
                this.dismiss()
            }
        }
        tv16 = findViewById<TextView>(R.id.tv_16)
        tv16?.setOnClickListener {
            onClickListener?.let {
                it.onClick(PageAdapter.Mode.SIXTEEN)
                this.dismiss()
            }
        }
        // Reapplies the stored mode now that the TextViews exist. Earlier setMode calls only
        // updated the field, because every TextView was still null.
        setMode(mode)
    }

    /**
     * Resets all seven entries to white, then colours only the one whose number equals mode. For
     * example, setMode(9) colours tv9 alone with color_2275FF. A value outside 1, 4, 6, 8, 9, 13
     * and 16 is still stored but leaves every entry white.
     */
    public fun setMode(mode: Int) {
        this.mode = mode
        tv1?.setTextColor(Color.WHITE)
        tv4?.setTextColor(Color.WHITE)
        tv6?.setTextColor(Color.WHITE)
        tv8?.setTextColor(Color.WHITE)
        tv9?.setTextColor(Color.WHITE)
        tv13?.setTextColor(Color.WHITE)
        tv16?.setTextColor(Color.WHITE)
        when (mode) {
            1 -> {
                tv1?.setTextColor(context.getColor(com.miterel.aisee.res.R.color.color_2275FF))
            }
            4 -> {
                tv4?.setTextColor(context.getColor(com.miterel.aisee.res.R.color.color_2275FF))
            }
            6 -> {
                tv6?.setTextColor(context.getColor(com.miterel.aisee.res.R.color.color_2275FF))
            }
            8 -> {
                tv8?.setTextColor(context.getColor(com.miterel.aisee.res.R.color.color_2275FF))
            }
            9 -> {
                tv9?.setTextColor(context.getColor(com.miterel.aisee.res.R.color.color_2275FF))
            }
            13 -> {
                tv13?.setTextColor(context.getColor(com.miterel.aisee.res.R.color.color_2275FF))
            }
            16 -> {
                tv16?.setTextColor(context.getColor(com.miterel.aisee.res.R.color.color_2275FF))
            }
        }
    }

    /**
     * Applies the background at once if the layout already exists, and stores it so onViewCreated
     * can apply it otherwise.
     */
    public fun setMenuBg(resId: Int) {
        menuBg = resId;
        menuLayout?.setBackgroundResource(resId);
    }

    /**
     * Receives the tapped Mode, and the popup dismisses itself right after this call returns.
     */
    interface OnClickListener {
        fun onClick(mode: PageAdapter.Mode);
    }
}
