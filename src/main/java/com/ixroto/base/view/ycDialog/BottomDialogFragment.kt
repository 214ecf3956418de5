/*
 * Provides a DialogFragment that inflates one layout and places its window according to
 * DialogLocal. Settings go into fields through chained setters before show. onCreateView applies
 * the outside-tap rule and inflates getLayoutRes, and onViewCreated hands the view to the
 * listener. onStart sizes and places the window each time the dialog starts. show needs the
 * FragmentManager given by create or setFragmentManager.
 */
package com.ixroto.base.view.ycDialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Dialog fragment around one layout, placed at the top, centre, bottom, left or right of the
 * screen (bottom by default). Either build it with create + setLayoutRes + setViewListener, or
 * subclass it and override getLayoutRes and onViewCreated. The setters return this for chaining.
 */
open class BottomDialogFragment @JvmOverloads constructor(
    private var local: DialogLocal = DialogLocal.BOTTOM
) : DialogFragment() {

    companion object {
        private const val TAG = "BottomDialogFragment"

        /**
         * An instance from create always starts at the bottom; setLocal changes that.
         */
        fun create(manager: FragmentManager): BottomDialogFragment {
            val dialog = BottomDialogFragment()
            dialog.setFragmentManager(manager)
            return dialog
        }
    }

    private var manager: FragmentManager? = null
    /**
     * 0 until set, so a layout must come from setLayoutRes or an override of getLayoutRes before
     * the dialog is shown.
     */
    private var layoutRes = 0
    /**
     * How dark the screen behind the dialog gets, from 0 for none to 1 for fully dark.
     */
    private var dimAmount = 0.5f
    private var cancelOutside = true
    private var widthMatch = false
    private var viewListener: ((View) -> Unit)? = null

    fun setFragmentManager(manager: FragmentManager): BottomDialogFragment {
        this.manager = manager
        return this
    }

    open fun getLayoutRes(): Int = layoutRes

    fun setLayoutRes(layoutRes: Int): BottomDialogFragment {
        this.layoutRes = layoutRes
        return this
    }

    /**
     * Runs once the layout is inflated, to fill and wire it.
     */
    fun setViewListener(listener: (View) -> Unit): BottomDialogFragment {
        viewListener = listener
        return this
    }

    fun setDimAmount(dimAmount: Float): BottomDialogFragment {
        this.dimAmount = dimAmount
        return this
    }

    fun setCancelOutside(cancelOutside: Boolean): BottomDialogFragment {
        this.cancelOutside = cancelOutside
        return this
    }

    fun setWidthMatch(widthMatch: Boolean): BottomDialogFragment {
        this.widthMatch = widthMatch
        return this
    }

    fun setLocal(local: DialogLocal): BottomDialogFragment {
        this.local = local
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set here, where the dialog already exists, so the value from setCancelOutside applies to
        // this showing.
        dialog?.setCanceledOnTouchOutside(cancelOutside)
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewListener?.invoke(view)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // A transparent window background lets the layout's own background and corners show.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.dimAmount = dimAmount
            // The height always wraps the layout; only the width can be made full.
            params.width = if (widthMatch) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = when (local) {
                DialogLocal.TOP -> Gravity.TOP
                DialogLocal.CENTER -> Gravity.CENTER
                DialogLocal.BOTTOM -> Gravity.BOTTOM
                // START and END follow the layout direction, so in a right-to-left locale LEFT
                // sits on the right.
                DialogLocal.LEFT -> Gravity.START or Gravity.CENTER_VERTICAL
                DialogLocal.RIGHT -> Gravity.END or Gravity.CENTER_VERTICAL
            }
            attributes = params
        }
    }

    /**
     * Shows on the manager given to create or setFragmentManager; without one it does nothing.
     */
    fun show() {
        manager?.let { show(it, TAG) }
    }

    fun dismissDialogFragment() {
        // Unlike dismiss, this does not throw when the activity's state has already been saved.
        dismissAllowingStateLoss()
    }
}
