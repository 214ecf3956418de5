package com.ixroto.news.fragment

import android.content.Context
import android.view.View
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.miterel.aisee.res.R
import com.google.gson.Gson
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import com.sdk.debug.LogUtils

class NewsV2Fragment : BaseFragment<NewsNewsV2FragmentBinding>() {

    var isAiAlarmHook :Boolean = false

    //智能报警订单提示
    var isHaveAlarmOrder :Boolean = false
    var nowSelectDevice: DeviceInfo? = null

    private fun dealSmartAlarmOrderHint(){
        // Hidden first so that every early return and every unmatched state leaves the banner
        // hidden. Only the branches below make it visible again.
        binding.frAlarmOrder.visibility = View.GONE
        nowSelectDevice?.let { dev->
            //判断是否获得能力

            if(!dev.isSupportAiAlarm()){
                return
            }

            //其他提示已显示时不处理
            if(binding.iBottomCloudOrderAdLayout.root.visibility == View.VISIBLE){
                return
            }
            if(binding.iAiAlarmAnalysisLayout.root.visibility == View.VISIBLE){
                return
            }

            //获取时间
            val deviceAlarmDaysRemaining =
                DeviceInfoSp.getDeviceAlarmDaysRemaining(dev.did)

            //判断订单的状态
            LogUtils.e("smartAlarmState = "+DeviceInfoSp.getSmartAlarmState(dev.did))
            // An empty state runs the pending-order branch, "3" and "2" run the expiry branches,
            // and any other value leaves the banner hidden.
            when (DeviceInfoSp.getSmartAlarmState(dev.did)) {
                "" -> {
                    // Only the first order is used. A null or empty list shows nothing.
                    val order = viewMode.deviceAlarmOrder.value
                    order?.let {
                        LogUtils.e("order.size = "+it.size)
                        if (it.isNotEmpty() == true) {
                            // The close button writes the current time under the same (did, state,
                            // "news") key. Both calls must use matching arguments, or the close
                            // has no effect on this check.
                            if (DeviceInfoSp.getDevice7DayAlarmOrderShow(
                                    dev.did,
                                    "",
                                    "news"
                                )
                            ) {
                                //显示报警的提示

                                binding.iAlarmOrderLayout.tvAlarmState
                                    .text = getString(R.string.pending_payment)

                                //判断订单是否高级
                                if("1".equals(it[0].level)){
                                    //是高级订单
                                    if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(dev.did)) {

                                        binding.frAlarmOrder.visibility = View.VISIBLE
                                        isHaveAlarmOrder = true
                                        LogUtils.e("smartAlarmState =  + isHaveAlarmOrder = $isHaveAlarmOrder")


                                        // The go-to-AI-alarm entry is hidden and isAiAlarmHook is
                                        // cleared whenever this banner is shown, so the two never
                                        // appear together.
                                        binding.llGoToAiAlarmLayout.visibility =View.GONE
                                        isAiAlarmHook = false

                                        // Display events pass "1" as the last argument, and the
                                        // click handlers pass "2" with the same event id.
                                        PointUtil.appPoint(dev,"","A12","Gjbj104","1")

                                        binding.iAlarmOrderLayout.tvAlarmTitle.text =
                                            getString(R.string.news_no_activation_sound_alarm_hint)


                                    }
                                }
                                else{
                                    binding.frAlarmOrder.visibility = View.VISIBLE
                                    isHaveAlarmOrder = true
                                    LogUtils.e("smartAlarmState =  + isHaveAlarmOrder = $isHaveAlarmOrder")


                                    binding.llGoToAiAlarmLayout.visibility =View.GONE
                                    isAiAlarmHook = false

                                    PointUtil.appPoint(dev,"","A12","Gjbj102","1")

                                    binding.iAlarmOrderLayout.tvAlarmTitle.text =
                                        getString(R.string.news_no_activation_alarm_hint)

                                }

                                binding.iAlarmOrderLayout.tvAlarmBuy
                                    .text = getString(R.string.now_pay)

                                // This listener captures the order list read above. The "3" and
                                // "2" branches instead read deviceAlarmOrder again at click time.
                                binding.iAlarmOrderLayout.tvAlarmBuy.setOnClickListener { _ ->
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(), dev,
                                        toJson(it[0]), false,
                                        if("1".equals(it[0].level))"Gjbj105" else "Gjbj103"
                                    )
                                    PointUtil.appPoint(dev, "", "A12"
                                        , if("1".equals(it[0].level))"Gjbj105" else "Gjbj103", "2")
                                }
                                binding.iAlarmOrderLayout.ivAlarmClose.setOnClickListener {
                                    binding.frAlarmOrder.visibility = View.GONE
                                    DeviceInfoSp.setDevice7DayAlarmOrderShow(
                                        dev.did,
                                        "",
                                        "news", System.currentTimeMillis()
                                    )
                                }
                            }
                        }
                    }
                }

                "3" -> {
                    //到期的处理
                    if (DeviceInfoSp.getDevice7DayAlarmOrderShow(
                            dev.did,
                            "3",
                            "news"
                        )) {
                        //显示报警的提示
                        binding.frAlarmOrder.bringToFront()
                        // bringToFront is only called in the "3" and "2" branches, so the banner
                        // is drawn above its siblings there.
                        binding.frAlarmOrder.visibility = View.VISIBLE
                        isHaveAlarmOrder = true
                        LogUtils.e("smartAlarmState = 3 + isHaveAlarmOrder = $isHaveAlarmOrder")


                        binding.llGoToAiAlarmLayout.visibility =View.GONE
                        isAiAlarmHook = false

                        PointUtil.appPoint(dev,"","A12","Gjbj106","1")


                        // With 0 whole days left, the hour count is shown instead. For example, 0
                        // days and 5 hours uses expires_in_hour with 5, while 3 days uses
                        // expires_in_day with 3.
                        if(deviceAlarmDaysRemaining == 0){
                            binding.iAlarmOrderLayout.tvAlarmState
                                .text = String.format(getString(R.string.expires_in_hour),
                                DeviceInfoSp.getDeviceAlarmHourRemaining(dev.did)
                            )
                        }else{
                            binding.iAlarmOrderLayout.tvAlarmState
                                .text = String.format(getString(R.string.expires_in_day),
                                deviceAlarmDaysRemaining
                            )
                        }

                        binding.iAlarmOrderLayout.tvAlarmBuy
                            .text = getString(R.string.now_pay_last)

                        binding.iAlarmOrderLayout.tvAlarmTitle.text =
                            getString(R.string.news_expire_alarm_hint)

                        // If the order list is null or empty when clicked, nothing happens and no
                        // event is sent.
                        binding.iAlarmOrderLayout.tvAlarmBuy.setOnClickListener {
                            val order = viewMode.deviceAlarmOrder.value
                            order?.let {
                                if (it.size > 0) {
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(), dev,
                                        toJson(it[0]), false,
                                        "Gjbj107"
                                    )
                                    PointUtil.appPoint(dev, "", "A12"
                                        ,"Gjbj107", "2")
                                }
                            }

                        }
                        binding.iAlarmOrderLayout.ivAlarmClose.setOnClickListener {
                            binding.frAlarmOrder.visibility = View.GONE
                            DeviceInfoSp.setDevice7DayAlarmOrderShow(
                                dev.did,
                                "3",
                                "news", System.currentTimeMillis()
                            )
                        }

                    }
                }

                "2" -> {
                    //过期的处理
                    if (DeviceInfoSp.getDevice7DayAlarmOrderShow(
                            dev.did,
                            "2",
                            "news"
                        )) {
                        //显示报警的提示
                        binding.frAlarmOrder.bringToFront()
                        binding.frAlarmOrder.visibility = View.VISIBLE

                        isHaveAlarmOrder = true
                        LogUtils.e("smartAlarmState = 2 + isHaveAlarmOrder = $isHaveAlarmOrder")


                        binding.llGoToAiAlarmLayout.visibility =View.GONE
                        isAiAlarmHook = false

                        PointUtil.appPoint(dev,"","A12","Gjbj108","1")
                        // Same day-or-hour rule as the "3" branch, but with the expired_* strings.
                        if(deviceAlarmDaysRemaining == 0){
                            binding.iAlarmOrderLayout.tvAlarmState
                                .text = String.format(getString(R.string.expired_hour),
                                DeviceInfoSp.getDeviceAlarmHourRemaining(dev.did)
                            )
                        }else{
                            binding.iAlarmOrderLayout.tvAlarmState
                                .text = String.format(getString(R.string.expired_day),
                                deviceAlarmDaysRemaining
                            )
                        }

                        binding.iAlarmOrderLayout.tvAlarmBuy
                            .text = getString(R.string.now_pay_last)
                        binding.iAlarmOrderLayout.tvAlarmTitle.text =
                            getString(R.string.news_expire_alarm_hint)


                        binding.iAlarmOrderLayout.tvAlarmBuy.setOnClickListener {
                            val order = viewMode.deviceAlarmOrder.value
                            order?.let {
                                if (it.size > 0) {
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(), dev,
                                        toJson(it[0]), false,
                                        "Gjbj109"
                                    )
                                    PointUtil.appPoint(dev, "", "A12"
                                        ,"Gjbj109", "2")
                                }
                            }

                        }
                        binding.iAlarmOrderLayout.ivAlarmClose.setOnClickListener {
                            binding.frAlarmOrder.visibility = View.GONE
                            DeviceInfoSp.setDevice7DayAlarmOrderShow(
                                dev.did,
                                "2",
                                "news", System.currentTimeMillis()
                            )
                        }

                    }
                }

            }

        }
    }
    /** 保存设备数据到 SharedPreferences */
     fun saveDeviceInfoToSharedPreferences(context: Context, deviceInfo: DeviceInfo?) {
        // Both methods must use the same file name "MyPrefs" and key "user_data".
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()

        // 转为 JSON 并存储
        val jsonString = Gson().toJson(deviceInfo)
        editor.putString("user_data", jsonString)
        // apply() writes asynchronously, but an immediate read in the same process already sees
        // the new value.
        editor.apply()
    }

    /** 从 SharedPreferences 获取 DeviceInfo */
     fun getDeviceInfoFromSharedPreferences(context: Context): DeviceInfo? {
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val jsonString = sharedPreferences.getString("user_data", null)

        return if (jsonString != null) {
            // Malformed JSON under this key makes Gson throw instead of returning null.
            Gson().fromJson(jsonString, DeviceInfo::class.java)  // 解析 JSON 转换回对象
        } else {
            null  // 如果没有存储的数据，返回 null
        }
    }



}
