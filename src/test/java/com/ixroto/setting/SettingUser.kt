package com.ixroto.setting

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixroto.base.view.LoadMoreRecycler
import com.ixroto.base.view.MenuItemView
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.main.fragment.DeviceListFragment
import com.ixroto.main.fragment.MyDeviceListFragment
import com.ixroto.setting.viewmode.SettingViewMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ppcs.sdk.interfaces.DeviceConnectCallBack
import com.miterel.aisee.main.R as MAIN_R

/** A user who signs in with one camera (setUp runs before the app opens), opens its settings from the device list and works its pages. */
class SettingUser(account: String, val did: String, type: String, val name: String, setUp: () -> Unit = {}) {
    private val list: LoadMoreRecycler

    init {
        MainUser.signIn(account, Triple(did, type, name))
        setUp()
        val home = MainUser.open(TabActivity::class.java).deviceListFragment as DeviceListFragment
        MainUser.waitFor { home.isAdded && home.childFragmentManager.fragments.isNotEmpty() }
        val my = home.childFragmentManager.fragments.first { it is MyDeviceListFragment } as MyDeviceListFragment
        list = my.requireView().findViewById(MAIN_R.id.lmr_list)
        MainUser.waitFor { !list.isLoadMore }
    }

    /** The settings hub, opened from the camera's row, once the camera is connected. */
    fun openSettings(): DeviceSettingActivity {
        var row: View? = null
        MainUser.waitFor { row = MainUser.rows(list).firstOrNull { it.findViewById<TextView>(MAIN_R.id.tv_device_name)?.text.toString() == name }; row != null }
        row!!.findViewById<View>(MAIN_R.id.iv_setting).performClick()
        val hub = MainUser.start(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) as DeviceSettingActivity
        // a sleeping battery camera (CONNECT_ONLINE) is woken by the hub's requests
        MainUser.waitFor { hub.model().getDevice().status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS }
        settle()
        return hub
    }

    /** The camera's entry in the device list, which the list hands to the settings it opens. */
    fun entry() = (list.adapter as com.ixroto.main.adapter.DeviceListAdapter).getDeviceList().first { it.did == did }

    /** Leaves the settings and opens them again from the list. */
    fun reopen(hub: DeviceSettingActivity): DeviceSettingActivity {
        hub.finish()
        settle()
        return openSettings()
    }

    companion object {
        fun DeviceSettingActivity.model() = ViewModelProvider(this)[SettingViewMode::class.java]

        /** Lets the camera and server answer what the screens asked (they answer on their own threads, in real time). */
        fun settle(seconds: Long = 1) {
            val end = System.currentTimeMillis() + seconds * 1000
            while (System.currentTimeMillis() < end) {
                com.ixroto.testing.AppHost.run(java.time.Duration.ofMillis(100))
                Thread.sleep(30)
            }
        }

        /** Runs the looper until [check] passes (what it reads comes from the camera or server); else its last failure. */
        fun <T> eventually(seconds: Int = 10, check: () -> T): T {
            var last: Result<T>? = null
            runCatching { MainUser.waitFor(seconds) { runCatching { check() }.also { last = it }.isSuccess } }
            return last!!.getOrThrow()
        }

        /** The page of type T, once it is the one shown. */
        inline fun <reified T : Fragment> DeviceSettingActivity.page(): T {
            MainUser.waitFor { supportFragmentManager.fragments.any { it is T && it.isVisible } }
            settle()
            return supportFragmentManager.fragments.first { it is T && it.isVisible } as T
        }

        /** Taps a row (or its arrow) and gives the page it opens time to load. */
        fun tap(v: View) {
            v.performClick()
            settle()
        }

        /** The title bar's right button (save, sure, format …). */
        fun DeviceSettingActivity.right() = tap(findViewById(com.miterel.aisee.res.R.id.tv_right))

        /** The title bar's back arrow. */
        fun DeviceSettingActivity.back() = tap(findViewById(com.miterel.aisee.res.R.id.iv_back))

        /** A finger dragged down [view] from y0 to y1. */
        fun drag(view: View, y0: Float, y1: Float) {
            val x = 10f
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y0, 0))
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x, y1, 0))
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, x, y1, 0))
        }

        /** Turns a wheel to [value] as a finger would, its listener told. */
        fun spin(picker: android.widget.NumberPicker, value: Int) {
            android.widget.NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
                .apply { isAccessible = true }.invoke(picker, value, true)
        }

        /** Drags a seek bar to [value] as a finger would. */
        fun slide(bar: android.widget.SeekBar, value: Int) {
            fun call(name: String, vararg args: Any) = (if (args.isEmpty()) android.widget.SeekBar::class.java.getDeclaredMethod(name)
                else android.widget.ProgressBar::class.java.getDeclaredMethod(name, Int::class.java, Boolean::class.java, Boolean::class.java))
                .apply { isAccessible = true }.invoke(bar, *args)
            call("onStartTrackingTouch")
            call("setProgressInternal", value, true, false)
            call("onStopTrackingTouch")
            settle()
        }

        fun MenuItemView.content() = tvContent.text.toString()

        /** Every view under root, laid out on a phone-sized screen. */
        fun views(root: View): List<View> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 6000)
            val all = ArrayList<View>()
            fun walk(v: View) {
                all.add(v)
                if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
            }
            walk(root)
            return all
        }

        /** Taps the text [text] under root as a finger would: the nearest clickable view holding it. */
        fun tapText(root: View, text: String) {
            var v: View? = eventually { views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
                ?: throw AssertionError("no \"$text\" in ${texts(root)}") }
            while (v != null && !v.hasOnClickListeners() && !v.isClickable) v = v.parent as? View
            v!!.performClick()
            settle()
        }

        fun texts(root: View) = views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

        /** The page shown in the settings. */
        fun DeviceSettingActivity.shown(): View = findViewById(com.miterel.aisee.setting.R.id.fl_fragment_container)

        /** Taps the row, tile or choice labelled [text] on the page shown, once it shows. */
        fun DeviceSettingActivity.row(text: String) {
            MainUser.waitFor { text in texts(shown()) }
            tapText(shown(), text)
        }

        fun DeviceSettingActivity.row(title: Int) = row(getString(title))

        /** Flips the switch of the row titled [title], as a finger on the switch. */
        fun DeviceSettingActivity.toggle(title: Int) {
            MainUser.waitFor { getString(title) in texts(shown()) }
            var v: View? = views(shown()).first { it is TextView && it.isShown && it.text.toString() == getString(title) }
            while (v !is MenuItemView) v = v!!.parent as View
            v.switch.performClick()
            settle()
        }

        /** The window of the dialog shown last. */
        fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView
    }
}
