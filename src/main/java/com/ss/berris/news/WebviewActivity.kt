/*
 * Opens a web page inside the app: start puts the address in the "url" extra, and onCreate loads
 * it into a WebView that fills the window.
 */
package com.ss.berris.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The in-app browser: shows the page of its "url" extra.
 */
class WebviewActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // A plain WebViewClient keeps links the page follows loading in this WebView.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without the extra, onCreate returns and leaves an empty page.
        webView.loadUrl(intent.getStringExtra("url") ?: return)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, WebviewActivity::class.java).putExtra("url", url)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
