/*
 * Lets the user name a newly added device and pick a use category, then sends them to the next
 * setup step. Preset name chips fill the name field, and category chips set fcName to a code from
 * "1" to "7". The complete button saves both through the activity-scoped AddAfterViewMode and then
 * calls gotoStoragePlan. A storage plan is requested in the background while the view is built.
 * gotoStoragePlan either closes the activity, shows doorbell help or plan configuration in
 * AddDeviceAfterActivity, or waits on countTime for the plan to arrive.
 */
package com.ixroto.add.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.add.databinding.AddChangeNameFragmentBinding
import com.ixroto.add.AddDeviceAfterActivity
import com.ixroto.add.viewmode.AddAfterViewMode
import com.ixroto.base.BaseFragment
import com.ixroto.base.app.App
import com.ixroto.base.bean.ListInfo
import com.ixroto.base.bean.StoragePlan
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.extra.toJson
import com.ixroto.base.extra.urlEncode
import com.ixroto.base.http.URLConfig
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import java.util.concurrent.TimeUnit

class ChangeNameFragment : BaseFragment<AddChangeNameFragmentBinding>() {
    var deviceInfo: DeviceInfo? = null
    private var optionStyle = 0
    private var storagePlan: StoragePlan? = null
    var did = ""
    var devType = ""
    private var devName = ""
    private var fcName = ""
    /**
     * Built on first use with setTime(3, 1, SECONDS); delayGoToCloud treats a tick reporting 3
     * seconds as the timeout.
     */
    private val countTime by lazy {
        CountTime().apply {
            setTime(3, 1, TimeUnit.SECONDS)
        }
    }
    /**
     * Scoped to the host activity, so this is the same AddAfterViewMode instance that anything
     * else asking that activity receives.
     */
    private val viewMode by lazy {
        ViewModelProvider(requireActivity()).get(AddAfterViewMode::class.java)
    }
    override fun getViewBind(): AddChangeNameFragmentBinding {
        return AddChangeNameFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        // The completion callback is empty here; only the registration request itself matters.
        registerDev {}
    }

    override fun onViewBing() {
        binding.btnComplete.setOnClickListener {
            // devName is captured only on submit, so any other writes to it are overwritten here.
            devName = binding.etDeviceName.text.toString()
            if (devName.isEmpty()) {
                showErrorMsg(getString(com.miterel.aisee.res.R.string.please_input_dev_name))
                return@setOnClickListener
            }
            if (fcName.isEmpty()) {
                showErrorMsg(getString(com.miterel.aisee.res.R.string.please_input_fc_name))
                return@setOnClickListener
            }
            showLoading()
            // Only the trailing callback advances the flow; the success and error lambdas before
            // it do nothing, so loading is hidden only on that path.
            viewMode.updateDevName(did, devName, fcName, {}, { _, _ -> }) {
                hindLoading()
                gotoStoragePlan()
            }


        }
        initTagNameView()
        initFcNameView()

        // Clicks run after initTagNameView and initFcNameView so the listeners exist; they
        // preselect a default name and the "7" category.
        binding.tvFontDoor.performClick()
        binding.tvFcnOther.performClick()

        // Started last so the plan has as long as possible to arrive before the user taps
        // complete.
        getStoragePlan()
    }

    private fun registerDev(action: () -> Unit) {
        viewMode.registerDevList { action() }
    }

    /**
     * Re-entered from delayGoToCloud once the plan arrives, so the branch taken depends on whether
     * storagePlan is set yet.
     */
    private fun gotoStoragePlan() {

        if (DeviceUtil.isNvr(deviceInfo?.devType.toString())) {
            requireActivity().finish()
            return
        }

        if (storagePlan != null) {
            storagePlan?.let { storagePlan ->
                if (storagePlan.displayMarket == 1) {//支持套餐市场
                    // Falls back to an empty ListInfo when the plan has no list entries; otherwise
                    // the first entry is used.
                    var listInfo = ListInfo()
                    if (!storagePlan.list.isNullOrEmpty()) {
                        listInfo = storagePlan.list[0]
                    }
                    if (DeviceUtil.isDoorBee(deviceInfo?.devType)) {
                        (requireActivity() as AddDeviceAfterActivity).showAddDoorLingHelp(
                            this.storagePlan,
                            devName
                        )
                        return@let
                    }
                    (requireActivity() as AddDeviceAfterActivity).showConfigDev(devName, storagePlan.optionStyle, listInfo)
                    return@let
                }
                if (DeviceUtil.isDoorBee(deviceInfo?.devType)) {
                    (requireActivity() as AddDeviceAfterActivity).showAddDoorLingHelp(this.storagePlan, devName)
                } else {
                    requireActivity().finish()
                }

            }
            return
        }
        // Both flags require LTE; the first additionally requires isSupportCloud() on a non-null
        // deviceInfo.
        val isShowUseCloudMsg =
            this.deviceInfo != null && this.deviceInfo!!.isSupportCloud() && DeviceUtil.isLTE(
                deviceInfo?.devType.toString()
            )
        val isShowUseCloudMsg_4g =
            DeviceUtil.isLTE(deviceInfo?.devType.toString())
        // For example, an LTE device without cloud support gets doorbell help or a finish, while a
        // non-LTE device, or an LTE device with cloud support, falls to the else branch and waits
        // for the plan.
        if (!isShowUseCloudMsg && isShowUseCloudMsg_4g) {
            if(DeviceUtil.isDoorBee(deviceInfo?.devType)){
                (requireActivity() as AddDeviceAfterActivity).showAddDoorLingHelp(
                    this.storagePlan,
                    devName
                )
                return
            }
            requireActivity().finish()
        } else {
            if(DeviceUtil.isDoorBee(deviceInfo?.devType)){
                (requireActivity() as AddDeviceAfterActivity).showAddDoorLingHelp(
                    this.storagePlan,
                    devName
                )
                return
            }

            // Reached only while storagePlan is still null, so the plan request from
            // getStoragePlan gets time to finish.
            delayGoToCloud()


        }


    }


    private fun delayGoToCloud() {
        // Prevents a second tap from starting a parallel wait while the timer is already running.
        if (countTime.isCountTiming()) {
            return
        }
        showLoading()
        countTime.call { seconds: Long, _: TimeUnit? ->
            if (seconds.toInt() == 3) {// 超时则直接关闭页面
                hindLoading()
                requireActivity().finish()
                return@call

            }
            if (storagePlan != null) {// 已获取到云存储套餐
                hindLoading()
                // The timer is cancelled before re-entering gotoStoragePlan so later ticks cannot
                // finish the activity.
                countTime.cancel()
                gotoStoragePlan()
            }

        }
        countTime.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks from calling requireActivity() after the fragment is gone.
        countTime.cancel()
    }

    private fun startNewFlow() {
        LogUtils.e("添加完成:${deviceInfo?.toJson()}")

        RoomDataBase.getDeviceInfo(deviceInfo?.did!!, object : ObserverSelect {
            override fun onSelect(deviceList: List<DeviceInfo>) {
                // Uses the first row returned for this did and replaces the current deviceInfo
                // with it.
                deviceInfo = deviceList[0]
                requireActivity().finish()
                startNewConfigFlow()
            }
        })


    }

    private fun getStoragePlan() {
        if (!DeviceUtil.isNvr(deviceInfo?.devType.toString())) {//NVR无需调用
            // The plan is only stored on success; errors and onNext are ignored, leaving
            // storagePlan null for gotoStoragePlan to handle.
            viewMode.getStoragePlan(
                did,
                devType,
                onAction = {
                    this.storagePlan = it
                },
                onError = { code, msg ->

                },
                onNext = {

                })
        }
    }


    private fun startNewConfigFlow() {

        val token = SharedPreferencesUtil.getString("token")
        // 非4G设备默认开通云存储，4G设备需支持4G云存储
        val isUsedCloudStore =
            if (!DeviceUtil.isLTE(devType) || (DeviceUtil.isLTE(devType) && (deviceInfo != null && deviceInfo!!.is4gSupportCloud))) 1 else 0
        // These locals shadow the did, devType and devName fields, so the query below uses the
        // encrypted or encoded forms.
        val did = urlEncode(did.aesEncrypt("YOUR_AES_KEY"))
        val uid = urlEncode(AppSettingSp.loginInfo().uid.toString().aesEncrypt("YOUR_AES_KEY"));
        val devType = devType

        val appkey = App.app.packageName

        val devName = urlEncode(devName)
        val language = java.util.Locale.getDefault().language
        // Only "zh" is remapped, to "ch"; every other language code is passed through unchanged.
        var lang = if (language == "zh") "ch" else language
        val optionStyle = this.optionStyle
        // The supported payment list depends on isGoogleTag().
        val supPayList = if (isGoogleTag()) "&supPayList=0,2,4,7,9,10" else "&supPayList=0,1"
        val parameter0 =
            "token=" + token + "&did=" + did + "&userId=" + uid + "&isShare=0&devType=" + devType + "&appkey=" + appkey + "&devName=" + devName + "&lang=" + lang +
                    "&isUsedCloudStore=" + isUsedCloudStore +"&optionStyle=" + optionStyle +

                    "&shareNum=0&topStatusHeight=20&navHeight=60&market=4" + supPayList

        // The query is appended raw; token, devType, appkey and lang are not URL-encoded, unlike
        // did, uid and devName.
        val url = URLConfig.CLOUD_STORGE_WEB_API + "/cloudstorge/cloudSee/activateBind?" + parameter0
        // The web page receives the URL, the parcelled deviceInfo, and a flag that hides its title
        // bar.
        ARouter.getInstance().build("/web/WebActivity")
            .withString("url", url)
            .withParcelable("deviceInfo", deviceInfo)
            .withBoolean("isShowTitleBar",false)
            .navigation()

    }

    private fun registerAndFinish() {
        registerDev(action = {
            requireActivity().finish()
        })
    }


    private fun initTagNameView() {

        binding.tvFontDoor.setOnClickListener { selectTagName(it) }
        binding.tvSideDoor.setOnClickListener { selectTagName(it) }
        binding.tvBackyard.setOnClickListener { selectTagName(it) }
        binding.tvParlor.setOnClickListener { selectTagName(it) }
        binding.tvBedroom.setOnClickListener { selectTagName(it) }
        binding.etDeviceName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // An empty field disables the complete button, which also stops the empty-name
                    // check from being reached through it.
                    binding.btnComplete.isEnabled = s.isNotEmpty()
                    // Pasting 120 characters keeps characters 0 to 99; setText triggers this
                    // watcher again at length 100, which does not loop.
                    if (s.length > 100) {
                        devName = s.subSequence(0, 100).toString()
                        binding.etDeviceName.setText(devName)
                        binding.etDeviceName.setSelection(devName.length)
                        showErrorMsg(String.format(getString(com.miterel.aisee.res.R.string.more_can_input_xx_font), 100))
                    }
                }
            }

        })

    }

    private fun initFcNameView() {

        binding.apply {
            fcnClick(tvFcnOld, "1")
            fcnClick(tvFcnChild, "2")
            fcnClick(tvFcnPet, "3")
            fcnClick(tvFcnOutsideDoor, "4")
            fcnClick(tvFcnShop, "5")
            fcnClick(tvFcnOrchard, "6")
            fcnClick(tvFcnOther, "7")
        }

    }

    private fun fcnClick(view: View, fcnTag: String) {
        // The category code is stored under the view's own id as the tag key, which selectFcName
        // reads back.
        view.setTag(view.id, fcnTag) // 设置标签
        view.setOnClickListener { selectFcName(it) }
    }

    private fun selectTagName(tagView: View) {
        // Every child of the layout is deselected before the tapped chip is marked, so only one
        // stays selected.
        val childCount: Int = binding.rlTagNameLayout.childCount - 1
        for (i in 0..childCount) {
            val childAt: View = binding.rlTagNameLayout.getChildAt(i)
            childAt.isSelected = false
        }
        tagView.isSelected = true
        // Overwrites anything typed so far with the chip's label.
        binding.etDeviceName.setText((tagView as TextView).text.toString())
    }

    private fun selectFcName(tagView: View) {
        val childCount: Int = binding.rlTagFcnLayout.childCount - 1
        for (i in 0..childCount) {
            val childAt: View = binding.rlTagFcnLayout.getChildAt(i)
            childAt.isSelected = false
        }
        tagView.isSelected = true
        // Reads the code stored by fcnClick; for example, tvFcnPet gives fcName "3".
        fcName = tagView.getTag(tagView.id).toString()
    }
}
