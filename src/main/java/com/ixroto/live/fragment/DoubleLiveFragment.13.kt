package com.ixroto.live.fragment

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.adapter.GridPageAdapter.Menu
import com.ixroto.live.dialog.LightSettingDialog

//双镜头
class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {
    override fun getBindingInflate(inflater: LayoutInflater,container: ViewGroup?): LiveDoubleLiveFragmentBinding {
        return LiveDoubleLiveFragmentBinding.inflate(inflater,container,false)
    }
    private var isArrowHp = false
    private var currPtzIpc = 0
    val viewMode: LiveViewModel by lazy {
        // Scoped to the activity, so this model is shared with the activity and its other
        // fragments.
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }
    private var liveOnline = false
    private val commonList = arrayListOf<GridPageAdapter.Menu>()
    private val torchNormalModel = Menu("制动",R.mipmap.ic_brake,R.mipmap.ic_brake,0,R.string.line_track, R.drawable.shape_40e988_oval)
    private val trackModel = Menu("巡线",R.mipmap.ic_no_tracrk,R.mipmap.ic_no_tracrk,0,R.string.line_track, R.drawable.shape_40e988_oval)
    private val feedModel = Menu("抛粮",R.mipmap.ic_no_pet_feeding,R.mipmap.ic_no_pet_feeding,0,R.string.line_track, R.drawable.shape_40e988_oval)
    private val trackModel2 = Menu("巡线",R.mipmap.ic_no_pet_track2,R.mipmap.ic_no_pet_track2,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val feedModel2 = Menu("打粮",R.mipmap.ic_feeding,R.mipmap.ic_feeding,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val rotateModel = Menu("旋转",R.mipmap.ic_rotate,R.mipmap.ic_rotate,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val regulatorModel = Menu("灵敏度",R.mipmap.ic_regulator,R.mipmap.ic_regulator,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val flashModel = Menu("灯光",R.mipmap.ic_led,R.mipmap.ic_led,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val flashModel2 = Menu("声光",R.mipmap.ic_no_pet_sound,R.mipmap.ic_no_pet_sound,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val videoFlipModel = Menu("翻转",R.mipmap.ic_reversal,R.mipmap.ic_reversal,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val leftSwitchModel = Menu("主视图",R.mipmap.ic_left_switch,R.mipmap.ic_left_switch,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val leftSwitchModel2 = Menu("办公视图",R.mipmap.ic_left_swith2,R.mipmap.ic_left_swith2,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val spPTZModel = Menu("云台",R.mipmap.ic_ptz,R.mipmap.ic_ptz,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val streetLampModel = Menu("关灯",R.mipmap.ic_street_close_light,R.mipmap.ic_street_close_light,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val lightModel = Menu("路灯",R.mipmap.ic_street_light,R.mipmap.ic_street_light,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val wifiModel = Menu("WiFi",R.mipmap.ic_street_wifi,R.mipmap.ic_street_wifi,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val calibrationModel = Menu("校准",R.mipmap.ic_calibration,R.mipmap.ic_calibration,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private val sosModel = Menu("加急\n寻回", R.mipmap.ic_device_head_seek_home,R.mipmap.ic_device_head_seek_home,0,R.string.line_track, R.drawable.shape_1bc7cf_oval)
    private fun initCommonMenu(){
        binding.rvCommon.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.rvCommon.adapter = commonAdapter
        commonAdapter.setItemClickListener(object : GridPageAdapter.ItemClickListener{
            override fun onItemClick(position: Int, menu: Menu) {
                // Actions are chosen by the menu's normal icon id, not by its title. Changing an
                // icon changes which action runs, and two menus that share an icon run the same
                // action.
                when (menu.normalId){
                    R.mipmap.ic_ptz -> {
                        spPtzUIAction()
                    }
                    R.mipmap.ic_street_close_light ->{
                        streetLampAction()
                    }
                    R.mipmap.ic_no_pet_feeding ->{
                        petTrackOrFeedAction()
                    }
                    R.mipmap.ic_no_pet_track ->{
                        petTrackOrFeedAction()
                    }
                    R.mipmap.ic_no_pet_track2 ->{
                        petTrackOrFeedAction2()
                    }
                    R.mipmap.ic_no_pet_lamp ->{
                        petLedAction()
                    }
                    R.mipmap.ic_reversal ->{
                        videoFilpAction()
                    }
                    R.mipmap.ic_calibration ->{
                        showLoading()
                        nowIsAutoAdjust = true
                        viewMode.getDeviceInfo_2()
                    }
                    R.mipmap.ic_light -> {
                        showLightDialog()
                    }
                }
            }
        })
        binding.rvCommon.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // The first four items (positions 0 to 3) form page one of the indicator. Any
                // later visible item marks page two.
                if(lastItemPosition <= 3){
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                }
            }
        })
        // The two-dot page indicator appears only when there are more than four items.
        binding.llIndex.visibility = if(commonList.size > 4) View.VISIBLE else View.GONE
    }
    private fun petLedAction(){
        if(nowIsAutoAdjust){
            showLoading(isCancel = false)
            viewMode.getDeviceInfo_2()
            return
        }
        // The current LED value 0x81 is switched off with 0x0. Any other value, including null, is
        // switched on with 0x1.
        if(viewMode.getLedValue.value == 0x81) {
            showLoading(isCancel = false)
            nowIsAutoAdjust = true
            viewMode.setLedValue(0x0)
        }else{
            showLoading(isCancel = false)
            nowIsAutoAdjust = true
            viewMode.setLedValue(0x1)
        }
    }
    /**
     * Set before each device command. While it is set, a further tap only re-reads device info and
     * sends no new toggle, so a second command cannot go out before the device state is known.
     */
    private var nowIsAutoAdjust = false
    private fun petTrackOrFeedAction() {
        if(nowIsAutoAdjust){
            showLoading(isCancel = false)
            viewMode.getDeviceInfo_2()
            return
        }
        // Track modes 1, 2 and 3 all count as on, so any of them is switched off with 0. Any other
        // value is switched on with mode 3.
        when (viewMode.deviceInfo.trackMode) {
            1,2,3 -> {
                showLoading(isCancel = false)
                nowIsAutoAdjust = true
                viewMode.setTrackMode(0x0)
            }
            else -> {
                showLoading(isCancel = false)
                nowIsAutoAdjust = true
                viewMode.setTrackMode(0x3)
            }
        }
    }
    private fun petTrackOrFeedAction2() {
        if(nowIsAutoAdjust){
            showLoading(isCancel = false)
            viewMode.getDeviceInfo_2()
            return
        }
        // Same toggle as petTrackOrFeedAction, except that switching on writes mode 1 instead of
        // 3.
        when (viewMode.deviceInfo.trackMode) {
            1,2,3 -> {
                showLoading(isCancel = false)
                nowIsAutoAdjust = true
                viewMode.setTrackMode(0x0)
            }
            else -> {
                showLoading(isCancel = false)
                nowIsAutoAdjust = true
                viewMode.setTrackMode(0x1)
            }
        }
    }
    private var videoFlipLiveData = 0
    private fun initFz(){
        viewMode.getVideoFlipLiveData.observe(this){
            videoFlipLiveData = it
        }
        // When a flip write completes, the value is read back, so videoFlipLiveData follows the
        // device and not the value that was sent.
        viewMode.setVideoFlipLiveData.observe(this){
            hindLoading()
            viewMode.getVideoFlip()
        }
        viewMode.getVideoFlip()
    }
    private fun videoFilpAction(){
        showLoading()
        // Flip toggles between 0 and 3. Any value other than 3 (for example 1 or 2) becomes 3.
        val resultVideoFilp = if(videoFlipLiveData == 3) 0 else 3
        viewMode.setVideoFlip(resultVideoFilp)
    }
    private fun spPtzUIAction(){
        // The panel is sized only when it is opened: it matches the bottom menu height and sits
        // 2dp below llBase.
        if(binding.flPtzLayout.visibility == View.GONE){
            binding.flPtzLayout.visibility = View.VISIBLE
            val flLayoutParams = binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams
            flLayoutParams.height = binding.llBottomMenuLayout.height
            val llBase = binding.llBase
            flLayoutParams.topMargin = llBase.height + Screen.dip2px(requireActivity(),2F)
            binding.flPtzLayout.layoutParams = flLayoutParams
        } else {
            binding.flPtzLayout.visibility = View.GONE
        }
        // Remote-control cars get the car control view in place of the PTZ pad.
        binding.rlPtzLayout.visibility = if(DeviceUtil.isTelecontrolCar(devType = viewMode.deviceInfo.devType)) View.GONE else View.VISIBLE
        binding.svPtzCar.visibility = if(DeviceUtil.isTelecontrolCar(devType = viewMode.deviceInfo.devType)) View.VISIBLE else View.GONE
        ptzEnable(liveOnline)
    }

    private fun setHpRenderMode(ipc: Int) {
        //控制画面是否显示
        binding.videoPanelOne.visibility = if(ipc == 0 || ipc == -1) View.VISIBLE else View.GONE
        if(binding.videoPanelOne.visibility == View.VISIBLE){
            binding.videoPanelOne.bringToFront()
        }
        binding.videoPanelTwo.visibility = if(ipc == 1 || ipc == -1) View.VISIBLE else View.GONE
        if(binding.videoPanelTwo.visibility == View.VISIBLE){
            binding.videoPanelTwo.bringToFront()
        }
        binding.frIpc.visibility = if(ipc == -1) View.GONE else View.VISIBLE
        if(binding.frIpc.visibility == View.VISIBLE && requireActivity().isLandscape()){
            binding.frIpc.bringToFront()
        }
        //记录当前画面镜头
        currPtzIpc = ipc
        //重置画框UI
        resetBorderUI(currPtzIpc)
    }
    private fun openHpMode(open:Boolean){
        showIpcZoom()
        if(!open){
            //摄像头都隐藏
            setHpRenderMode(-1)
        }else{
            setHpRenderMode(currPtzIpc)
        }
        // Posted so it runs after layout, when llArrowHp.height has been measured. The box is two
        // stacked 16:9 panels 160dp wide plus the arrow bar. At 3x density that is 480*9/16*2 =
        // 540px plus the bar.
        binding.llArrowHp.post {
            val frLayoutParams = binding.frIpc.layoutParams as FrameLayout.LayoutParams
            frLayoutParams.gravity = (Gravity.CENTER_VERTICAL or Gravity.RIGHT)
            frLayoutParams.rightMargin = Screen.dip2px(requireActivity(),20F)
            frLayoutParams.width = Screen.dip2px(requireActivity(),160F)
            frLayoutParams.height = Screen.dip2px(requireActivity(),160F)*9/16*2 + binding.llArrowHp.height
            binding.frIpc.layoutParams = frLayoutParams
            binding.nsVideo.setDragEnable(open)
            //移动Loading图层
            binding.llLoading.bringToFront()
            //蜂窝WIFI在最上
            binding.llBatteryLteLayout.bringToFront()
            // frIpc is raised last, so it ends above the loading layer and the battery/LTE bar.
            binding.frIpc.visibility = if(open) View.VISIBLE else View.GONE
            binding.frIpc.bringToFront()
        }
        binding.llArrowHp.visibility = if(open) View.VISIBLE else View.GONE
        binding.llArrowHp.setOnClickListener {
            arrowHp(!isArrowHp)
        }
        // A closed split view starts collapsed, and an open one starts expanded.
        arrowHp(!open)
        showLteBuyUI()
    }
    private fun arrowHp(hide:Boolean){
        isArrowHp = hide
        //点击展开、隐藏双摄
        binding.tvArrowHp.text = getString(if(hide) R.string.show_screen else R.string.hide_screen)
        val ivArrowHp = binding.ivArrowHp
        Glide.with(ivArrowHp.context).load(if(hide) R.mipmap.ic_arrow_down else R.mipmap.ic_arrow_up).into(ivArrowHp)
        if(requireActivity().isLandscape()){
            binding.videoPanelOneHp.visibility = if(hide) View.GONE else View.VISIBLE
            binding.videoPanelTwoHp.visibility = if(!hide) View.VISIBLE else View.GONE
            val hintLayoutParams = binding.llArrowHp.layoutParams as FrameLayout.LayoutParams
            // In landscape the arrow sits at the top while the panels are hidden and at the bottom
            // while they are shown.
            if(hide){
                hintLayoutParams.gravity = Gravity.TOP
            }else{
                hintLayoutParams.gravity = Gravity.BOTTOM
            }
            binding.llArrowHp.layoutParams = hintLayoutParams
        }
    }
    private fun showLightDialog(){
        // Nothing is shown while lightModeType is null.
        viewMode.lightModeType?.let { mode->
            LightSettingDialog(requireContext()).apply {
                setLightMode(mode.mode)
                setIsOpenDmLight(mode.isOpenDimLight)
                setIsSupportDmLight(mode.supportDimLight)
                // This mode is the dialog's chosen mode and shadows the outer one. Choosing mode 1
                // sends a second command with 0x80 after the first.
                setResultListener { mode: Int, isDimlight ->
                    showLoading()
                    viewMode.setLightMode(mode,if(isDimlight) 0x1 else 0)
                    if(mode == 1){
                        viewMode.setLightMode(1,0x80.toByte())
                    }
                }
                setOnCheckChangeListener { _, b ->
                    viewMode.setLightMode(mode.mode,if(b) 0x81.toByte() else 0x80.toByte())
                }
            }.show()
        }
    }
    private fun streetLampAction(){
        if(DeviceUtil.isStreetLamp(viewMode.deviceInfo.devType)){
            // If the highlight value is null, nothing is sent and no loading is shown. A value of
            // 0x2 closes the lamp, and any other value opens it.
            viewMode.getStreetHighLightLiveData.value?.let {
                showLoading()
                if (it == 0x2){
                    viewMode.closeStreetLight()
                }else {
                    viewMode.openStreetLight()
                }
            }
            return
        }
        // Devices that are not street lamps only re-read device info under the adjust flag.
        showLoading()
        nowIsAutoAdjust = true
        viewMode.getDeviceInfo_2()
    }
    private fun showLteBuyUI(){
        // With no 4G-limit state yet, the banner keeps its current visibility.
        viewMode.limit4gStateLiveData.value?.let {
            binding.iLteLaggingLayout.root.visibility = if(it) View.VISIBLE else View.GONE
            binding.iLteLaggingLayout.root.bringToFront()
        }
    }
}
