/*
 * Shows one message's image full screen with pinch zoom and drag, plus share, delete and
 * cloud-storage purchase actions. Callers start it through the companion launchers, which put a
 * MessageDetail and optionally a DeviceInfo into the intent, and the lazy properties read them
 * back on first use. onViewBing then sets up the title bar, sizes and loads the image, wires the
 * gestures and decides on the purchase button. Because isRegisterEvent returns true, a
 * CloudStorageRefresh event reaches onCloudPayResult and hides the purchase buttons.
 */
package com.ixroto.news

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.miterel.aisee.news.databinding.NewsMsgImageCheckActivityBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseActivity
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.event.Event
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.ShareFileUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.base.viewmodel.EventViewModel
import com.ixroto.news.viewmodel.NewsViewMode
import com.sdk.debug.LogUtils

class MessageImageCheckActivity : BaseActivity<NewsMsgImageCheckActivityBinding>() {

    companion object {
        private const val MESSAGE_DETAIL = "messageDetail"
        private const val DEVICE_INFO = "deviceInfo"

        fun startMessageImageCheckActivity(activity: Activity, messageDetail: MessageDetail) {
            val intent = Intent(activity, MessageImageCheckActivity::class.java)
            intent.putExtra(MESSAGE_DETAIL, messageDetail)
            activity.startActivity(intent)
        }

        /**
         * This overload also carries DeviceInfo, which is needed for the delete icon and the
         * purchase button; the two-argument launcher leaves deviceInfo null, so neither appears.
         */
        fun startMessageImageCheckActivity(activity: Activity, messageDetail: MessageDetail, deviceInfo: DeviceInfo) {
            val intent = Intent(activity, MessageImageCheckActivity::class.java)
            intent.putExtra(MESSAGE_DETAIL, messageDetail)
            intent.putExtra(DEVICE_INFO, deviceInfo)
            activity.startActivity(intent)
        }
    }

    private val eventViewModel by viewModels<EventViewModel>()

    private val messageDetail: MessageDetail by lazy {
        // Both launchers put this extra, and onViewBing reads it at once, so a launch without it
        // fails the non-null cast there.
        intent.getSerializableExtra(MESSAGE_DETAIL) as MessageDetail
    }

    private val deviceInfo: DeviceInfo? by lazy {
        intent?.getParcelableExtra(DEVICE_INFO)
    }

    /**
     * The NewsViewMode is scoped to this activity; it performs deletion and supplies its own
     * deviceInfo, which dealImageParams uses for sizing instead of the intent's deviceInfo.
     */
    private val viewMode by lazy { ViewModelProvider(this).get(NewsViewMode::class.java) }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    override fun getViewBind(): NewsMsgImageCheckActivityBinding {
        return NewsMsgImageCheckActivityBinding.inflate(layoutInflater)
    }

    override fun onViewBing() {
        setStatusBarColor(com.miterel.aisee.res.R.color.color_000000, false)
        binding.title.findViewById<ImageView>(com.miterel.aisee.res.R.id.iv_back).setImageResource(com.miterel.aisee.res.R.mipmap.ic_back_fff)
        binding.title.findViewById<TextView>(com.miterel.aisee.res.R.id.tv_menu).let {
            it.visibility = View.VISIBLE
            it.text = this.getString(com.miterel.aisee.res.R.string.news)
            it.setTextColor(this.getColor(com.miterel.aisee.res.R.color.color_ffffff))
        }
        val ivRight = binding.title.findViewById<AppCompatImageView>(com.miterel.aisee.res.R.id.iv_right)
        val ivDel = binding.title.findViewById<AppCompatImageView>(com.miterel.aisee.res.R.id.iv_right2)
        // Share and delete are shown only when there is an image path, so neither click handler
        // runs for an empty path. Delete also needs deviceInfo.
        val imgIsEmpty = messageDetail.imgPath.isNullOrEmpty()
        ivRight.visibility = if (!imgIsEmpty) View.VISIBLE else View.GONE
        ivDel.visibility = if (!imgIsEmpty && deviceInfo != null) View.VISIBLE else View.GONE
        ivRight.setImageResource(com.miterel.aisee.res.R.mipmap.ic_share_fff)
        ivDel.setImageResource(com.miterel.aisee.res.R.mipmap.ic_delete_white)
        ivRight.setOnClickListener {
            val imagePath: String? = messageDetail.imgPath
            LogUtils.e("imagePath: {$imagePath}")
            ShareFileUtil.run {
                // Errors from sharing come back through the callback and are shown with
                // showErrorMsg; orEmpty only satisfies the non-null receiver, since the icon is
                // hidden for an empty path.
                imagePath.orEmpty().shareImg(this@MessageImageCheckActivity) { message ->
                    showErrorMsg(message)
                }
            }
        }
        ivDel.setOnClickListener { showDelPicDialog() }
        dealImageParams()
        dealImageScale()
        initAlarmVideoBuy()
    }

    private fun showDelPicDialog() {
        showConfirmDialog(
            getString(com.miterel.aisee.res.R.string.del_picture), {
                // An empty path shows del_fail instead of calling deleteMessage.
                if (messageDetail.imgPath.isNotEmpty()) {
                    // Delete is shown only with deviceInfo, whose did the deletion uses.
                    deviceInfo?.let {
                        // The activity closes only when deleteMessage invokes this callback.
                        viewMode.deleteMessage(messageDetail.id, it.did) {
                            finish()
                        }
                    }
                } else {
                    showErrorMsg(this@MessageImageCheckActivity.getString(com.miterel.aisee.res.R.string.del_fail))
                }
            })
    }

    /**
     * 处理分屏的位置
     */
    private fun dealImageParams() {
        //处理布局高度
        viewMode.deviceInfo?.let {
            // Height example: a window width of 1080 gives singleHeight 1080 * 9 / 16 = 607 with
            // integer division, and a split count of 2 gives 1214 px; if viewMode.deviceInfo is
            // null the layout height stays as inflated.
            val splitCount = DeviceUtil.totalSplits(it.devType)
            val singleHeight = Screen.getWindowSize(this).width * 9 / 16
            (binding.ivMsgImg.layoutParams as LinearLayout.LayoutParams).apply {
                height = singleHeight * splitCount
                binding.ivMsgImg.layoutParams = this
            }
        }
        // post queues the Glide load on the view's message queue, so it runs after the new layout
        // params above are set.
        binding.ivMsgImg.post {
            Glide.with(binding.ivMsgImg).load(messageDetail.imgPath).placeholder(com.miterel.aisee.res.R.mipmap.ic_live_bg)
                .into(binding.ivMsgImg)
        }
    }

    /**
     * 图片缩放
     */
    private fun dealImageScale() {
        val scaleGestureDetector = ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            //默认图片缩放倍数为1
            private var oneScale: Float = 1F
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Each scale event moves the zoom by a fixed 0.05 whatever the factor's size,
                // clamped to 1 through 8, so growing from 1 to 8 takes 140 events.
                if (detector.scaleFactor > 1F) {
                    oneScale += 0.05F
                } else {
                    oneScale -= 0.05F
                }
                oneScale = when {
                    oneScale < 1F -> 1F
                    oneScale > 8F -> 8F
                    else -> oneScale
                }
                binding.ivMsgImg.scaleX = oneScale
                binding.ivMsgImg.scaleY = oneScale
                //图片缩放后重置移动位置
                binding.ivMsgImg.translationX = 0F
                binding.ivMsgImg.translationY = 0F
                // The superclass returns false, so the detector keeps measuring scaleFactor from
                // the gesture's start rather than from the last event; only whether it is above 1
                // matters here.
                return super.onScale(detector)
            }
        })
        val gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                val scale = binding.ivMsgImg.scaleX
                //图片长宽被放大时才移动
                if (scale > 1F) {
                    // distanceX is the scroll delta since the last event, so -currX is the current
                    // translation minus that delta. Example: width 1000 at scale 2 allows -500 <=
                    // currX < 500, keeping the scaled image's edge inside the view; a step that
                    // would leave the range is dropped and the image stays where it was.
                    val currX = distanceX - binding.ivMsgImg.translationX
                    val currY = distanceY - binding.ivMsgImg.translationY
                    val originWidth = binding.ivMsgImg.width * 1.0F
                    val originHeight = binding.ivMsgImg.height * 1.0F
                    //判断横向左右是否到边缘，到达了则不能再移动位置
                    if ((originWidth - originWidth * scale) / 2F <= currX && currX < (originWidth * scale - originWidth) / 2F) {
                        binding.ivMsgImg.translationX = -currX
                    }
                    //判断纵向上下是否到边缘，到达了则不能再移动位置
                    if ((originHeight - originHeight * scale) / 2F <= currY && currY < (originHeight * scale - originHeight) / 2F) {
                        binding.ivMsgImg.translationY = -currY
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
        })
        // Every event goes to both detectors, and returning true consumes it so the layout keeps
        // receiving the rest of the gesture.
        binding.llImageLayout.setOnTouchListener { _, motionEvent ->
            scaleGestureDetector.onTouchEvent(motionEvent)
            gestureDetector.onTouchEvent(motionEvent)
            true
        }
    }

    /**
     * 初始化报警视频购买入口
     */
    private fun initAlarmVideoBuy() {
        // The buy button appears only for a 4G device without cloud storage; otherwise it keeps
        // the visibility from the layout.
        deviceInfo?.takeIf {
            it.iS4g && !it.isHaveCloudStorage()
        }?.also {
            binding.btnBuy.visibility = View.VISIBLE
            binding.btnBuy.setOnClickListener {
                WebViewUtil.gotoBuyCloud(this, deviceInfo)
            }
        }
    }

    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        // Any CloudStorageRefresh event hides both buttons, whatever the state of the current
        // device.
        binding.btnBuy.visibility = View.GONE
        binding.btnApplyFor.visibility = View.GONE
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }
}
