/*
 * Shows a fixed-size modal download dialog whose progress view is fed increments through progress,
 * with the truncated percentage shown as text. maxProgress must be set before the view is created,
 * and updates are ignored until the binding exists. At 100% the dialog stays open, swapping the
 * progress views for a success icon and a check label. setDownLoadFail swaps them for an error
 * icon and a retry label. The button and the close icon both dismiss and forward their click to
 * one listener, which can consult downLoadType.
 */
package com.ixroto.live.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.miterel.aisee.live.databinding.LiveDownloadFragmentDialogBinding
import com.miterel.aisee.res.R
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.utils.Screen

open class DownLoadFragmentDialog() : DialogFragment() {

    protected lateinit var binding: LiveDownloadFragmentDialogBinding

    private var onClickListener: View.OnClickListener? = null

    /**
     * Holds DOWNLOADING, DOWNLOAD_FINISH or DOWNLOAD_FAIL, matching what the dialog currently
     * shows.
     */
    var downLoadType: Int = DOWNLOADING

    companion object {
        const val DOWNLOADING = 0;
        const val DOWNLOAD_FINISH = 1;
        const val DOWNLOAD_FAIL = 2;
    }

    /**
     * Expected total, copied into the progress view as a float only in onCreateView and used as
     * the divisor of every percentage.
     */
    private var maxProgress = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LiveDownloadFragmentDialogBinding.inflate(layoutInflater)
        binding.cpbDownloadProgress.progressMax = maxProgress.toFloat()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both views dismiss before forwarding; the listener receives the clicked view, so it can
        // tell the button from the close icon.
        binding.btnCancel.setOnClickListener {
            dismiss()
            onClickListener?.onClick(it)
        }
        binding.ivClose.setOnClickListener {
            dismiss()
            onClickListener?.onClick(it)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        dialog.window?.setLayout(
            Screen.dip2px(requireContext(), 270f),
            Screen.dip2px(requireContext(), 240f)
        )
        // 点击外面不能取消
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun setBtnOnClickListener(onClickListener: View.OnClickListener) {
        this.onClickListener = onClickListener
    }

    fun setDownLoadFail() {
        if(this::binding.isInitialized) {
            runOnUI {
                binding.tvTitle.setText(R.string.download_fail)
                // The success image view doubles as the failure indicator, made visible here with
                // the error icon.
                binding.ivSuccess.visibility = View.VISIBLE
                binding.ivSuccess.setImageResource(R.mipmap.ic_error)
                binding.btnCancel.setText(R.string.load_retry)
                binding.cpbDownloadProgress.visibility = View.GONE
                binding.tvProgress.visibility = View.GONE
                downLoadType = DOWNLOAD_FAIL
            }
        }
    }

    fun progress(progress: Int) {
        if(this::binding.isInitialized) {
            runOnUI {
                // Accumulates increments: calls with 40, 40 and 20 against a maximum of 100 give
                // totals of 40, 80 and 100.
                binding.cpbDownloadProgress.progress = progress + binding.cpbDownloadProgress.progress
                binding.tvProgress.text =
                    String.format("%.0f", (binding.cpbDownloadProgress.progress * 100 / maxProgress).toFloat()).toString() + "%"

                // The dialog is not dismissed on success; the user leaves through the relabelled
                // button or the close icon.
                if (binding.tvProgress.text == "100%") {
                    downLoadType = DOWNLOAD_FINISH
                    binding.cpbDownloadProgress.visibility = View.GONE
                    binding.tvProgress.visibility = View.GONE
                    binding.ivSuccess.visibility = View.VISIBLE
                    binding.ivSuccess.setImageResource(R.mipmap.ic_success)
                    binding.btnCancel.setText(R.string.goto_check)
                    binding.tvTitle.setText(R.string.download_success)
                }
            }
        }
    }

    /**
     * Call before showing the dialog; the value reaches the progress view only when the view is
     * created.
     */
    fun maxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
    }

    fun show(fragmentManager: FragmentManager) {
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // Commits allowing state loss, so showing after the host has saved its state does not
        // throw.
        transaction.add(this,"DownLoadFragmentDialog")
        transaction.commitAllowingStateLoss()
    }

}
