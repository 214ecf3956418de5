package com.ixroto.base.view.selector

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.miterel.aisee.res.R

/**
 * A selectable button that belongs to a SelectorGroup under a group name. Subclasses supply the
 * content view, read their attrs (styleable Selector) and draw the selected state; the group
 * decides what a click selects.
 */
abstract class Selector : FrameLayout, View.OnClickListener {
    var selectorTag: String? = null
    var groupTag: String? = null
        private set
    private var selectorGroup: SelectorGroup? = null

    private var typedArray: TypedArray? = null
    private var created = false

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.Selector).also {
                selectorTag = it.getString(R.styleable.Selector_tag)
            }
        }
        setOnClickListener(this)
    }

    /**
     * The subclass hooks run once the object is fully built (after inflation, or when attached if
     * made in code): called from the constructor they would see their own fields unset.
     */
    private fun createContent() {
        if (created) return
        created = true
        typedArray?.let {
            onObtainAttrs(it)
            it.recycle()
        }
        typedArray = null
        addView(onCreateView())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        createContent()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        createContent()
    }

    /**
     * Joins group under name; a null group leaves the button on its own.
     */
    fun setGroup(name: String, group: SelectorGroup?): Selector {
        groupTag = name
        selectorGroup = group
        return this
    }

    override fun onClick(v: View) {
        selectorGroup?.onClick(this)
    }

    override fun setSelected(selected: Boolean) {
        val changed = selected != isSelected
        super.setSelected(selected)
        if (changed) onSwitchSelected(selected)
    }

    protected abstract fun onCreateView(): View
    protected abstract fun onObtainAttrs(typedArray: TypedArray)
    protected abstract fun onSwitchSelected(isSelect: Boolean)
}
