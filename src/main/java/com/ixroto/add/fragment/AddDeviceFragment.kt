package com.ixroto.add.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.add.databinding.AddAddDeviceFragmentBinding
import com.ixroto.add.AddDeviceActivity
import com.ixroto.add.ApnConfigurationActivity
import com.ixroto.add.viewmode.AddDeviceConnectViewMode
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit

/**
 * Runs the 120-second add-device progress screen alongside AddDeviceConnectViewMode's add flow.
 * Each one-second tick advances the circular progress bar. At 120 the host activity switches to
 * the failure fragment and the connection is dropped. Tapping the no-network text pauses both and
 * opens APN configuration, and onResume then resumes from the saved progress. showAddSuccessUI
 * stops the count and swaps in a success icon; onDestroy cancels and disconnects.
 */
class AddDeviceFragment : BaseFragment<AddAddDeviceFragmentBinding>() {

    private val viewMode: AddDeviceConnectViewMode by lazy {
        ViewModelProvider(requireActivity()).get(AddDeviceConnectViewMode::class.java)
    }

    override fun getViewBind(): AddAddDeviceFragmentBinding =
        AddAddDeviceFragmentBinding.inflate(layoutInflater)


    private var maxSecond: Long = 120


    private var isApnAdd = false
    /**
     * This holds the last tick of the first run. After the APN detour it is the offset added to
     * every new tick, so the bar continues instead of restarting.
     */
    private var oldProgress: Long = 0
    override fun onViewBing() {
        startCountTime()
        viewMode.startAddDeviceFlow()
        binding.tvNoNetwork.setOnClickListener {
            jumpAPN = true
            countTime.cancel()
            viewMode.disconnectAndRemove()
            binding.tvNoNetwork.visibility = View.GONE
            ApnConfigurationActivity.startApnConfigurationActivity(requireActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        if (jumpAPN) {
            jumpAPN = false
            isApnAdd = true
            // For example, leaving at 40 gives maxSecond 80, and the bar is restored to 120 minus
            // 80, which is 40.
            maxSecond = 120 - oldProgress

            binding.cpbAddProgress.progress = (120 - maxSecond).toFloat()
            startCountTime()
            viewMode.startAddDeviceFlow()
        }
    }

    private fun startCountTime() {
        // A resumed run still counts from zero, and its displayed progress adds oldProgress. After
        // leaving at 40, the failure check therefore fires at tick 80.
        countTime.setTime(120, 1, TimeUnit.SECONDS)
        countTime.call { aLong, _ ->
            var progress = aLong
            if (isApnAdd) {
                progress += oldProgress
            } else {
                oldProgress = progress
            }


            binding.cpbAddProgress.progress = progress.toFloat()
            if (progress.toInt() == 120) {
                (requireActivity() as AddDeviceActivity).showAddDeviceFailFragment()
                viewMode.disconnectAndRemove()
            }
            // add type 1 only
            if (isGoogleTag() && progress.toInt() == 30 && viewMode.addType == 1
            ) {
                binding.tvNoNetwork.visibility = View.VISIBLE
            }
        }
        countTime.start()
    }

    private val countTime: CountTime by lazy { CountTime() }

    override fun onDestroy() {
        super.onDestroy()
        countTime.cancel()
        viewMode.disconnectAndRemove()
    }

    fun showAddSuccessUI(action:()->Unit={}) {
        countTime.cancel()
        binding.ivProgress.visibility = View.GONE
        binding.cpbAddProgress.visibility = View.GONE
        binding.ivSuccess.visibility = View.VISIBLE
        // The delay keeps the success icon on screen for one second before action runs.
        binding.root.postDelayed({ action() }, 1000)
    }

    override fun onDate(savedInstanceState: Bundle?) {
    }


    /**
     * This is set when leaving for APN settings, so onResume can tell a return from that screen
     * apart from any other resume.
     */
    private var jumpAPN: Boolean = false
}
