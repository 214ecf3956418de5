package com.ixroto.setting.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A bottom menu of radio buttons from a layout; the choice goes to the listener with the button's
 * id. Base of the detection menus of the alarm settings.
 */
abstract class RadioMenuDialogFragment(private val layoutRes: Int) : DialogFragment() {

    private var listener: RadioGroup.OnCheckedChangeListener? = null

    /** The id of the button shown checked when the menu opens. */
    protected abstract fun checkedId(): Int

    fun setOnCheckedChangeListener(listener: RadioGroup.OnCheckedChangeListener) {
        this.listener = listener
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val group = view as RadioGroup
        group.check(checkedId())
        group.setOnCheckedChangeListener { g, id -> listener?.onCheckedChanged(g, id) }
    }

    protected fun sensitivityId(sensitivity: Int): Int = when {
        sensitivity <= 0 -> com.miterel.aisee.setting.R.id.rb_close
        sensitivity <= 25 -> com.miterel.aisee.setting.R.id.rb_low
        sensitivity <= 50 -> com.miterel.aisee.setting.R.id.rb_middle
        else -> com.miterel.aisee.setting.R.id.rb_height
    }
}
