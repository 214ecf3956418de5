/*
 * Walks the user through a three-step doorbell pairing guide kept in step. Each press of the next
 * button moves to the next image, radio dot, visible hint and description. On the last step the
 * result depends on storagePlan: without one, the fragment closes AddDeviceAfterActivity or posts
 * SwitchToRepairFragment and resets. With one, it opens a configuration view or finishes. Hiding
 * the fragment or receiving ResetDoorBellPairing also returns the guide to its first step.
 */
package com.ixroto.add.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import com.miterel.aisee.add.databinding.AddDoorLingHelpFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.ixroto.add.AddDeviceAfterActivity
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.ListInfo
import com.ixroto.base.bean.StoragePlan
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil

@Route(path = "/add/AddDoorLingHelpFragment")
class AddDoorLingHelpFragment : BaseFragment<AddDoorLingHelpFragmentBinding>() {

    /**
     * Runs 0, 1, 2. On 2 the button reads "pairing complete", and the next press takes the branch
     * that leaves the guide.
     */
    private var step = 0
    /**
     * Set by the host. When null, the final press takes the no-plan branch.
     */
    var storagePlan: StoragePlan? = null
    /**
     * Passed to showConfigDev on the final press when the plan shows the market view.
     */
    var devName: String = ""
    var did: String = ""
    var devType:String = ""
    override fun getViewBind(): AddDoorLingHelpFragmentBinding {
        return AddDoorLingHelpFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The reset happens on hide, so showing the fragment again always starts at step 0 with
        // the LED hint.
        if (hidden) {
            step = 0
            binding.ivDoorHelp.setImageResource(R.mipmap.ic_door_ling_1)
            binding.rb1.isChecked = true
            binding.tvLed.visibility = View.VISIBLE
            binding.tvSwitch.visibility = View.GONE
            binding.tvPushLing.visibility = View.GONE
            binding.btnNext.setText(R.string.next_step)
            binding.tvDes.setText(R.string.doorbell_pair_hint_1)
        }

    }

    override fun onViewBing() {
        binding.btnNext.setOnClickListener {
            // Step 0 goes to 1: the LED hint is swapped for the switch hint.
            if (step == 0) {
                step += 1
                binding.ivDoorHelp.setImageResource(R.mipmap.ic_door_ling_2)
                binding.rb2.isChecked = true
                binding.tvLed.visibility = View.GONE
                binding.tvSwitch.visibility = View.VISIBLE
                binding.tvDes.setText(R.string.doorbell_pair_hint_2)
            } else if (step == 1) {
                step += 1
                binding.ivDoorHelp.setImageResource(R.mipmap.ic_door_ling_3)
                binding.rb3.isChecked = true
                binding.tvSwitch.visibility = View.GONE
                binding.tvPushLing.visibility = View.VISIBLE
                binding.btnNext.setText(R.string.pairing_complete)
                binding.tvDes.setText(R.string.doorbell_pair_hint_3)
            } else {
                // This is the final press, with step at 2.
                if (storagePlan==null){
                    // Inside AddDeviceAfterActivity the guide just closes. Elsewhere it asks for
                    // the repair fragment and resets itself so it can be reused.
                    if (requireActivity() is AddDeviceAfterActivity) {
                        requireActivity().finish()
                    } else {
                        EventBusUtil.eventBus.post(Event.SwitchToRepairFragment())
                        step = 0
                        binding.ivDoorHelp.setImageResource(R.mipmap.ic_door_ling_1)
                        binding.rb1.isChecked = true
                        binding.tvLed.visibility = View.VISIBLE
                        binding.tvPushLing.visibility = View.GONE
                        binding.btnNext.setText(R.string.next_step)
                        binding.tvDes.setText(R.string.doorbell_pair_hint_1)
                    }
                }else{
                    storagePlan?.let { plan ->
                        if (plan.displayMarket==1){
                            val info = ListInfo()
                            val optionBeanList = plan.list?.filter {
                                it.type==1
                            }
                            val option = if (optionBeanList.isNullOrEmpty()) info else optionBeanList[0]
                            (requireActivity() as AddDeviceAfterActivity).showConfigDev(devName,plan.optionStyle,option)
                        }else{
                            requireActivity().finish()
                        }
                    }
                }

            }
        }
    }

    /**
     * This handler can arrive at any step and restores the step-0 view.
     */
    @Subscribe
    fun onResetDoorBellPairing(event: Event.ResetDoorBellPairing) {
        step = 0
        binding.ivDoorHelp.setImageResource(R.mipmap.ic_door_ling_1)
        binding.rb1.isChecked = true
        binding.tvLed.visibility = View.VISIBLE
        binding.tvPushLing.visibility = View.GONE
        binding.btnNext.setText(R.string.next_step)
        binding.tvDes.setText(R.string.doorbell_pair_hint_1)
    }
}
