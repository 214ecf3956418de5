/*
 * Lets the user pick a feed count from five rows and reports it by posting Event.FeedingNumber on
 * the shared event bus. Each tap stores the row's count in currIndex, shows that row's check mark
 * and posts the value.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import com.miterel.aisee.setting.databinding.SettingFeedingServeralFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil

class FeedingServerAlFragment : BaseFragment<SettingFeedingServeralFragmentBinding>() {

    override fun getViewBind(): SettingFeedingServeralFragmentBinding {
       return SettingFeedingServeralFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
    }

    var currIndex = 0

    override fun onViewBing() {
        clickAction(binding.oneSeveralLayout,1)
        clickAction(binding.twoSeveralLayout,2)
        clickAction(binding.threeSeveralLayout,3)
        clickAction(binding.fourSeveralLayout,4)
        clickAction(binding.fiveSeveralLayout,5)
    }

    private fun clickAction(view: View, index:Int){
        view.setOnClickListener {
            currIndex = index
            setCurrItem()
        }
    }

    override fun onResume() {
        super.onResume()
        // The value is also posted on every resume, so before any tap the value posted is 0.
        setCurrItem()
    }

    private fun setCurrItem(){
        // Only the row equal to currIndex shows its mark; when currIndex is 0, no row does.
        binding.oneChooseIv.visibility = if (currIndex == 1)View.VISIBLE else View.GONE
        binding.twoChooseIv.visibility = if (currIndex == 2)View.VISIBLE else View.GONE
        binding.threeChooseIv.visibility = if (currIndex == 3)View.VISIBLE else View.GONE
        binding.fourChooseIv.visibility = if (currIndex == 4)View.VISIBLE else View.GONE
        binding.fiveChooseIv.visibility = if (currIndex == 5)View.VISIBLE else View.GONE

        EventBusUtil.eventBus.post(Event.FeedingNumber(currIndex))
    }
}
