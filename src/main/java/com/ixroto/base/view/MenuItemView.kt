/*
 * Builds a settings-style menu row: the attribute constructor inflates the menu_item layout into
 * this FrameLayout, caches its child views, then reads the MenuItemView styled attributes to set
 * the icon, title, hint, left text, arrow, row height and which parts are shown. After that,
 * callers adjust text, images, weights and visibility through setters, most of which find children
 * by id in the inflated tree. The switch listener is stored in a field so that switchChecked can
 * change the state from code without firing it. A click anywhere on the row is routed to
 * clickListener.
 */
package com.ixroto.base.view

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.miterel.aisee.res.R
import com.ixroto.base.extra.setImageResourceById
import com.ixroto.base.extra.setTextContentById
import com.ixroto.base.extra.setVisibilityById
import com.ixroto.base.utils.PhoneDeviceUtil

class MenuItemView : FrameLayout {
    /**
     * inflate with this as root and attaching returns the root, so layout is this view itself and
     * lookups on layout or on this search the same tree.
     */
    lateinit var layout: View

    lateinit var switch: Switch

    lateinit var tvTitle: TextView

    lateinit var tvHint: TextView

    lateinit var tvContent: TextView

    lateinit var arrow: ImageView

    /**
     * Kept so switchChecked can detach this listener and then put the same one back.
     */
    private var listener: CompoundButton.OnCheckedChangeListener? = null

    /**
     * Runs on every click of the row; initView already uses setOnClickListener to forward here, so
     * calling setOnClickListener again would replace that forwarding.
     */
    var clickListener: () -> Unit = {}

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Only this constructor inflates the layout and reads attributes.
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        // Must run before the attribute handling, which reads lateinit fields such as tvHint.
        initView()
        val array = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView)

        // getResourceId yields 0 when the attribute is missing or is not a reference, so a 0 below
        // means falling back to a literal string or leaving the layout default.
        val icon = array.getResourceId(R.styleable.MenuItemView_icon, 0)//图标
        val title = array.getResourceId(R.styleable.MenuItemView_title, 0)//标题
        val arrow = array.getResourceId(R.styleable.MenuItemView_arrow, 0) //箭头
        val leftContent = array.getResourceId(R.styleable.MenuItemView_leftContent, 0) //左边文本
        val height = array.getDimension(R.styleable.MenuItemView_height, 0f)

        // Nullable lookup: the height override is applied only when the layout has rl_container.
        val root = findViewById<RelativeLayout?>(R.id.rl_container)

        val tvHintStr = array.getResourceId(R.styleable.MenuItemView_tvHint, 0)
        // A resource reference wins; otherwise a literal string is used, and the hint is made
        // visible only if that string was given, else it keeps its layout visibility.
        if (tvHintStr != 0) {
            tvHint.setText(tvHintStr)
            tvHint.visibility = View.VISIBLE
        } else {
            val str = array.getString(R.styleable.MenuItemView_tvHint)
            tvHint.text = str
            if (str != null){
                tvHint.visibility = View.VISIBLE
            }

        }


        // With no icon, the ImageView keeps its place but gets zero start margin and wrap_content
        // width, so without a drawable it takes no space.
        if (icon != 0) {
            findViewById<ImageView>(R.id.iv_icon).setImageResource(icon)
        } else {
            (findViewById<ImageView>(R.id.iv_icon).layoutParams as RelativeLayout.LayoutParams).let { layoutParams ->
                layoutParams.marginStart = 0
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                findViewById<ImageView>(R.id.iv_icon).layoutParams = layoutParams
            }

        }
        if (title != 0) {
            findViewById<TextView>(R.id.tv_title).setText(title)
        } else {
            val str = array.getString(R.styleable.MenuItemView_title)
            findViewById<TextView>(R.id.tv_title).text = str
        }
        if (arrow != 0) {
            findViewById<ImageView>(R.id.iv_arrow).setImageResource(arrow)
        }

        // getDimension already returns pixels, for example 48dp at density 3 gives 144f, truncated
        // to 144.
        if (height > 0 && root != null) {
            val layoutParams = root.layoutParams
            layoutParams.height = height.toInt()
            root.layoutParams = layoutParams
        }

        if (leftContent != 0) {
            findViewById<TextView>(R.id.tv_left_content).setText(leftContent)
        } else {
            val str = array.getString(R.styleable.MenuItemView_leftContent)
            findViewById<TextView>(R.id.tv_left_content).text = str
        }

        val showIcon = array.getBoolean(R.styleable.MenuItemView_showIcon, true)
        if (!showIcon) {
            findViewById<ImageView>(R.id.iv_icon).visibility = View.GONE
            // The cast requires tv_title to sit in a LinearLayout, and the same params object is
            // also given to tvHint, so both share the 16dp left margin.
            val ll = findViewById<TextView>(R.id.tv_title).layoutParams as LinearLayout.LayoutParams
            ll.leftMargin = PhoneDeviceUtil.dip2px(16f)
            findViewById<TextView>(R.id.tv_title).layoutParams = ll
            tvHint.layoutParams = ll
        }

        val showArrow = array.getBoolean(R.styleable.MenuItemView_showArrow, true)
        // The arrow is shown by default; hiding it gives tv_content a 10dp right margin so the
        // text does not touch the edge.
        findViewById<View>(R.id.iv_arrow).visibility = if (showArrow) View.VISIBLE else View.GONE
        if (!showArrow) {
            val ll =
                findViewById<TextView>(R.id.tv_content).layoutParams as LinearLayout.LayoutParams
            ll.rightMargin = PhoneDeviceUtil.dip2px(10f)
            findViewById<TextView>(R.id.tv_content).layoutParams = ll
        }

        val showLine = array.getBoolean(R.styleable.MenuItemView_showLine, true)
        if (!showLine) {
            findViewById<View>(R.id.v_line).visibility = View.GONE
        }


        // showPoint and showSwitch default to false, unlike icon, arrow and line, which default to
        // shown.
        val showPoint = array.getBoolean(R.styleable.MenuItemView_showPoint, false)
        showPoint(showPoint)
        val showSwitch = array.getBoolean(R.styleable.MenuItemView_showSwitch, false)
        showSwitch(showSwitch)

        // Recycled after the last read, since the array may not be used once returned.
        array.recycle()
    }

    private fun initView() {
        layout = LayoutInflater.from(context).inflate(R.layout.menu_item, this)
        this.switch = layout.findViewById(R.id.iv_right_icon)
        this.tvTitle = layout.findViewById(R.id.tv_title)
        this.tvHint = layout.findViewById(R.id.tv_hint)
        this.tvContent = layout.findViewById(R.id.tv_content)
        this.arrow = layout.findViewById(R.id.iv_arrow)

        setOnClickListener {
            clickListener.invoke()
        }
    }

    fun showLine(show: Boolean) {
        setVisibilityById(if (show) View.VISIBLE else View.GONE, R.id.v_line)
    }

    fun showSwitch(show: Boolean) {
        setVisibilityById(if (show) View.VISIBLE else View.GONE, R.id.iv_right_icon)
    }

    fun showArrow(show: Boolean) {
        setVisibilityById(if (show) View.VISIBLE else View.GONE, R.id.iv_arrow)
    }

    fun setArrowImage(res: Int) {
        findViewById<ImageView>(R.id.iv_arrow).apply {
            setImageResource(res)
            // Sets the right margin to 18dp on every call rather than adding to it; needs
            // MarginLayoutParams from the parent.
            layoutParams = (layoutParams as MarginLayoutParams).apply {
                rightMargin =  18.dpToPx()
            }
        }
    }

    /**
     * Uses system display density, not this view's context resources; e.g. 18 at density 2.75
     * gives 49.5, truncated to 49.
     */
    fun Int.dpToPx(): Int {
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Disabling also makes the switch non-clickable, so it neither looks active nor takes touches.
     */
    fun switchEnable(enable: Boolean) {
        switch.isEnabled = enable
        switch.isClickable = enable
    }

    fun setTitleWeight(weight: Float) {
        // A no-op when ll_title is absent; the cast requires its parent to be a LinearLayout.
        layout.findViewById<View?>(R.id.ll_title)?.apply {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                this.weight = weight
            }
        }
    }

    fun setContentWeight(weight: Float) {
        // Same rules as setTitleWeight, applied to tv_content.
        layout.findViewById<View?>(R.id.tv_content)?.apply {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                this.weight = weight
            }
        }
    }

    /**
     * 单行显示
     */
    fun setSingleTitle(single: Boolean) {
        layout.findViewById<TextView?>(R.id.tv_title)?.apply {
            isSingleLine = single
        }
    }

    fun setTitle(content: String?) {
        layout.setTextContentById(content, R.id.tv_title)
    }

    /**
     * Sets spans directly on tv_title instead of going through the string helper.
     */
    fun setTitle(content: SpannableString?) {
        layout.findViewById<TextView?>(R.id.tv_title)?.apply {
            text = content
        }
    }

    fun setTitletStr(content: String?) {
        layout.setTextContentById(content, R.id.tv_title)
    }

    fun setHintStr(content: String?) {
        layout.setTextContentById(content, R.id.tv_hint)
    }

    fun setContentStr(content: String?) {
        layout.setTextContentById(content, R.id.tv_content)
    }

    fun setRightOvalContent(content: String?) {
        // Alone among these setters, passes isNullHide = true to the helper.
        layout.setTextContentById(content, R.id.tv_oval_content, isNullHide = true)
    }

    fun setRightContent(content: String?) {
        layout.setTextContentById(content, R.id.tv_right)
    }

    fun setArrowContent(content: String?) {
        layout.setTextContentById(content, R.id.tv_arrow)
    }

    fun setContent(content: String?) {
        layout.setTextContentById(content, R.id.tv_content)
    }

    fun setContent(content: String?, textColor: Int) {
        // Same as setContent, with a text colour also passed to the helper.
        layout.setTextContentById(content, R.id.tv_content, textColor)
    }

    fun setLeftContent(content: String?) {
        layout.setTextContentById(content, R.id.tv_left_content)
    }

    fun setArrowIcon(res: Int) {
        layout.setImageResourceById(res, R.id.iv_arrow)
    }

    fun switchChecked(check: Boolean) {
        // The listener is removed before setting isChecked so the change from code is not
        // reported, then restored; if none was ever registered, the field is null and nothing is
        // reattached.
        findViewById<Switch>(R.id.iv_right_icon).apply {
            setOnCheckedChangeListener(null)
            isChecked = check
            setOnCheckedChangeListener(listener)
        }
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        this.listener = listener
        // Saved first so later switchChecked calls reattach this listener.
        findViewById<Switch>(R.id.iv_right_icon).setOnCheckedChangeListener(listener)
    }

    fun showPoint(show: Boolean) {
        // Also called from init with the showPoint attribute, so the dot starts hidden unless that
        // attribute is true.
        layout.setVisibilityById(if (show) View.VISIBLE else View.GONE, R.id.v_point)
    }
}
