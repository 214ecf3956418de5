/*
 * A yes/no dialog: the radio group keeps `yesOrNo` current, and the sure and cancel buttons
 * forward clicks to public listeners. A caller reads `yesOrNo` inside its sure listener to get the
 * choice. Nothing here dismisses the dialog.
 */
package com.ixroto.news.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.news.R

//是否找同类型对话框
class SearchIfYesDialog(context: Context) : AppCompatDialog(context) {
    var sureClickListener: View.OnClickListener? = null
    var cancelClickListener: View.OnClickListener? = null
    /**
     * Stays false until rb_yes is checked. Any other checked id, including -1 when the group is
     * cleared, resets it to false.
     */
    var yesOrNo: Boolean = false
    init {
        window?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            it.attributes = it.attributes.apply {

            }
            // Centers the dialog but leaves its window attributes unchanged.
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_search_if_yes_dialog)
        findViewById<TextView>(R.id.tv_cancel)?.let {
            it.setOnClickListener { view ->
                cancelClickListener?.onClick(view)
            }
        }
        findViewById<TextView>(R.id.tv_sure)?.let {
            it.setOnClickListener { view ->
                sureClickListener?.onClick(view)
            }
        }
        findViewById<RadioGroup>(R.id.rg_yes_type)?.let {
            it.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
                yesOrNo = if (R.id.rb_yes == checkedId) {
                    true
                } else {
                    false
                }
            }
        }
    }
}
