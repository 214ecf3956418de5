/*
 * Gathers Kotlin extension helpers for Android views, text spans, orientation, dialogs, bitmaps
 * and borders that other screens call directly. Span helpers find text and attach a ClickableSpan,
 * and a link span opens the string as a URL through the ARouter web route. The dialog helpers
 * build a BottomDialogFragment, inflate a layout, and wire view ids to callbacks once the view
 * listener fires. createDialog only configures a dialog, so callers must call show() themselves,
 * while showPermission and showOfflineTip show it immediately. The top-level functions at the end
 * give Java callers named forms of the extensions.
 */
package com.ixroto.base.extra

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.launcher.ARouter
import com.ixroto.base.app.App
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.ycDialog.BottomDialogFragment
import com.ixroto.base.view.ycDialog.DialogLocal
import com.sdk.media.IPCVideoViewPanel
import com.sdk.media.MediaInterface

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ppcs.sdk.cmd.CMD
import com.miterel.aisee.base.R
import com.miterel.aisee.res.R as ResR

fun String.toSpannableString():SpannableString{return SpannableString(this)}
/**
 * The inner call resolves to the SpannableString overload below, so this returns a new
 * SpannableString with the span applied.
 */
fun String.setSpanAction(content:String,span:Any)=this.toSpannableString().apply { setSpanAction(content,span) }
fun SpannableString.setSpanAction(content:String,span:Any){
    // Only the first occurrence is styled; for "Agree to Terms" with content "Terms", start is 9
    // and end is 14.
    val startIndex:Int = this@setSpanAction.indexOf(content)
    val colorEndIndex = startIndex + content.length
    // A missing match gives -1 and the span is skipped. An empty content gives index 0 and a
    // zero-length span.
    if (startIndex >= 0 && colorEndIndex <= this@setSpanAction.length) {
        this@setSpanAction.setSpan(span, startIndex, colorEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun String.toLinkClickableSpan(): ClickableSpan {
    // Clicking the span treats this string as the URL and opens it with jumpWebPage.
    return getClickableSpan({
        this.jumpWebPage()
    })
}
/**
 * Both callbacks default to no-ops.
 */
fun getClickableSpan(clickAction:(view:View)->Unit={},
                     updateDsAction:(ds:TextPaint)->Unit={}):ClickableSpan{
    return object : ClickableSpan() {
        override fun onClick(widget: View) {
            clickAction.invoke(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.apply {
                // Underline is cleared before updateDsAction runs, so a caller can turn it back on
                // or set a color.
                this@apply.isUnderlineText=false
            }
            updateDsAction.invoke(ds)
        }
    }
}
/**
 * 窗口高度加上16dp
 */
fun View.getHpScreenHeight():Int{
    // Converts 16dp to pixels and adds it to the height reported by Screen.getWindowSize.
    val title=Screen.dip2px(context,16f)
    return  title+ Screen.getWindowSize(context).height
}
/**
 * 根据id设置textView的字体大小
 */
fun View.setTextSizeById(size:Float,res:Int){
    // Nothing happens when no TextView with that id exists under this view.
    this@setTextSizeById.findViewById<TextView>(res)?.run {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }
}
// 执行延迟动作的扩展函数
fun View.delayAction(duration: Long, action: () -> Unit) {
    // The action is posted to this view's message queue and runs after duration milliseconds.
    postDelayed({
        action()
    }, duration)
}

// 单击事件的扩展函数
fun View.singleClick(duration: Long = 2000L, action:() -> Unit) {
    // The view stays disabled for duration milliseconds after a click, so taps in that window do
    // not reach the listener.
    setOnClickListener {
        // 禁用 view
        isEnabled = false
        // 执行点击动作
        action()
        // 延迟后启用 view
        postDelayed({
            isEnabled = true
        }, duration)
    }
}

// 根据条件执行不同动作的扩展函数
fun View.conditionalSingleClick(condition: () -> Boolean, debounceTime: Long = 500, action:(view:View) -> Unit) {
    // The job is captured by this listener and shared across its clicks, so each click can cancel
    // the previous pending action.
    var job: Job? = null
    setOnClickListener {view->
        if (condition()) {
            // When the condition holds, any pending delayed action is dropped and the action runs
            // at once.
            job?.cancel()
            action(view)
        } else {
            job?.cancel()
            // Debounce: each click restarts the delay, so only the last click of a burst runs.
            // With a 500 ms delay and clicks at 0 and 300 ms, one action runs at 800 ms.
            job = CoroutineScope(Dispatchers.Main).launch {
                delay(debounceTime)
                action(view)
            }
        }
    }
}

/**
 * Checks the requested orientation only, so other landscape modes such as sensor landscape return
 * false.
 */
fun Activity.isLandscape()=requestedOrientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
/**
 * The default false requests portrait; true requests landscape.
 */
fun Activity.isScreenHp(isHp:Boolean=false):Unit{
    requestedOrientation=if(!isHp){
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }else{
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}
/**
 * 获取string
 */
fun getStringRes(res:Int)=App.res?.getString(res)?:""
fun View.hide(hide:Boolean){
    // true uses GONE, so the view also gives up its layout space.
    this@hide.visibility=if(!hide){
        android.view.View.VISIBLE
    }else{
        android.view.View.GONE
    }
}
/**
 * 设置ImageView的图片资源
 */
fun ImageView.setImgResource(imageRes:Int , openHide: Boolean=false){
    // Ids above zero are treated as valid. Zero or a negative id clears the image, and with
    // openHide the view is hidden as well.
    if(imageRes>0){
        this.setImageResource(imageRes)
        if(openHide){
            this.hide(false)
        }
    }else{
        this.setImageDrawable(null)
        if(openHide){
            this.hide(true)
        }
    }
}


/**
 * 设置textView的值
 */
fun TextView.setTextContentById(txtStr:String?,textColor:Int=-1,isNullHide:Boolean=false){
    // A null string leaves the view untouched.
    txtStr?.run {
        // A color is applied unless it is the default -1, which keeps the current
        // color.
        if(textColor!=-1){
            this@setTextContentById.setTextColor(textColor)
        }
        this@setTextContentById.text=this
        // The view is forced visible unless isNullHide is set and the text is empty, so a view
        // hidden earlier is shown again.
        this@setTextContentById.visibility=if(isNullHide&&this.isEmpty()){
            View.GONE
        }else{
            View.VISIBLE
        }
    }

}

fun String.jumpWebPage(){
    var urlPath:String=this
    val language = Locale.getDefault().language
    // Adds the package name as appkey and the default locale's language code, such as "en", as
    // lang.
    urlPath="$urlPath?appkey=${App.app.packageName}&lang=$language"
    val builder= ARouter.getInstance()
        .build("/web/WebActivity")
    builder.withString("url",urlPath)
    builder.navigation()
}

fun FragmentManager.showPermission(title:String?,content:String?,
                                   cancelCall:()->Unit= {},
                                   sureCall:()->Unit= {},
                                   cancel:String?=null,sure:String?=null,
                                   layoutId:Int= R.layout.permission_dialog,
                                   mDimAmount:Float=0.5f,
                                   layoutCall:(View)->Unit={}):BottomDialogFragment{
    // Title and content are always passed, while cancel and sure only replace the layout's own
    // labels when non-null.
    val dialog= createDialog(layoutId,{view, _ ->
        //布局加载完成后的回调，在这里进行初始化UI
        view.setTextContentById(title,R.id.tv_title)
        view.setTextContentById(content,R.id.tv_content)
        if(cancel!=null){
            view.setTextContentById(cancel,R.id.tv_cancel)
        }
        if(sure!=null){
            view.setTextContentById(sure,R.id.tv_sure)
        }
        layoutCall(view)
    }, arrayOf(R.id.tv_cancel,R.id.tv_sure),{ id,dialog ->
        when(id){
            R.id.tv_cancel -> {
                // Both buttons dismiss the dialog before running their callback.
                dialog?.dismiss()
                cancelCall.invoke()
            }
            R.id.tv_sure -> {
                dialog?.dismiss()
                sureCall.invoke()
            }
        }
    })
    // Overrides the 0.5 dim set in createDialog, centers the dialog, shows it, and returns it so
    // callers can dismiss it later.
    dialog.setDimAmount(mDimAmount)
    dialog.setLocal(DialogLocal.CENTER)
    dialog.show()
    return dialog
}


fun FragmentManager.createDialog(layoutId:Int, layoutCall:(View ,BottomDialogFragment)->Unit={_,_->},
                                 views:Array<Int>?=null, clickEvent:(Int,BottomDialogFragment?)->Unit={_,_->},):BottomDialogFragment
{
    // Builds the dialog without showing it.
    val dialog=BottomDialogFragment.create(this)
    //设置本地化布局
    dialog.setViewListener { view->
        //布局加载完成后的回调，在这里进行初始化UI
        layoutCall(view,dialog)
        // layoutCall runs first, then each id in views gets a listener that passes the clicked
        // view's id and this dialog to clickEvent.
        if(views!=null){
            for(id in views){
                view.setOnClickListenerById({clickEvent.invoke(it.id,dialog)},id)
            }
        }
    }
    dialog.setLayoutRes(layoutId)//设置布局
    dialog.setDimAmount(0.5f)      //调节灰色背景透明度[0-1]
    return dialog.setCancelOutside(true)
}
fun String.parseLong():Long {
    return try {
        // Empty, decimal, overflowing or non-numeric text all give 0L, so a real "0" cannot be
        // told apart from a failure.
        this.toLong()
    } catch (e: Exception) {
        0L
    }
}

fun IPCVideoViewPanel.screenShotAction(screenShotCallBack: MediaInterface.ScreenShotCallBack?, filePath:String?,streamResolution:CMD.IOCTRL_LIVE.StreamResolution,clearCache:Boolean=false){
    this.run {
        // The high-resolution flag is true only for STREAM_HIGH.
        screenShot(screenShotCallBack,filePath,streamResolution == CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH,clearCache)
    }
}
fun Bitmap.splitBitmap(totalSplits: Int, showSplits: Int): Bitmap {
    val width = this.width
    val height = this.height
    // Bad arguments return this same bitmap rather than a copy.
    if (totalSplits > 1 && showSplits >= 0 && showSplits < totalSplits) {
        val splitHeight = height / totalSplits
        val startY = showSplits * splitHeight
        // Example: height 1000 with 3 splits gives slices of 333; slice 2 starts at 666 and takes
        // the remaining 334 rows.
        val mSplitBitmap= Bitmap.createBitmap(
            this,0, startY, width,
            if (showSplits == totalSplits - 1) height - startY else splitHeight
        )
        return mSplitBitmap
    }
    return this
}
/**
 * 为View添加边框
 */
fun addBorderToView(view: View, borderWidth: Float=2f,borderColor:Int=Color.RED) {
    // Posted so it runs later on the view's queue. It replaces any existing background.
    view.post {
        // 创建边框的Drawable对象
        val borderDrawable = ShapeDrawable(RectShape())
        borderDrawable.paint.color = Color.TRANSPARENT // 设置边框颜色为透明
        // 设置边框的宽度
        val screenBorderWidth = Screen.dip2px(view.context, borderWidth)
        borderDrawable.paint.strokeWidth = screenBorderWidth.toFloat()
        borderDrawable.paint.style = Paint.Style.STROKE
        val borderColorInt = borderColor
        borderDrawable.paint.color = borderColorInt
        // 将边框drawable设置为View的背景
        view.background = borderDrawable
    }
}
/**
 * 设置边框
 */
fun MutableList<View>.resetBorderUI(currPtzIpc: Int, colorRes: Int) {
    this.forEachIndexed { index, view ->
        addBorderToView(view, borderColor =if(index==(currPtzIpc)){
            // Even non-selected views get a transparent stroke drawable, which replaces their
            // background.
            view.resources.getColor(colorRes)
        } else Color.TRANSPARENT)
    }
}
@JvmName("resetBorderUIOf")
fun resetBorderUI(views: List<View?>, currPtzIpc: Int, colorRes: Int) = views.filterNotNull().toMutableList().resetBorderUI(currPtzIpc, colorRes)
fun TextView.textSp(size:Float){
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP,size)
}
fun showOfflineTipDialog(fragmentManager: FragmentManager?, isLow:Boolean=false, is4g:Boolean=false) {
    // Does nothing when fragmentManager is null.
    fragmentManager?.showOfflineTip(
        isLow, is4g,
        R.layout.offline_tip_dialog,
        R.id.tv_title,
        R.id.tv_content,
        R.id.iv_close
    )
}
fun FragmentManager.showOfflineTip(isLow:Boolean=false, is4g:Boolean=false, layoutResId:Int=0, titleResId:Int=0, contentResId:Int=0, closeResId:Int=0) {
    // Shows at once with full width and does not return the dialog. The close icon is its built-in
    // dismiss button.
    val dialog = BottomDialogFragment.create(this)
    //设置本地化布局
    dialog.setViewListener { view ->
        //布局加载完成后的回调，在这里进行初始化UI
        val tvContent = view.findViewById<TextView>(contentResId)
        val ivClose = view.findViewById<ImageView>(closeResId)
        ivClose.setOnClickListener {
            dialog.dismiss()
        }
        var mHintString=ResR.string.offline_tip_content_4g
        // The flags pick one of four messages: wifi, wifi low, 4g or 4g low.
        if (!is4g){
            mHintString=if (isLow){
                ResR.string.offline_tip_content_wifi_low
            }else{
                ResR.string.offline_tip_content_wifi
            }
        }else{
            mHintString= if (isLow){
                ResR.string.offline_tip_content_4g_low
            }else{
                ResR.string.offline_tip_content_4g
            }
        }
        tvContent.text =dialog.resources.getString(mHintString)
    }
    dialog.setLayoutRes(layoutResId)//设置布局
    dialog.setDimAmount(0.5f)      //调节灰色背景透明度[0-1]
    dialog.setCancelOutside(true)  //点击dialog外部是否取消
    dialog.setWidthMatch(true)     //是否为宽度充满屏幕
    dialog.show()
}

// Other call forms of isLandscape, joined to it.
@JvmName("isLandscapeOf") fun isLandscape(activity: Activity) = activity.isLandscape()
/**
 * The getter is exposed to Java as "landscape".
 */
val Activity.isLandscape: Boolean @JvmName("landscape") get() = isLandscape()
fun View.visible() { visibility = View.VISIBLE }
fun View.gone() { visibility = View.GONE }
/**
 * visibleIs(false) sets GONE, not INVISIBLE.
 */
fun View.visibleIs(visible: Boolean) = hide(!visible)
/**
 * Gives Java callers a plain static form of the splitBitmap extension with the same bounds rules.
 */
@JvmName("splitBitmapOf") fun splitBitmap(bitmap: Bitmap, totalSplits: Int, showSplits: Int) = bitmap.splitBitmap(totalSplits, showSplits)
