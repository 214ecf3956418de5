package com.ixroto.web

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Full-screen video of the web page: the view WebChromeClient hands over covers the activity in
 * landscape until the page hides it or the user goes back.
 */
class WebFullScreenExt {

    private var container: ViewGroup? = null
    private var customView: View? = null
    private var fullLayout: FrameLayout? = null

    /**
     * container is the web page's parent; its activity hosts the full-screen layer.
     */
    fun init(container: ViewGroup) {
        this.container = container
    }

    fun onShowCustomView(view: View?) {
        val activity = container?.context as? Activity ?: return
        if (view == null) return
        if (customView != null) {
            onHideCustomView()
        }
        customView = view
        fullLayout = FrameLayout(activity).apply {
            setBackgroundColor(0xFF000000.toInt())
            addView(view, FrameLayout.LayoutParams(-1, -1))
        }
        (activity.window.decorView as ViewGroup).addView(fullLayout, ViewGroup.LayoutParams(-1, -1))
        container?.visibility = View.INVISIBLE
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun onHideCustomView() {
        val activity = container?.context as? Activity ?: return
        if (customView == null) return
        fullLayout?.removeAllViews()
        (activity.window.decorView as ViewGroup).removeView(fullLayout)
        fullLayout = null
        customView = null
        container?.visibility = View.VISIBLE
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Returns true when back only left full screen.
     */
    fun onBack(): Boolean {
        if (customView == null) return false
        onHideCustomView()
        return true
    }
}
