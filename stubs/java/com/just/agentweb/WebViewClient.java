// Stands in for AgentWeb's WebViewClient (com.just.agentweb, not served here): the platform client
// under AgentWeb's name, so the app's subclasses hook the real WebView.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
