/*
 * Asks for one line of text under a given title and hint, starting from optional content. When
 * filterInputStr is on, an input filter rejects any inserted chunk that is blank or holds a
 * non-letter or non-digit char. A text watcher trims the text to maxInputLength and shows a toast.
 * Confirming passes the current text to textInputListener without dismissing, so the listener must
 * close the dialog; cancel only dismisses.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.base.R
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.toast.CustomToast

/**
 * @param filterInputStr 是否屏蔽特殊字符
 */
class InputDialog(
    context: Context,
    private val title: String,
    private val hint: String,
    private val textInputListener: OnInputTextListener,
    private val content: String = "",
    var filterInputStr: Boolean = true,
    val maxInputLength: Int =20
) : AppCompatDialog(context) {

    init {
        //优化Dialog的调整
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.decorView.setBackgroundColor(Color.TRANSPARENT)
            val lp = dialogWindow.attributes
            dialogWindow.attributes = lp
            dialogWindow.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.input_dialog)


        findViewById<EditText>(R.id.et_content)?.apply {
            setHint(this@InputDialog.hint)
           if (filterInputStr){
               // Returning "" drops the whole inserted chunk and returning null keeps it. Pasting
               // "ab c" is rejected outright because of the space, and emoji fail because their
               // surrogate chars are not letters or digits. Deletions have an empty source, so the
               // blank check returns "" and the deletion still happens.
               filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
                   // 过滤表情
                   if (source.isBlank()) {
                       return@InputFilter ""
                   }

                   for (i in source.indices) {
                       if (!Character.isLetterOrDigit(source[i])) {
                           return@InputFilter ""
                       }
                   }
                   null
               })
           }
        }

        // This setText runs after the filter is installed. With filtering on, initial content
        // containing any disallowed char is dropped entirely.
        findViewById<EditText>(R.id.et_content)?.setText(content)


        findViewById<EditText>(R.id.et_content)?.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                p0?.let {
                    // With the default of 20, pasting 25 chars keeps the first 20, puts the caret
                    // at 20 and shows the toast with 20. The setText calls this watcher again, but
                    // the length then equals the limit, so it does not loop.
                    if (it.length > maxInputLength){
                        val cutStr = it.subSequence(0 , maxInputLength).toString()
                        findViewById<EditText>(R.id.et_content)?.setText(cutStr)
                        findViewById<EditText>(R.id.et_content)?.setSelection(cutStr.length)
                        CustomToast.makeText(String.format(context.getString(RES_R.string.more_can_input_xx_font), maxInputLength), context)
                    }
                }

            }

        })

        findViewById<TextView>(R.id.tv_title)?.text = title

        // Does not dismiss, so the caller can validate the text and keep the dialog open.
        findViewById<View>(R.id.tv_sure)?.setOnClickListener {
            val inputStr = findViewById<EditText>(R.id.et_content)?.text.toString()
            textInputListener.onInputText(inputStr)
        }

        findViewById<View>(R.id.tv_cancel)?.setOnClickListener {
            dismiss()
        }
    }

    interface OnInputTextListener {
        fun onInputText(text: String)
    }
}
