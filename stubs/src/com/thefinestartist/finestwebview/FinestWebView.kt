// Stand-in for the FinestWebView library, which no registry serves: Builder(activity).show(url)
// opens FinestWebViewActivity, a plain WebView that loads the URL.
package com.thefinestartist.finestwebview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

class FinestWebView {
    class Builder(private val activity: Activity) {
        fun show(url: String) {
            activity.startActivity(Intent(activity, FinestWebViewActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }
}

const val EXTRA_URL = "url"

class FinestWebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // Links open inside the view rather than in the browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(EXTRA_URL)!!)
    }
}
