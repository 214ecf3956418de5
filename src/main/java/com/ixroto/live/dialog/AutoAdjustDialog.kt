/*
 * Shows a fixed-size dialog with a transparent background that fills a circular progress bar in
 * PROGRESS_MAX steps and then switches to a success state. onCreateView sets the bar's maximum,
 * and onViewCreated wires the buttons and starts the timer. Each timer callback then updates both
 * the bar and the percentage label.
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

import com.miterel.aisee.live.databinding.LiveAutoAdjustFragmentDialogBinding
import com.miterel.aisee.res.R
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.Screen

import java.util.concurrent.TimeUnit

class AutoAdjustDialog: DialogFragment() {

    private lateinit var binding: LiveAutoAdjustFragmentDialogBinding
    /**
     * Built on first use in startProgress, with PROGRESS_MAX (25) as its length and seconds as its
     * unit.
     */
    private val countTime: CountTime by lazy { CountTime(PROGRESS_MAX.toLong(), TimeUnit.SECONDS) }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = LiveAutoAdjustFragmentDialogBinding.inflate(layoutInflater)
        binding.cpbDownloadProgress.run {
            progressMax = PROGRESS_MAX
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            btnSure.setOnClickListener { dismiss() }
            ivClose.setOnClickListener { dismiss() }
        }
        startProgress()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.run {
            decorView?.setBackgroundColor(Color.TRANSPARENT)
            // The size is fixed at 240 by 220 dp, converted to pixels for the current screen.
            setLayout(Screen.dip2px(requireContext(), 240f), Screen.dip2px(requireContext(), 220f))
        }
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun startProgress() {
        countTime.call { progress, time ->
            binding.run {
                cpbDownloadProgress.progress = progress.toFloat()
                // The percentage is progress over PROGRESS_MAX, so a progress of 10 gives 10 / 25
                // * 100 = 40, shown as "40%".
                tvProgress.text = String.format("%.0f", cpbDownloadProgress.progress / PROGRESS_MAX * 100) + "%"
                // The success state depends on the formatted label, so it appears once progress
                // rounds to 100%, for example at 25.
                if (tvProgress.text == "100%") {
                    cpbDownloadProgress.visibility = View.GONE
                    ivSuccess.visibility = View.VISIBLE
                    tvProgress.visibility = View.GONE
                    tvTitle.setText(R.string.auto_adjust_success)
                    btnSure.visibility = View.VISIBLE
                }
            }
        }
        countTime.start()
    }


    fun show(fragmentManager: FragmentManager) {
        val ft = fragmentManager.beginTransaction()
        ft.add(this@AutoAdjustDialog, "DownLoadFragmentDialog")
        // Allowing state loss lets show run even after the fragment manager has saved its state,
        // but the transaction may then be lost if the activity is restored.
        ft.commitAllowingStateLoss()
    }

    companion object {
        const val PROGRESS_MAX = 25f
    }
}
