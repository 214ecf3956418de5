package com.ixroto.setting.dialog

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.res.R as RES_R

/**
 * Input of a custom AI alarm tag. The sure action gets the text typed; it decides itself whether
 * the dialog closes (dismiss), so a refused text leaves it open.
 */
class AiAlarmTagAddDialog(context: Context) : AppCompatDialog(context) {

    private var sureAction: (String) -> Unit = {}
    private lateinit var input: EditText

    fun addSureAction(action: (String) -> Unit): AiAlarmTagAddDialog {
        sureAction = action
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ctx = context
        input = EditText(ctx).apply { isSingleLine = true }
        setContentView(LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(input)
            addView(Button(ctx).apply {
                setText(RES_R.string.sure)
                setOnClickListener { sureAction(input.text.toString().trim()) }
            })
        })
    }

    override fun onStart() {
        super.onStart()
        input.setText("")
    }
}
