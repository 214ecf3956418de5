/*
 * Builds a purchase tip view step by step. with creates the builder, homeSmall or homeBig inflates
 * a layout and fills its texts, onConfirm and onCancel store callbacks with the ids to click, and
 * build wires the listeners. A layout method must come before build, which does nothing while no
 * view is inflated, and onConfirm and onCancel must come before build, since the ids are read only
 * there. The inflated view is attached nowhere, so the caller adds it through getView.
 */
package com.ixroto.base.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.miterel.aisee.base.R

class BuyTipView private constructor(private val context: Context) {
    private var rootView: View? = null
    private var onConfirm: ((View) -> Unit)? = null
    private var onCancel: ((View) -> Unit)? = null
    private var confirmResId:Int = R.id.v_commit
    /**
     * Used only if onCancel is never called; calling onCancel without an id switches to
     * R.id.v_cancel instead.
     */
    private var cancelResId:Int= R.id.tv_cancel
    // 绑定不同类型的布局
    fun homeSmall(info: HomeSmallInfo): BuyTipView {
        inflateAndBind(R.layout.buy_tip_home_small)
        rootView?.apply {
            // Views that are missing from the layout are skipped silently through the safe calls.
            findViewById<TextView>(R.id.v_tip)?.text = info.tip
            findViewById<TextView>(R.id.v_commit)?.text = info.commitStr
        }
        return this
    }

    fun homeBig(info: HomeBigInfo): BuyTipView {
        // Each layout call replaces rootView, so only the last inflated layout is built.
        inflateAndBind(R.layout.buy_tip_home_big)
        rootView?.apply {
            findViewById<TextView>(R.id.tv_cloud_content)?.text = info.tip
            findViewById<TextView>(R.id.v_commit)?.text = info.commitStr
            findViewById<TextView>(R.id.tv_cloud_state)?.text = info.orderState
            findViewById<TextView>(R.id.tv_cloud_desc)?.text = info.orderDesc
            findViewById<TextView>(R.id.tv_cloud_time)?.text = info.orderTime
            findViewById<TextView>(R.id.tv_cloud_money)?.text = info.orderMoney
        }
        return this
    }

    fun onConfirm(confirmResId:Int=R.id.v_commit,callback: (View) -> Unit): BuyTipView {
        this.confirmResId=confirmResId
        this.onConfirm = callback
        return this
    }

    fun onCancel(cancelResId:Int=R.id.v_cancel,callback: (View) -> Unit): BuyTipView {
        this.cancelResId=cancelResId
        this.onCancel = callback
        return this
    }
    // 公共初始化逻辑
    private fun commonInit() {
        rootView?.let { view ->
            view.findViewById<View>(confirmResId)?.setOnClickListener {
                // Both callbacks receive the root view, not the view that was clicked.
                onConfirm?.invoke(view)
            }
            view.findViewById<View>(cancelResId)?.setOnClickListener {
                onCancel?.invoke(view)
            }
        }
    }
    fun build(callback: ((View) -> Unit)? = null): BuyTipView {
        rootView?.let { view ->
            commonInit()
            // Runs after the listeners are set, and is skipped along with them when no layout was
            // inflated.
            callback?.invoke(view)
        }
        return this
    }
    fun  getView():View?{
        return rootView
    }
    private fun inflateAndBind(layoutResId: Int): BuyTipView {
        // A null parent inflates without layout params from any container.
        rootView = LayoutInflater.from(context).inflate(
            layoutResId,
            null,
        )
        return this
    }

    companion object {
        fun with(context: Context): BuyTipView {
            return BuyTipView(context)
        }
    }
    data class HomeBigInfo(
        val tip: String="",
        val orderState: String="",
        val orderDesc: String="",
        val orderTime: String="",
        val orderMoney: String="",
        val commitStr: String=""
    )
    data class HomeSmallInfo(
        val tip: String="",
        val commitStr: String="")
}
