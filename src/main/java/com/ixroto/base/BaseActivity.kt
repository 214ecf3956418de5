/*
 * A generic base activity that sets its content from a view binding and adapts locale and screen
 * density. It also drives a shared title bar (back icon, two right icons, left and right text,
 * title) through overridable hooks, where a result of 0 or null means "leave as laid out".
 * onCreate runs a fixed order: optional edge-to-edge, getViewBind, content view, event-bus
 * registration, keep-screen-on, status bar, back and title-bar listeners, then the subclass's
 * onDate and onViewBing, and last the title-bar resource hooks. Back requests from the dispatcher,
 * the hardware key and the back icon all end in onPhoneBackPressed. One loading dialog and one
 * confirm dialog are held in fields and dismissed in onDestroy.
 */
package com.ixroto.base

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.transition.Fade
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import com.miterel.aisee.res.R
import com.ixroto.base.app.App
import com.ixroto.base.app.AppStatusManager
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.extra.setTextContentById
import com.ixroto.base.toast.CustomToast
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.LanguageManager
import com.ixroto.base.utils.StatusBarUtil
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {

    /**
     * Assigned in onCreate from getViewBind; reading it earlier throws
     * UninitializedPropertyAccessException, which viewBingIsInit lets callers check first.
     */
    lateinit var binding: T
    /**
     * Replaced by both showLoading overloads, and dismissed by hindLoading and onDestroy; only the
     * latest instance is reachable.
     */
    private var loadingDialog: com.ixroto.base.dialog.LoadingDialog? = null
    private var confirmDialog: com.ixroto.base.dialog.ConfirmDialog? = null
    private var startBackTime = 0L

    /**
     * Get the current visible Fragment
     */
    fun getCurrentVisibleFragment(): Fragment? {
        // Takes the first fragment in the manager's list whose isVisible is true, or null when
        // none is, for example before any fragment's view is attached.
        return supportFragmentManager.fragments.firstOrNull { it.isVisible }
    }


    override fun attachBaseContext(newBase: Context) {
        // The context passed up is the one returned by LanguageManager.setLocale, so every
        // resource lookup in this activity goes through it.
        super.attachBaseContext(LanguageManager.setLocale(newBase))
    }
    open fun canShowAd(): Boolean {
        return true
    }

    open fun jumpTypeAndAction(type: Any, action: (Any) -> Any) {

    }

    /**
     * When true, onCreate skips the white status bar, and onWindowFocusChanged reapplies immersive
     * mode on every focus change.
     */
    open fun setFullScreen(): Boolean {
        return false
    }


    abstract fun getViewBind(): T

    /**
     * 是否注册事件分发
     * @return Boolean true:注册 false:不注册 默认不注册
     */
    open fun isRegisterEvent(): Boolean {
        // Read in both onCreate and onDestroy, so an override must return the same value both
        // times, or register and unregister calls will not pair up.
        return false
    }

    /**
     * 是否保持屏幕常亮
     */
    open fun needKeepOn(): Boolean {
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //适配edge to edge
        if (isGoogleTag() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Only on API 35+ with isGoogleTag true; the listener pads the content view by the
            // system-bar insets and returns them unconsumed so child views still receive them.
            enableEdgeToEdge()
            WindowCompat.setDecorFitsSystemWindows(window, false)
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }
        }

        binding = getViewBind()
        if (showWhitAnima()) {
            window.enterTransition = Fade()
            window.exitTransition = Fade()
        }
        // The root is set as content only if it is a ViewGroup; the title-bar lookups below still
        // search binding.root either way.
        if (binding.root != null && binding.root is ViewGroup) {
            setContentView(binding.root as ViewGroup)
        }
        if (isRegisterEvent()) {
            EventBusUtil.eventBus.register(this)
        }
        if (needKeepOn()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // Setting true as the second argument asks StatusBarUtil to change the status-bar text
        // colour as well.
        if (!setFullScreen()) {
            setStatusBarColor(R.color.color_ffffff, true)
        }
        // Registered with this activity as lifecycle owner and enabled from the start, so system
        // back gestures reach onPhoneBackPressed instead of the default finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onPhoneBackPressed()
            }
        })
        // backBtnListen is called at click time, not here, so an override can return a different
        // listener later; with null the click falls back to onPhoneBackPressed.
        // setBackBtnClickListener replaces this whole listener.
        binding.root?.findViewById<View>(R.id.iv_back)?.setOnClickListener {
            if (backBtnListen() != null) {
                backBtnListen()?.onClick(it)
            } else {
                onPhoneBackPressed()
            }
        }
        // Both right icons share rightBtnListen; when it returns null a click does nothing.
        binding.root?.findViewById<View>(R.id.iv_right)?.setOnClickListener {
            if (rightBtnListen() != null) {
                rightBtnListen()?.onClick(it)
            }
        }
        binding.root?.findViewById<View>(R.id.iv_right2)?.setOnClickListener {
            if (rightBtnListen() != null) {
                rightBtnListen()?.onClick(it)
            }
        }
        binding.root?.findViewById<View>(R.id.tv_left)?.setOnClickListener {
            if (leftStrListen() != null) {
                leftStrListen()?.onClick(it)
            }
        }
        binding.root?.findViewById<View>(R.id.tv_right)?.setOnClickListener {
            if (rightStrListen() != null) {
                rightStrListen()?.onClick(it)
            }
        }
        // Runs after the listeners above are attached, so a subclass that sets its own listener on
        // the same views here replaces them.
        onDate(savedInstanceState)
        this.onViewBing()
        // When APP_STATUS equals -1, App.app.restartApp(this) is called, after onDate and
        // onViewBing have already run.
        if (AppStatusManager.APP_STATUS == -1) {
            App.app.restartApp(this)
        }
        // The resource hooks are applied after onViewBing, so their values override images or text
        // the subclass set there; each hook is called twice, so it should return the same value on
        // every call.
        if (setBackBtnImage() != 0) {
            binding.root?.findViewById<ImageView>(R.id.iv_back)?.setImageResource(setBackBtnImage())
        }
        // Unlike the back icon, the right icons are also made visible when an image is supplied.
        if (setRightBtnImage() != 0) {
            binding.root?.findViewById<ImageView>(R.id.iv_right)?.setImageResource(setRightBtnImage())
            binding.root?.findViewById<ImageView>(R.id.iv_right)?.visibility = View.VISIBLE
        }
        if (setRightBtnImage2() != 0) {
            binding.root?.findViewById<ImageView>(R.id.iv_right2)
                ?.setImageResource(setRightBtnImage2())
            binding.root?.findViewById<ImageView>(R.id.iv_right2)?.visibility = View.VISIBLE
        }
        if (setLeftStr() != 0) {
            binding.root?.findViewById<TextView>(R.id.tv_left)?.setText(setLeftStr())
        }
        if (setRightStr() != 0) {
            binding.root?.findViewById<TextView>(R.id.tv_right)?.setText(setRightStr())
        }
        if (setTitle() != 0) {
            binding.root?.findViewById<TextView>(R.id.tv_title)?.setText(setTitle())
        }
        // The value goes straight to setTextColor, so it is a colour int, not a resource id; a
        // colour int of exactly 0 counts as "not set".
        if (setTitleColor() != 0) {
            binding.root?.findViewById<TextView>(R.id.tv_title)?.setTextColor(setTitleColor())
            binding.root?.findViewById<TextView>(R.id.tv_live_title)?.setTextColor(setTitleColor())
        }
    }


    override fun onStart() {
        super.onStart()
    }

    /**
     * 是否使用淡入淡出转场动画
     */
    open fun showWhitAnima(): Boolean {
        return false
    }


    /**
     * Density is recomputed on every call, and only on the main thread; calls from other threads
     * return resources unadapted. Example: portrait 1080x2400 gives wRatio 2400/1080 ≈ 2.22, which
     * is at least 1.5, so designWidth ≈ 375 × 2.22 ≈ 833; 1536x2048 gives 1.33, so designWidth =
     * 750 × 1.33 ≈ 1000. The third argument is whether the screen is landscape.
     */
    override fun getResources(): Resources {
        // 比较宽度与高度
        if (Looper.myLooper() == Looper.getMainLooper()) { // 运行在主线程
            // 初始化屏幕宽度和高度
            var screenWidth = AutoSizeConfig.getInstance().screenWidth.toFloat()
            var screenHeight = AutoSizeConfig.getInstance().screenHeight.toFloat()

            // 计算屏幕宽高比
            val wRatio: Float = if (screenWidth > screenHeight) {
                screenWidth / screenHeight // 横屏，宽度大于高度
            } else {
                screenHeight / screenWidth // 竖屏，高度大于宽度
            }

            // 宽高比不小于 1.5 时以 375 为基准，否则以 750 为基准
            val rtl = wRatio >= 1.5f
            val designWidth = if (rtl) {
                375f * wRatio
            } else {
                750f * wRatio
            }

            // 根据设计稿宽度进行适配
            AutoSizeCompat.autoConvertDensity(super.getResources(), designWidth, screenWidth > screenHeight)
        }
        // 返回适配后的资源
        return super.getResources()
    }


    fun setBackBtnVisibility(visibility: Int) {
        // The layout must contain iv_back; findViewById returning null here throws.
        findViewById<View>(R.id.iv_back).visibility = visibility
    }

    /**
     * 展示新的fragment
     * @param fragment
     * @param containerViewId
     */
    fun showFragment(fragment: Fragment, containerViewId: Int) {
        // Compares by identity with the currently visible fragment and does nothing if it is
        // already shown.
        if (fragment == getCurrentVisibleFragment()) {
            return
        }
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        // A fragment already added and attached is only shown again, so its state is kept; the
        // previous visible fragment is hidden, not removed.
        if (!fragment.isAdded || fragment.isDetached())
            ft.add(containerViewId, fragment)
        getCurrentVisibleFragment()?.let { ft.hide(it) }
        ft.show(fragment)
        // commit schedules the transaction, so getCurrentVisibleFragment sees the new fragment
        // only after it executes; a second call before then still compares against the old one.
        ft.commit()
    }

    open fun setLeftStr(): Int {
        return 0
    }

    /**
     * Takes a literal string, whereas setLeftStr supplies a string resource id applied once in
     * onCreate.
     */
    open fun setLeftString(tvLeft: String) {
        binding.root?.findViewById<TextView>(R.id.tv_left)?.text = tvLeft
    }

    open fun setRightStr(): Int {
        return 0
    }

    open fun setRightBtnImage(): Int {
        return 0
    }

    open fun setRightBtnImage2(): Int {
        return 0
    }

    open fun setBackBtnImage(): Int {
        return 0
    }


    open fun rightStrListen(): View.OnClickListener? {
        return null

    }

    open fun leftStrListen(): View.OnClickListener? {
        return null
    }

    open fun backBtnListen(): View.OnClickListener? {
        return null
    }

    /**
     * Replaces the click listener installed in onCreate, so backBtnListen and onPhoneBackPressed
     * no longer run for the icon.
     */
    fun setBackBtnClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.iv_back).setOnClickListener(listener)
    }

    open fun setTitle(): Int {
        return 0
    }

    open fun setTitleStr(title: String) {
        binding.root?.findViewById<TextView>(R.id.tv_title)?.text = title
    }

    open fun setLiveTitleStr(title: String) {
        binding.root?.findViewById<TextView>(R.id.tv_live_title)?.text = title
    }


    open fun setTitleColor(): Int {
        return 0
    }

    /**
     * In edit mode, the back and right icons are hidden and the left and right texts shown;
     * leaving edit mode does the reverse.
     */
    open fun openEdit(open: Boolean) {
        binding.root?.findViewById<ImageView>(R.id.iv_back)?.visibility =
            if (!open) View.VISIBLE else View.GONE
        binding.root?.findViewById<ImageView>(R.id.iv_right)?.visibility =
            if (!open) View.VISIBLE else View.GONE
        binding.root?.findViewById<TextView>(R.id.tv_left)?.visibility =
            if (open) View.VISIBLE else View.GONE
        binding.root?.findViewById<TextView>(R.id.tv_right)?.visibility =
            if (!open) View.GONE else View.VISIBLE
    }

    /**
     * 需要有菜单的时候
     * @param menu String
     */
    open fun setMenuStr(menu: String) {
        binding.root?.findViewById<TextView>(R.id.tv_menu)?.text = menu
    }

    /**
     * tv_title is shown only when show is false, yet leftStr is always written into it; iv_right2
     * is shown only when show is true, share is false and DeviceUtil.isApDev(deviceId) is false.
     * iv_edit and tv_right are always hidden, and iv_right always gets the share image.
     */
    open fun showLiveTitleBar(
        show: Boolean = true,
        leftStr: String = "",
        share: Boolean = false,
        deviceId: Long = -1
    ) {

        binding.root?.findViewById<ImageView>(R.id.iv_edit)?.visibility =
            View.GONE
        binding.root?.findViewById<ImageView>(R.id.iv_back)?.visibility =
            if (show) View.VISIBLE else View.GONE
        binding.root?.findViewById<TextView>(R.id.tv_menu)?.visibility =
            if (show) View.VISIBLE else View.GONE
        binding.root?.findViewById<ImageView>(R.id.iv_right2)?.visibility =
            if (show && !share && !DeviceUtil.isApDev(deviceId)) View.VISIBLE else View.GONE
        binding.root?.findViewById<ImageView>(R.id.iv_right)?.visibility =
            if (show) View.VISIBLE else View.GONE
        binding.root?.findViewById<TextView>(R.id.tv_right)?.visibility = View.GONE
        binding.root?.findViewById<TextView>(R.id.tv_title)?.visibility =
            if (!show) View.VISIBLE else View.GONE
        binding.root?.setTextContentById(leftStr, R.id.tv_title, true)
        binding.root?.findViewById<ImageView>(R.id.iv_right)
            ?.setImageResource(R.mipmap.ic_share_000)
    }

    fun setRightVisibility(visibility: Int) {
        findViewById<View>(R.id.tv_right).visibility = visibility
    }

    fun setRightTvText(text: String) {
        findViewById<TextView>(R.id.tv_right).text = text
    }

    fun setRightTvTextColor(colorResId: Int) {
        findViewById<TextView>(R.id.tv_right).setTextColor(colorResId)
    }

    fun setRightOnClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.tv_right).setOnClickListener(listener)
    }

    open fun rightBtnListen(): View.OnClickListener? {
        return null
    }

    fun setRightIvBtnOnClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.iv_right).setOnClickListener(listener)
    }

    fun setRightIv2BtnOnClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.iv_right2).setOnClickListener(listener)
    }

    fun setRightIv3BtnOnClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.iv_right3).setOnClickListener(listener)
    }

    abstract fun onViewBing()

    abstract fun onDate(savedInstanceState: Bundle?)

    /**
     * Back key-down events are consumed here and sent to onPhoneBackPressed; every other key and
     * action falls through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    onPhoneBackPressed()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Overriding this changes what the back gesture, the hardware back key and the default
     * back-icon click all do.
     */
    open fun onPhoneBackPressed() {
        finish()
    }


    fun viewBingIsInit(): Boolean {
        return this::binding.isInitialized
    }

    fun showConfirmDialog(
        content: String,
        sureListener: View.OnClickListener? = null,
        cancelListener: View.OnClickListener? = null,
        cancel: String = getString(R.string.cancel),
        sure: String = getString(R.string.sure),
        colorId: Int = R.color.color_666666,
        title: String = getString(R.string.tips)
    ) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing) return
        // Each call creates a new ConfirmDialog and stores it in confirmDialog, so onDestroy can
        // only dismiss the most recent one.
        confirmDialog = com.ixroto.base.dialog.ConfirmDialog(
            this,
            content,
            cancel,
            sure,
            cancelListener,
            sureListener,
            colorId,
            title
        )
        confirmDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy has already run; any exception from unregistering or dismissing is
        // printed and swallowed so teardown continues.
        try {
            if (isRegisterEvent()) {
                EventBusUtil.eventBus.unregister(this)
            }
            confirmDialog?.dismiss()
            loadingDialog?.dismiss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    fun setStatusBarColor(colorResId: Int, changeStatusBarTextColor: Boolean = false) {
        StatusBarUtil.setStatusBarColor(this, colorResId, changeStatusBarTextColor)
    }


    /**
     * This overload always creates a new dialog; one that is still showing is dismissed first.
     */
    fun showLoading(cancelFlag: Boolean = true) {
        // By Kotlin overload resolution, showLoading() and showLoading(false) pick this overload
        // because it leaves fewer defaults unfilled; only a call that passes time selects the
        // other one.
        loadingDialog?.dismiss()
        loadingDialog = com.ixroto.base.dialog.LoadingDialog(this)
        loadingDialog?.setCancelable(cancelFlag)
        loadingDialog?.show()
    }

    fun showLoading(cancelFlag: Boolean = true, time: Int = 0) {
        // 已在显示时不再重复弹出
        if (loadingDialog?.isShowing == true) return
        // A dialog that was dismissed reports isShowing false, so it is replaced by a new one
        // created with the given time.
        loadingDialog = com.ixroto.base.dialog.LoadingDialog(this, time)
        loadingDialog?.setCancelable(cancelFlag)
        loadingDialog?.show()
    }

    /**
     * Only dismisses; the reference stays, so a later showLoading(cancelFlag, time) sees isShowing
     * false and creates a new dialog.
     */
    fun hindLoading() {
        loadingDialog?.dismiss()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied on both gaining and losing focus while the setFullScreen() hook returns true.
        if (setFullScreen()) {
            setFullScreen(true)
        }
    }

    /**
     * 沉浸式状态栏
     */
    fun setFullScreen(shouldFull: Boolean) {
        // An overload of the no-argument setFullScreen hook: this one applies or clears the window
        // state, while the hook only decides whether it is wanted.
        val decorView = window.decorView
        if (shouldFull) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val attributes = window.attributes
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = attributes
            }
            // IMMERSIVE_STICKY lets the user swipe the hidden bars back temporarily without
            // clearing these flags.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            // Resetting to LAYOUT_STABLE alone clears all the hide and immersive flags set by the
            // other branch.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val attributes = window.attributes
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                window.attributes = attributes
            }
        }
    }


    fun showErrorMsg(msg: String) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing) return
        CustomToast.makeText(msg, this)
    }

    fun showSuccessMsg(msg: String, dismissCallBack: () -> Unit = {}) {
        if (isFinishing) return
        CustomToast.makeText(msg, this)
        // dismissCallBack runs right after CustomToast.makeText returns, in the same call, and is
        // skipped whenever the activity is finishing.
        dismissCallBack.invoke()
    }


}
