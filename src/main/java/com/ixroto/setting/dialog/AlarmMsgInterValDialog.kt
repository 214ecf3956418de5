/*
 * A bottom dialog over a layout of radio buttons, stretched to full width. The host must set the
 * current interval and the listener before the dialog is created, because onCreate reads
 * selectTime only once, to pre-check a button. Every later choice goes straight to the host's
 * listener.
 */
package com.ixroto.setting.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.setting.R

/** Picks the alarm push interval (1 to 30 minutes); the listener gets the chosen button's id. */
class AlarmMsgInterValDialog(context: Context) : AppCompatDialog(context) {

    private var listener: RadioGroup.OnCheckedChangeListener? = null
    /**
     * Held in seconds; stays 0 until setSelectTime is called.
     */
    private var selectTime = 0

    fun setOnTimeSelectListener(listener: RadioGroup.OnCheckedChangeListener) {
        this.listener = listener
    }

    /** [seconds] is the current interval, shown checked. */
    fun setSelectTime(seconds: Int) {
        selectTime = seconds
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_alarm_msg_interval_dialog)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        val group = findViewById<RadioGroup>(R.id.rg_interval)!!
        // Only these six exact values map to a button. Any other value, such as 120, leaves no
        // button checked.
        when (selectTime) {
            60 -> group.check(R.id.rb_one_m)
            180 -> group.check(R.id.rb_three_m)
            300 -> group.check(R.id.rb_five_m)
            600 -> group.check(R.id.rb_ten_m)
            1200 -> group.check(R.id.rb_twenty_m)
            1800 -> group.check(R.id.rb_thirty_m)
        }
        // Set after the pre-check, so checking the current value is not reported to the listener.
        group.setOnCheckedChangeListener { g, id -> listener?.onCheckedChanged(g, id) }
    }
}
