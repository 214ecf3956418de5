/*
 * A Selector option drawn as a label over a line, both switched by the selected state, with text,
 * size and colours taken from the Selector attrs. Selector runs onObtainAttrs and then
 * onCreateView once, so the fields are filled before the view is built.
 */
package com.ixroto.base.view.selector

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.miterel.aisee.res.R

/**
 * One option of the share-permission choice (look / look playback / all): a label over a line,
 * both following the selected state. A disabled option is dimmed.
 */
class ShareSingleButton : Selector {
    private var text: String? = null
    /**
     * 0 means no size was given, and the layout's own size stays.
     */
    private var textSize = 0f
    /**
     * 0 means no colour was given, for either state.
     */
    private var selectColor = 0
    private var unselectColor = 0
    private var btn: TextView? = null
    private var line: View? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onCreateView(): View {
        // Not attached here because Selector adds the returned view itself.
        val contentView = LayoutInflater.from(context).inflate(R.layout.share_single_button, this, false)
        btn = contentView.findViewById(R.id.btn)
        line = contentView.findViewById(R.id.line)
        btn?.text = text
        if (textSize > 0) btn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Applies a selection made before the view existed, since setSelected calls
        // onSwitchSelected only on a change.
        onSwitchSelected(isSelected)
        return contentView
    }

    override fun onObtainAttrs(typedArray: TypedArray) {
        text = typedArray.getString(R.styleable.Selector_text)
        textSize = typedArray.getDimension(R.styleable.Selector_text_size, 0f)
        selectColor = typedArray.getColor(R.styleable.Selector_text_select_color, 0)
        unselectColor = typedArray.getColor(R.styleable.Selector_text_unselect_color, 0)
    }

    override fun onSwitchSelected(isSelect: Boolean) {
        btn?.isSelected = isSelect
        line?.isSelected = isSelect
        // Colours given as attrs win over the layout's selector colours.
        val color = if (isSelect) selectColor else unselectColor
        if (color != 0) btn?.setTextColor(color)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // SelectorGroup also ignores clicks on a disabled button.
        alpha = if (enabled) 1f else 0.4f
    }
}
