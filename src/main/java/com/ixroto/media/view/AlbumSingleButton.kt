/*
 * A selectable button whose content is an inflated layout holding a label and an indicator view.
 * Its text comes from the Selector_text attribute, and each onSwitchSelected call redraws the
 * button by setting the label text and marking both views as selected or not.
 */
package com.ixroto.media.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.miterel.aisee.res.R
import com.ixroto.base.view.selector.Selector

class AlbumSingleButton : Selector {

    private var text: String? = null
    private var btn : TextView? = null
    private var point : View? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onCreateView(): View {
        val contentView = LayoutInflater.from(context).inflate(com.miterel.aisee.media.R.layout.media_album_single_btn_item, null)
        btn = contentView.findViewById(com.miterel.aisee.media.R.id.tv_pic)
        point = contentView.findViewById(com.miterel.aisee.media.R.id.v_pic)
        // Shows the new view unselected, with whatever text has been read by this point, which may
        // be null.
        onBindView(text, false)
        return contentView
    }

    override fun onObtainAttrs(typedArray: TypedArray) {
        text = typedArray.getString(R.styleable.Selector_text)
    }

    override fun onSwitchSelected(isSelect: Boolean) {
        onBindView(text, isSelect)
    }

    /**
     * Each step is null-safe, so a call made before inflation, when both views are null, does
     * nothing.
     */
    private fun onBindView(txt: String?, select: Boolean) {
        btn?.let {
            it.text = txt
            it.isSelected = select
        }
        point?.let {
            it.isSelected = select
        }
    }
}
