// Stands in for AgentWeb (com.just.agentweb, not served here): builds a real android.webkit.WebView
// into the given parent, with the caller's clients and JavaScript interfaces, and loads pages.
package com.just.agentweb

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

class AgentWeb private constructor(val webCreator: WebCreator) {

    /** Goes one page back in the WebView's history; false when there is none. */
    fun back(): Boolean {
        val webView = webCreator.webView
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    /** Holds the WebView that AgentWeb created. */
    class WebCreator(val webView: WebView)

    /** A created AgentWeb, ready to load. */
    class PreAgentWeb internal constructor(private val agentWeb: AgentWeb) {
        fun go(url: String?): AgentWeb {
            if (!url.isNullOrEmpty()) agentWeb.webCreator.webView.loadUrl(url)
            return agentWeb
        }

        fun get(): AgentWeb = agentWeb
    }

    class AgentBuilder internal constructor(private val activity: Activity) {
        private var parent: ViewGroup? = null
        private var layoutParams: ViewGroup.LayoutParams? = null
        private var chromeClient: android.webkit.WebChromeClient? = null
        private var viewClient: android.webkit.WebViewClient? = null
        private val jsInterfaces = LinkedHashMap<String, Any>()

        fun setAgentWebParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams): AgentBuilder {
            this.parent = parent
            this.layoutParams = layoutParams
            return this
        }

        /** No progress indicator is drawn over the page. */
        fun closeIndicator(): AgentBuilder = this

        fun setWebChromeClient(client: android.webkit.WebChromeClient): AgentBuilder {
            chromeClient = client
            return this
        }

        fun setWebViewClient(client: android.webkit.WebViewClient): AgentBuilder {
            viewClient = client
            return this
        }

        fun addJavascriptInterface(name: String, any: Any): AgentBuilder {
            jsInterfaces[name] = any
            return this
        }

        @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
        fun createAgentWeb(): AgentWeb {
            // No progress indicator is ever added to the page, whether or not closeIndicator is
            // called. AgentWeb draws a default indicator over the page unless the builder closes
            // it.
            val webView = WebView(activity)
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            viewClient?.let { webView.webViewClient = it }
            chromeClient?.let { webView.webChromeClient = it }
            jsInterfaces.forEach { (name, any) -> webView.addJavascriptInterface(any, name) }
            parent?.addView(
                webView,
                layoutParams ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            return AgentWeb(WebCreator(webView))
        }
    }

    fun ready(): PreAgentWeb = PreAgentWeb(this)

    companion object {
        @JvmStatic
        fun with(activity: Activity): AgentBuilder = AgentBuilder(activity)

        @JvmStatic
        fun with(fragment: Fragment): AgentBuilder = AgentBuilder(fragment.requireActivity())
    }
}
