/*
 * Provides a generic base for view-bound fragments. It attaches with a locale-adjusted context,
 * inflates the binding through getViewBind, and once the view exists calls onDate and then
 * onViewBing. Subclasses that return true from isRegisterEvent are registered on the shared event
 * bus in onCreateView and unregistered in onDestroy. onDestroy also dismisses the most recent
 * loading, normal and confirm dialogs. The remaining helpers cover toasts, dialogs, status bar
 * colour and switching child fragments inside one container.
 */
package com.ixroto.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.miterel.aisee.res.R
import com.ixroto.base.dialog.ConfirmDialog
import com.ixroto.base.dialog.LoadingDialog
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.toast.CustomToast
import com.ixroto.base.utils.LanguageManager
import com.ixroto.base.utils.StatusBarUtil

abstract class BaseFragment<T : ViewBinding> : Fragment() {

    /**
     * Each dialog field holds only the latest instance. Showing a new dialog overwrites the
     * reference, and onDestroy dismisses only what these fields still hold.
     */
    private var loadingDialog: LoadingDialog? = null
    private var normalDialog: NormalDialog? = null
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Returns the first visible child in fragment-manager order, or null when none is visible.
     */
    private fun getCurrentVisibleFragment(): Fragment? {
        return childFragmentManager.fragments.find { it.isVisible }
    }
    /**
     * Assigned in onCreateView. Reading it earlier throws, so callers can check viewBingIsInit
     * first.
     */
    lateinit var binding: T

    abstract fun getViewBind(): T

    override fun onAttach(context: Context) {
        // The fragment is attached with the context returned by LanguageManager.setLocale instead
        // of the one it was given.
        val updatedContext = LanguageManager.setLocale(context)
        super.onAttach(updatedContext)
    }
    /**
     * Must return the same value in onCreateView and in onDestroy, because both registration and
     * unregistration depend on it.
     */
    open fun isRegisterEvent(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = getViewBind()
        if (isRegisterEvent()) {
            EventBusUtil.eventBus.register(this)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onDate runs before onViewBing, so anything it prepares is ready when the views are
        // bound.
        onDate(savedInstanceState)
        onViewBing()
    }

    abstract fun onDate(savedInstanceState: Bundle?)

    abstract fun onViewBing()

    override fun onDestroy() {
        super.onDestroy()
        // Exceptions from unregistering or dismissing are printed and swallowed, so destruction
        // still completes.
        try {
            if (isRegisterEvent()) {
                EventBusUtil.eventBus.unregister(this)
            }
            loadingDialog?.dismiss()
            normalDialog?.dismiss()
            confirmDialog?.dismiss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    fun setStatusBarColor(colorResId: Int, changeStatusBarTextColor: Boolean = false) {
        StatusBarUtil.setStatusBarColor(
            this.requireActivity(),
            colorResId,
            changeStatusBarTextColor
        )
    }

    fun showLoading(cancelFlag: Boolean = true) {
        // If a loading dialog is already showing, it stays and nothing changes. Otherwise a new
        // dialog replaces the stored reference.
        loadingDialog?.let {
            if (it.isShowing) {
                return
            }
        }
        loadingDialog = LoadingDialog(requireContext()).apply {
            setCancelable(cancelFlag)
        }
        loadingDialog?.show()
    }

    fun showLoading(cancelFlag: Boolean = true, time: Int = 0) {
        loadingDialog?.let {
            if (it.isShowing) {
                return
            }
        }
        // Same as the overload above, but also passes time to LoadingDialog.
        loadingDialog = LoadingDialog(requireContext(), time).apply {
            setCancelable(cancelFlag)
        }
        loadingDialog?.show()
    }


    /**
     * Only dismisses the dialog. The next showLoading call builds a new instance.
     */
    fun hindLoading() {
        loadingDialog?.dismiss()
    }

    fun showErrorMsg(msg: String) {
        // Returns silently when detached instead of letting requireActivity throw.
        if (activity == null) return
        CustomToast.makeText(msg, requireActivity())
    }

    fun showErrorMsg2(msg: String) {
        if (activity == null) return
        CustomToast.makeText2(msg, requireActivity())
    }

    /**
     * Uses the same toast call as showErrorMsg.
     */
    fun showSuccessMsg(msg: String) {
        if (activity == null) return
        CustomToast.makeText(msg, requireActivity())
    }

    fun toastCancel() {
        CustomToast.toastCancel()
    }

    fun showConfirmDialog(
        content: CharSequence,
        sureListener: OnClickListener? = null,
        cancelListener: OnClickListener? = null,
        cancel: String = getString(R.string.cancel),
        sure: String = getString(R.string.sure),
        colorId: Int = R.color.color_666666,
        title: String = getString(R.string.tips),
        dismissEvent: OnClickListener? = null
    ) {
        if (activity == null) return
        // The constructor takes the cancel text before the sure text, and cancelListener before
        // sureListener. This is the reverse of this method's parameter order.
        confirmDialog =
            ConfirmDialog(
                requireContext(),
                content,
                cancel,
                sure,
                cancelListener,
                sureListener,
                colorId,
                title,
                dismissEvent
            )
        confirmDialog?.show()
    }

    fun showNormalDialog(
        content: CharSequence,
        sureListener: OnClickListener? = null,
        cancelListener: OnClickListener? = null,
        cancel: String = getString(R.string.cancel),
        sure: String = getString(R.string.sure),
        contentColorId: Int = R.color.color_999999,
        title: String = getString(R.string.tip),
        showCancel: Boolean = false,
        canCancel: Boolean = true
    ) {
        // Unlike showConfirmDialog, there is no detached check here, so requireContext throws when
        // no host is attached.
        normalDialog = NormalDialog(requireContext())
        normalDialog?.apply {
            setMsg(content)
            // An empty title hides the title view, but setTitle still runs with the empty text.
            if (title.isEmpty()) {
                showTitle(false)
            }
            setTitle(title)
            setSureListener(sureListener)
            setCancelListener(cancelListener)
            setCancel(cancel)
            setSure(sure)
            showCancelBtn(showCancel)
            setMsgTextColor(this@BaseFragment.requireContext().getColor(contentColorId))
            // canCancel only affects touches outside the dialog.
            setCanceledOnTouchOutside(canCancel)
        }
        normalDialog?.show()
    }

    fun showFragment(fragment: Fragment, id: Int) {
        // Asking to show the child that is already visible does nothing.
        if (fragment == getCurrentVisibleFragment()) return
        val transaction = childFragmentManager.beginTransaction()
        // The fragment is added to container id only when it is not yet added or is detached. In
        // every case the current child is hidden and this one shown in a single commit.
        if (!fragment.isAdded || fragment.isDetached) {
            transaction.add(id, fragment)
        }
        getCurrentVisibleFragment()?.let {
            transaction.hide(it)
        }
        transaction.show(fragment)
        transaction.commit()
    }

    fun viewBingIsInit() = ::binding.isInitialized


    fun safeRequireActivity(): Activity? {
        return try {
            // Returns null instead of throwing when the fragment is not attached.
            requireActivity()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
