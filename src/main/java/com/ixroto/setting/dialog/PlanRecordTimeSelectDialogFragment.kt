/*
 * Builds two NumberPicker wheels in code, hour 0 to 23 and minute 0 to 59. It reports the pair to
 * the linkage listener on every wheel change and once when the view is made. The sure button only
 * calls sureListener and then closes. The picked time itself arrives only through the linkage
 * callback, so a host keeps the last values it received and uses them on sure. create hands the
 * FragmentManager to BottomDialogFragment through setFragmentManager.
 */
package com.ixroto.setting.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.FragmentManager
import com.ixroto.base.view.ycDialog.BottomDialogFragment

/**
 * The bottom time picker of a record plan: hour and minute wheels and a sure button. The listener
 * gets the picked values as two-digit texts ("08", "30").
 */
class PlanRecordTimeSelectDialogFragment : BottomDialogFragment() {

    fun interface OnLinkageSelectedListener {
        /**
         * From this picker, third is always null, and hour and minute are Strings typed as Any.
         */
        fun onLinkageSelected(hour: Any, minute: Any, third: Any?)
    }

    private var linkageListener: OnLinkageSelectedListener? = null
    private var sureListener: View.OnClickListener? = null

    fun setOnLinkageSelectedListener(listener: OnLinkageSelectedListener) {
        linkageListener = listener
    }

    fun setSureListener(listener: View.OnClickListener) {
        sureListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        // The formatter shows 7 as "07" on the wheel, matching the texts sent to the listener.
        val hour = NumberPicker(ctx).apply { minValue = 0; maxValue = 23; setFormatter { "%02d".format(it) } }
        val minute = NumberPicker(ctx).apply { minValue = 0; maxValue = 59; setFormatter { "%02d".format(it) } }
        val notify = { linkageListener?.onLinkageSelected("%02d".format(hour.value), "%02d".format(minute.value), null) }
        hour.setOnValueChangedListener { _, _, _ -> notify() }
        minute.setOnValueChangedListener { _, _, _ -> notify() }
        // Sends the starting values "00" and "00", so the host has a time even if sure is tapped
        // without turning a wheel. For that to reach it, the listener must be set before the view
        // is created.
        notify()
        val wheels = LinearLayout(ctx).apply {
            addView(hour, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(minute, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        val sure = Button(ctx).apply {
            setText(com.miterel.aisee.res.R.string.sure)
            setOnClickListener {
                // sureListener runs before dismissDialogFragment, while the fragment is still
                // shown.
                sureListener?.onClick(it)
                dismissDialogFragment()
            }
        }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(wheels)
            addView(sure)
        }
    }

    companion object {
        fun create(manager: FragmentManager): PlanRecordTimeSelectDialogFragment {
            val dialog = PlanRecordTimeSelectDialogFragment()
            dialog.setFragmentManager(manager)
            return dialog
        }
    }
}
