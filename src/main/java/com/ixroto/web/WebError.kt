/*
 * Tracks one WebView load. It shows a group of overlay views when the page starts and hides them
 * when it finishes. For pages whose URL contains one of two cloud-storage paths, it reports the
 * first outcome through PointUtil.appPoint, with the time elapsed since init. Each callback hops
 * to the main dispatcher before touching the two one-shot flags, so the flags are only read and
 * written there. Once an error is reported, the same instance never reports a success.
 */
package com.ixroto.web

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.http.PointUtil
import com.sdk.debug.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * description ：Web加载错误错误信息处理
 */
class WebError(
    val deviceInfo: DeviceInfo?
) {

    /**
     * fistErrorLoading blocks every later report, success or error. fistSuccessLoading blocks only
     * later success reports.
     */
    private var fistErrorLoading = false
    private var fistSuccessLoading = false
    /**
     * Stays 0 until init runs, and every reported duration subtracts it from the current time.
     */
    private var startLoadingTime = 0L

    fun init(){
        startLoadingTime = System.currentTimeMillis()
    }

    fun onPageStarted(views: List<View>){
        showView(views)
    }


    fun onPageFinished(
        view: WebView?,
        url: String?,
        views: List<View>,
        action: (Int) -> Unit = {}
    ){
        LogUtils.e("WebError onPageFinished ${view?.progress.toString()}")
        // progress is read again inside the posted block, so action and the 100 check see its
        // value at that later moment.
        runOnUiThread {
            view?.let { action(it.progress) }
            if (view?.progress == 100){
                showView(views, false)
                // Example: init runs at T and the page finishes at T+850 ms on a URL containing
                // /cloudstorge/birds/intelligentAlarm. The message carries 850, the label is Bj141
                // and p7 is "1". Any later finish is skipped because fistSuccessLoading is now
                // set.
                if (!fistSuccessLoading && !fistErrorLoading) {
                    url?.let {
                        if (it.contains("/cloudstorge/birds/suit") || it.contains("/cloudstorge/birds/intelligentAlarm")) {
                            fistSuccessLoading = true
                            val s = "执行时长：${System.currentTimeMillis() - startLoadingTime}毫秒"
                            PointUtil.appPoint(
                                deviceInfo,
                                "",
                                "",
                                if (it.contains("/cloudstorge/birds/suit")) "L251" else "Bj141",
                                "",
                                p6 = s,
                                p7 = "1"
                            )
                        }
                    }
                }
            }
        }
    }

    fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ){
        LogUtils.e("WebError onReceivedHttpError ${errorResponse?.statusCode.toString()}")
        runOnUiThread {
            // fistSuccessLoading is not checked here, so an HTTP error after a reported success is
            // still reported once. The URL comes from the WebView, not from request.
            if (!fistErrorLoading) {
                view?.url?.let {
                    if (it.contains("/cloudstorge/birds/suit") || it.contains("/cloudstorge/birds/intelligentAlarm")) {
                        fistErrorLoading = true
                        val s = "执行时长：${System.currentTimeMillis() - startLoadingTime}毫秒，原因：接口响应错误, " +
                                "code：${errorResponse?.statusCode}, URL：${view.url}"
                        PointUtil.appPoint(
                            deviceInfo,
                            "",
                            "",
                            if (it.contains("/cloudstorge/birds/suit")) "L251" else "Bj141",
                            "",
                            p6 = s,
                            p7 = "0"
                        )
                    }
                }
            }
        }
    }

    fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
        action: (Int) -> Unit = {}
    ){
        val errorCode = error?.errorCode
        val description = error?.description
        LogUtils.e("WebError onReceivedError $errorCode : $description")
        runOnUiThread {
            // Unlike onPageFinished, action runs here at any progress, and the overlay views are
            // left as they are.
            view?.let { action(it.progress) }
            if (!fistErrorLoading) {
                view?.url?.let {
                    if (it.contains("/cloudstorge/birds/suit") || it.contains("/cloudstorge/birds/intelligentAlarm")) {
                        fistErrorLoading = true
                        val s = "执行时长：${System.currentTimeMillis() - startLoadingTime}毫秒，原因：$description, " +
                                "code：$errorCode, URL：${view.url}"
                        PointUtil.appPoint(
                            deviceInfo,
                            "",
                            "",
                            if (it.contains("/cloudstorge/birds/suit")) "L251" else "Bj141",
                            "",
                            p6 = s,
                            p7 = "0"
                        )
                    }
                }
            }
        }
    }

    fun navBarToggleHandle(views: List<View>) {
        LogUtils.e("WebError navBarToggleHandle")
        showView(views, false)
    }

    /**
     * Posts through the first view's handler after 100 ms, and an empty list does nothing. Showing
     * brings each view to the front in list order, so the last view ends up on top.
     */
    private fun showView(
        views: List<View>,
        show: Boolean = true
    ){
        views.getOrNull(0)?.postDelayed({
            views.forEach {
                it.visibility = if (show) View.VISIBLE else View.GONE
                if (show) it.bringToFront()
            }
        }, 100)
    }

    private fun runOnUiThread(action: () -> Unit = {}) {
        // Dispatchers.Main queues the block rather than running it inline, so callers return
        // before action runs.
        GlobalScope.launch(Dispatchers.Main) {
            action()
        }
    }

}
