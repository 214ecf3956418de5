/*
 * Shows a download progress dialog that moves through idle, downloading, finished and failed
 * states while a timer drives the progress bar. The host supplies the message text and a click
 * listener, shows the dialog with show(), and then calls setDownLoading, setDownLoadFinish or
 * setDownLoadFail. These three touch binding, so they only work after onCreateView has run.
 * downLoadState records the last state set, and the shared counter is cancelled on finish, on
 * failure and when the view is destroyed.
 */
package com.ixroto.base.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.miterel.aisee.base.databinding.FlashVersionUpdateBinding
import com.miterel.aisee.res.R
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.Screen
import java.util.concurrent.TimeUnit

class FlashVersionUpdateDialog : DialogFragment() {

    private lateinit var binding: FlashVersionUpdateBinding

    private var onClickListener: View.OnClickListener? = null

    /**
     * Lazily built counter set up with MAX_WAIT_TIME and a step of 1 in seconds; it is shared by
     * every state method below.
     */
    private val countTime by lazy {
        val time = CountTime()
        time.setTime(MAX_WAIT_TIME, 1, TimeUnit.SECONDS)
        time
    }

    companion object {
        /**
         * 下载闲置
         */
        const val DOWNLOAD_IDLE = -1

        /**
         * 下载中
         */
        const val DOWNLOADING = 0

        /**
         * 下载完成
         */
        const val DOWNLOAD_FINISH = 1


        /**
         * 下载失败
         */
        const val DOWNLOAD_FAIL = 2

        /**
         * 下载的最长时间
         */
        const val MAX_WAIT_TIME = 130.toLong()

    }

    var downLoadState = DOWNLOAD_IDLE

    private var updateMessageContent = ""

    fun setUpdateMessageContent(content: String) {
        updateMessageContent = content
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FlashVersionUpdateBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tvUpdateMessage.let {
            it.movementMethod = ScrollingMovementMethod.getInstance()
            it.text = updateMessageContent
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        // The update button only forwards the click, so the host decides by view what to start or
        // retry; the sure button below also dismisses.
        binding.btnUpdate.setOnClickListener {
            onClickListener?.onClick(it)
        }
        binding.btnSure.setOnClickListener {
            onClickListener?.onClick(it)
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Stops the counter before the view goes away, so its callback no longer writes to binding
        // views.
        countTime.cancel()
        super.onDestroyView()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.decorView?.setBackgroundColor(
            Color.TRANSPARENT
        )
        // Gives the dialog a fixed 300 by 355 dp window, converted to pixels for the current
        // context.
        dialog.window?.setLayout(
            Screen.dip2px(requireContext(), 300f),
            Screen.dip2px(requireContext(), 355f)
        )
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun setOnClickListener(onClickListener: View.OnClickListener) {
        this.onClickListener = onClickListener
    }

    fun setDownLoadFail() {
        downLoadState = DOWNLOAD_FAIL
        binding.let {
            it.llHintMessageLayout.visibility = View.VISIBLE
            it.tvUpdateMessage.visibility = View.GONE
            it.tvFailState.visibility = View.VISIBLE
            it.llDownloadLayout.visibility = View.GONE
            // The update button turns into a retry button, and a click on it still goes to the
            // host listener.
            it.btnUpdate.setText(R.string.load_retry)
        }
        countTime.cancel()
    }

    fun setDownLoading(finish: () -> Unit) {
        downLoadState = DOWNLOADING
        binding.let {
            it.llDownloadLayout.visibility = View.VISIBLE
            it.llSuccessLayout.visibility = View.GONE
            it.llHintMessageLayout.visibility = View.GONE
            it.tvProgress.text = "0%"
            it.seekbarProgress.progress = 0
        }
        // Each tick sets the bar to the raw count and the label to the count as a percentage of
        // 130 with no decimals, so 65 gives "50%". finish runs only when the label reads exactly
        // "100%", which for whole counts happens only at 130, since 129 gives "99%" and 131 gives
        // "101%".
        countTime.call { currentCount, _ ->
            binding.seekbarProgress.progress = currentCount.toInt()
            binding.tvProgress.text = String.format("%.0f", (currentCount / MAX_WAIT_TIME.toFloat()) * 100.toFloat()) + "%"
            if (binding.tvProgress.text == "100%") {
                finish()
            }
        }
        countTime.start()
    }

    fun setDownLoadFinish() {
        downLoadState = DOWNLOAD_FINISH
        countTime.cancel()
        binding.llSuccessLayout.visibility = View.VISIBLE
        binding.llDownloadLayout.visibility = View.GONE
        binding.llHintMessageLayout.visibility = View.GONE

    }

    fun show(fragmentManager: FragmentManager) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(this, "DownLoadFragmentDialog")
        // Commits without throwing if the manager's state is already saved, but the add can then
        // be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }
}
