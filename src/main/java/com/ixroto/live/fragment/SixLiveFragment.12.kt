package com.ixroto.live.fragment

import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.Screen
import com.sdk.debug.LogUtils

/**
 * Handles switching which camera is shown big, laying out the big camera and the other
 * on-screen controls.
 */
class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {
    private var isThreeExpandMode = false
    private var spBigCameraIndex = 0




    private fun switchSpBigCamera(index:Int){
        LogUtils.e("这里开启码流2")
        // Does nothing in landscape or in three-expand mode.
        if(requireContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            if(!isThreeExpandMode){
                // Passing a negative index, or the camera that is already big, returns to the
                // small grid, so tapping the big camera again toggles it back.
                val smallModel = index<0 || index==spBigCameraIndex
                //水平切换
                binding.vpLiveFour.setCurrentItem(index-1,false)
                // Runs 300 ms later, after the layout changes below. Index is 1-based, so the
                // pager item is index - 1. The pager shows only in big mode, and nsVideo is fully
                // transparent while it does.
                binding.vpLiveFour.postDelayed({
                    binding.vpLiveFour.visibility =if(!smallModel)View.VISIBLE else View.GONE
                    binding.vpLiveFour.bringToFront()
                    //透明度变化
                    binding.nsVideo.alpha = if(smallModel) 1f else 0f
                },300)

                if(smallModel){
                    spBigCameraIndex = 0
                    spFourSmallMode()
                }else{
                    initVpScale()
                    spBigCameraIndex = index
                    // Only the view whose 1-based number matches spBigCameraIndex gets the
                    // full-width layout; the rest are set to GONE.
                    spBigCamera(binding.ipcVideoOne,spBigCameraIndex==1)
                    spBigCamera(binding.ipcVideoTwo,spBigCameraIndex==2)
                    spBigCamera(binding.ipcVideoThree,spBigCameraIndex==3)
                    spBigCamera(binding.ipcVideoFour,spBigCameraIndex==4)
                    spBigCamera(binding.ipcVideoFive,spBigCameraIndex==5)
                    spBigCamera(binding.ipcVideoSix,spBigCameraIndex==6)
                    spOtherUI()
                    // Must come after spOtherUI, which makes this layout visible; this line leaves
                    // it hidden in big mode.
                    binding.llKbsLayout.visibility = View.GONE
                }

                realStartLive(smallModel)

            }
        }
    }

    private fun spBigCamera(view: View,bigCamera:Boolean){
        if(!bigCamera){
            view.visibility = View.GONE
        }else{
            val screenMsg = Screen.getWindowSize(requireContext())
            val itemWidth = screenMsg.width
            // Full width at 16:9; for example, 1080 px wide gives 607 px high.
            val itemHeight = (itemWidth*9/16f).toInt()
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.width = itemWidth
            params.height = itemHeight
            params.topMargin = 0
            params.gravity = Gravity.LEFT
            params.leftMargin = 0
            params.bottomMargin = 0
            view.layoutParams = params
            view.visibility = View.VISIBLE

            view.bringToFront()

            // Every camera's zoom is reset, not only the big one.
            binding.ipcVideoOne.resetScale()
            binding.ipcVideoTwo.resetScale()
            binding.ipcVideoThree.resetScale()
            binding.ipcVideoFour.resetScale()
            binding.ipcVideoFive.resetScale()
            binding.ipcVideoSix.resetScale()
        }
    }
    private fun spOtherUI(){
        /*录屏*/
        val paramsR = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        paramsR.gravity = Gravity.LEFT or Gravity.BOTTOM
        paramsR.topMargin = 0
        paramsR.bottomMargin = Screen.dip2px(requireContext(), 44f)
        paramsR.leftMargin = Screen.dip2px(requireContext(), 15f)
        binding.tvRecordVideo.layoutParams = paramsR
        binding.tvRecordVideo.bringToFront()

        /*补光*/
        binding.ivLight.visibility = View.VISIBLE
        binding.ivLight.bringToFront()
        /*云台控制*/
        binding.rlHpPtzLayout.visibility = View.GONE
        /*抓拍*/
        binding.llHpRightLayout.visibility = View.GONE
        /*关闭音频*/
        binding.llHpLeftLayout.visibility = View.GONE
        /*语音对讲*/
        binding.llHpCenterLayout.visibility = View.GONE
        /*麦克风*/
        binding.rlLavTalk.visibility = View.GONE

        binding.llKbsLayout.visibility = View.VISIBLE
        binding.llKbsLayout.bringToFront()



        binding.ipcVideoTwo.visibility = View.VISIBLE
        binding.ipcVideoThree.visibility = View.VISIBLE
        binding.ipcVideoFour.visibility = View.VISIBLE
        binding.ipcVideoFive.visibility = View.VISIBLE
        binding.ipcVideoSix.visibility = View.VISIBLE

        showIpcScale()
    }

}
