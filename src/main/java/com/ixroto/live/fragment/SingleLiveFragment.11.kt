package com.ixroto.live.fragment

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.saveToCache
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils

class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>() {

    private var isOrderHint : Boolean = false
    private var isAlarmOrderHint : Boolean = false

    private var isTalk = false

    private var isVideoRecord = false

    private var nowIsVideoCallMode = false

    private var isFirstCome = false

    private fun initPtz() {
        val devType = viewMode.deviceInfo.devType
        // Magic cameras keep only left and right in both the portrait and landscape sets, with a
        // different background.
        if (DeviceUtil.isMagicCamera(devType)) {
            binding.ivPtzUp.visibility = View.GONE
            binding.ivPtzDown.visibility = View.GONE
            binding.ivHpPtzUp.visibility = View.GONE
            binding.ivHpPtzDown.visibility = View.GONE
            binding.ivPtzBg.setImageResource(R.mipmap.ic_margin_ptz_bg)
            binding.ivHpPtzBg.setImageResource(R.mipmap.ic_margin_ptz_bg)
        }

        // Every press sends a direction code to viewMode.ptz and every release or cancel sends 0.
        // ACTION_CANCEL is handled too, so a gesture taken over by a parent view still ends with
        // 0.
        binding.ivPtzUp.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzUp.setImageDrawable(null)
                }
            }
            // Returning true for ACTION_DOWN is what makes Android deliver the later ACTION_UP or
            // ACTION_CANCEL to this listener. Returning false would leave the last direction code
            // as the final one sent.
            true
        }
        binding.ivPtzLeft.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzLeft.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivPtzDown.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzDown.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivPtzRight.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzRight.setImageDrawable(null)
                }
            }
            true
        }


        // This is the landscape set. It sends the same codes as the portrait set: up 1, down 2,
        // left 3, right 6.
        binding.ivHpPtzUp.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivHpPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzUp.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivHpPtzLeft.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivHpPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzLeft.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivHpPtzDown.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivHpPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzDown.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivHpPtzRight.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivHpPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzRight.setImageDrawable(null)
                }
            }
            true
        }


        // The call-mode set sends the same codes but uses its own pressed images. isMagicCamera
        // does not hide its up and down buttons.
        binding.ivCallPtzUp.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivCallPtzUp.setImageResource(R.mipmap.ic_call_ptz_up)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivCallPtzUp.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivCallPtzLeft.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivCallPtzLeft.setImageResource(R.mipmap.ic_call_ptz_left)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivCallPtzLeft.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivCallPtzDown.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivCallPtzDown.setImageResource(R.mipmap.ic_call_ptz_down)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivCallPtzDown.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivCallPtzRight.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivCallPtzRight.setImageResource(R.mipmap.ic_call_ptz_right)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivCallPtzRight.setImageDrawable(null)
                }
            }
            true
        }
    }

    fun stopLive(){

        // These are public and may be called before attach or after detach. In that case they do
        // nothing.
        if (!isAdded) {
            return
        }

        viewMode.stopLive()
    }

    fun startLive() {
        if (!isAdded) {
            return
        }

        viewMode.startLive()

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //orientation 改变状态
        binding.tvZoomScale.visibility = View.GONE

        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE //横屏
            -> {
                landscapeView()

                // The cloud and alarm hints are never shown in landscape. Their flags are kept so
                // portrait can restore them.
                binding.flCloudOrder.visibility = View.GONE
                binding.flAlarmOrder.visibility = View.GONE

            }

            else -> {
                binding.flCloudOrder.visibility = if(isOrderHint) View.VISIBLE else View.GONE
                //云存储提示未显示时 才显示报警提示
                binding.flAlarmOrder.visibility = if(isAlarmOrderHint && binding.flCloudOrder.visibility != View.VISIBLE) View.VISIBLE else View.GONE



                portraitView()
            }
        }

        showLteBuyUI()
        // This re-applies the scale view using its current visibility, so a rotation neither shows
        // nor hides it.
        showIpcScale(binding.iScale.root.visibility == View.VISIBLE)
    }


    override fun onDestroy() {
        super.onDestroy()

        // The binding may never have been inflated, and then there is no panel or camera to
        // release.
        if(viewBingIsInit()){
            binding.ipcVideoPanel.release()
            videoCamera.destroy()
        }
    }

    private fun savePictureCache(){
        if(binding.ipcVideoPanel.isHaveImage()){
            var bitmap = binding.ipcVideoPanel.getBitmap()
            //保存到cache
            val path = bitmap.saveToCache(viewMode.deviceInfo.did,false)

            LogUtils.e("path:$path")
            //path保存本地 命名规则 "did_picture_1_" + did
            SharedPreferencesUtil.putString("did_picture_1_" + viewMode.deviceInfo.did,path)
        }

        // The event is posted even when there is no image, and then no path is stored.
        EventBusUtil.getEventBus().post(Event.LiveLastImageChange(viewMode.deviceInfo.did))
    }


    override fun onPause() {
        super.onPause()

        // A hidden fragment was not playing, so it has nothing to save or stop.
        if(!isHidden){
            if(viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
                //退出时 正在录制视频 录音
                dealRecordVideoingAndTalkingExit()

                //对当前直播截图
                savePictureCache()

                //停止直播
                stopLive()

                if (nowIsVideoCallMode) {
                    // The call is hung up only after the live stream has been stopped.
                    viewMode.hangUpVideoPhone(viewMode.getPushFlag())
                }
            }
        }

    }

    /**
     * 退出时 正在录制视频 录音
     */
    private fun dealRecordVideoingAndTalkingExit() {
        if (isTalk) {
            endRecord()
            // Each flag is only true when flipped, so this leaves it false.
            isTalk = !isTalk
        }

        if (isVideoRecord) {
            endVideoRecord()
            isVideoRecord = !isVideoRecord
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs even while the fragment is hidden.
        viewMode.query4GLimitSpeed()

        if(!isHidden){

            isVideoRecord = false
            // One resume after isFirstCome is set is skipped, so live is not restarted. Later
            // resumes restart it in live mode.
            if(isFirstCome){
                isFirstCome = false
            }else{
                if(viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
                    startLive()
                }
            }

            showDeviceTimeOut()
        }

        dealCloudHook()
        dealAiAlarmHook()


    }



    private fun startTalkAnim() {
        binding.lavTalk.visibility = View.VISIBLE
        binding.lavTalk.playAnimation()
    }

    private fun stopTalkAnim() {
        binding.lavTalk.visibility = View.GONE
        binding.lavTalk.cancelAnimation()
    }

    private var isPlaySound = false

    private fun voiceAction(play: Boolean) {
        isPlaySound = play
        val drawable : Drawable?
        if (play) {
            binding.ipcVideoPanel.playSound()
            drawable = requireContext().getDrawable(R.mipmap.ic_hp_voice)
        } else {
            binding.ipcVideoPanel.stopSound()
            drawable =requireContext().getDrawable(R.mipmap.ic_hp_no_voice)
        }
        // setCompoundDrawables draws nothing without bounds. The extra 7 px enlarges the icon, for
        // example a 40×40 minimum becomes 47×47.
        drawable?.setBounds(0,0,drawable.minimumWidth + 7,drawable.minimumHeight + 7)
        binding.tvHpVoice.setCompoundDrawables(null,drawable,null,null)

        // The adapter item at index 0 is kept in step with the sound state.
        adapter.refresh(0,isPlaySound)


    }



}
