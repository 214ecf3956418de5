/*
 * Shows a fixed-size modal download dialog whose progress bar is fed chunks through progress until
 * the truncated percentage reads 100%, then switches to success text, dismisses itself and runs
 * sucAction. maxProgress must be set before the view is created, and progress and setDownLoadFail
 * do nothing until the binding exists. downLoadType tracks the state, so the forwarded button
 * click can tell cancel, retry and check apart.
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
import com.miterel.aisee.live.databinding.LiveDownloadCloudTfFragmentDialogBinding
import com.miterel.aisee.res.R
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.utils.Screen

open class DownLoadCloudTfFragmentDialog() : DialogFragment() {

    /**
     * Assigned only in onCreateView; the isInitialized checks below drop updates that arrive
     * before then.
     */
    protected lateinit var binding: LiveDownloadCloudTfFragmentDialogBinding

    private var onClickListener: View.OnClickListener? = null

    var downLoadType: Int = DOWNLOADING
    var toastAction: ( (String) -> Unit ) = {}
    /**
     * Runs once the percentage reaches 100%, right after the dialog dismisses itself.
     */
    var sucAction: ( () -> Unit ) = {}

    companion object {
        const val DOWNLOADING = 0;
        const val DOWNLOAD_FINISH = 1;
        const val DOWNLOAD_FAIL = 2;
    }

    private var maxProgress = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LiveDownloadCloudTfFragmentDialogBinding.inflate(layoutInflater)
        binding.cpbDownloadProgress.max = maxProgress
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog closes first and the click is then forwarded, so the listener reads the
        // downLoadType in force at the time of the tap.
        binding.btnCancel.setOnClickListener {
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
                // The argument is an increment rather than an absolute value: it is added to what
                // the bar already holds.
                binding.cpbDownloadProgress.progress = binding.cpbDownloadProgress.progress + progress
                // Integer division truncates before the float conversion, so with maxProgress 300
                // and a total of 299, 299*100/300 gives 99 and the text reads "99%".
                binding.tvProgress.text =
                    String.format("%.0f", (binding.cpbDownloadProgress.progress * 100 / maxProgress).toFloat()).toString() + "%"
                // Completion is detected from the displayed text, so only a computed value of
                // exactly 100 ends the download.
                if (binding.tvProgress.text == "100%") {
                    downLoadType = DOWNLOAD_FINISH
                    binding.cpbDownloadProgress.visibility = View.GONE
                    binding.tvProgress.visibility = View.GONE
                    binding.btnCancel.setText(R.string.goto_check)
                    binding.tvTitle.setText(R.string.download_success)
                    dismissAllowingStateLoss()
                    sucAction.invoke()
                }
            }
        }
    }

    /**
     * Call this before the dialog's view is created; later values change the percentage divisor
     * but not the bar's maximum.
     */
    fun maxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
    }

    fun show(fragmentManager: FragmentManager) {
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction.add(this,"DownLoadFragmentDialog")
        transaction.commitAllowingStateLoss()
    }

}
