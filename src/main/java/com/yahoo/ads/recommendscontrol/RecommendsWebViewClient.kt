package com.yahoo.ads.recommendscontrol

import android.webkit.WebView

import com.yahoo.ads.support.utils.BrowserUtils
import com.yahoo.ads.webview.YASAdsWebView
import com.yahoo.ads.webview.YASAdsWebViewClient

class RecommendsWebViewClient : YASAdsWebViewClient() {
    /**
     * Views other than YASAdsWebView return false and load the URL themselves. In a YASAdsWebView,
     * every URL goes to BrowserUtils.openUrl and true stops the load.
     */
    override fun shouldOverrideUrlLoading(webView: WebView, url: String?): Boolean {
        if (webView is YASAdsWebView) {
            // the comparison result is not used; every link is opened outside the web view
            webView.originalUrl == url
            BrowserUtils.openUrl(webView.context, url)
            return true
        }
        return false
    }
}
