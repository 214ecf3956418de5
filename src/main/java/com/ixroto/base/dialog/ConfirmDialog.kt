/*
 * Shows a centered confirmation dialog with a title, a colored message, and cancel and confirm
 * buttons, filled from the constructor values in onCreate. Each button runs its optional listener
 * and then dismisses. Every dismissal calls dismissEvent with a null view. The values are only
 * read in onCreate, so changing them after the dialog is first created does not reach the views.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.res.R
import com.miterel.aisee.base.R as BASE_R

class ConfirmDialog(
    context: Context, var contentStr: CharSequence = "",
    var cancelStr: String = context.getString(R.string.cancel),
    var sureStr: String = context.getString(R.string.sure),
    var leftEvent: View.OnClickListener? = null,
    var rightEvent: View.OnClickListener? = null,
    var colorId: Int = R.color.color_f0511f,
    var title: String = context.getString(R.string.tips),
    var dismissEvent: View.OnClickListener? = null,
) : AppCompatDialog(context) {
    var line: View? = null
    var tvTitle: TextView? = null
    var tvContent: TextView? = null
    var tvCancel: TextView? = null
    var tvSure: TextView? = null
    var preInit: () -> Unit = {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(BASE_R.layout.confirm)
        // No cancel text: hide the cancel button and its divider
        var hidenLeft = cancelStr.isEmpty()
        line = findViewById(BASE_R.id.v_line)
        tvTitle = findViewById(BASE_R.id.tv_title)
        tvContent = findViewById(BASE_R.id.tv_content)
        tvCancel = findViewById(BASE_R.id.tv_cancel)
        tvSure = findViewById(BASE_R.id.tv_sure)
        // Runs after the views are looked up but before any text, color or visibility is applied,
        // so changing the var fields here affects what is shown, while direct view changes are
        // overwritten below. The cancel visibility is already decided, so emptying cancelStr here
        // clears its text but keeps the button.
        preInit.invoke()
        line?.visibility = if (hidenLeft) View.GONE else View.VISIBLE
        tvContent?.setTextColor(context.getColor(colorId))
        tvContent?.text = contentStr
        tvCancel?.text = cancelStr
        tvCancel?.visibility = if (hidenLeft) View.GONE else View.VISIBLE
        tvCancel?.setOnClickListener {
            leftEvent?.onClick(it)
            dismiss()
        }
        tvSure?.text = sureStr
        tvSure?.setOnClickListener {
            rightEvent?.onClick(it)
            dismiss()
        }
        tvTitle?.text = title

        // Button clicks also end here, so a click fires its own listener first and then
        // dismissEvent.
        setOnDismissListener {
            dismissEvent?.onClick(null)
        }
    }

    companion object {
        fun create(context: Context): ConfirmDialog {
            return ConfirmDialog(context)
        }

    }

    /**
     * Runs at construction, when the window already exists, making the decor background
     * transparent and centering the dialog.
     */
    init {
        val dialogWindow = window
        dialogWindow?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            val lp = dialogWindow?.attributes
            dialogWindow?.attributes = lp
            dialogWindow?.setGravity(Gravity.CENTER)
        }
    }
}
