/*
 * Sets up the title bar and a WebView from the launching Intent, with JavaScript enabled. A null
 * or empty url leaves the WebView blank instead of loading anything. Neither the arrow nor the
 * system back steps through page history, because nothing here calls goBack; both finish the
 * activity.
 */
package com.ellenor.wifi.nworryfree.ui.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.ui.base.BaseActivity
import com.ellenor.wifi.nworryfree.util.StatusBarUtil

/** An in-app page: the title from extra "title" over a WebView loading extra "url". */
class WebActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_web_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_web_back).setOnClickListener { finish() }
        // getStringExtra returns null for a missing extra, hence the empty-string fallback.
        findViewById<TextView>(R.id.tv_web_title).text = intent.getStringExtra("title") ?: ""

        val webView = findViewById<WebView>(R.id.wv_web)
        webView.settings.javaScriptEnabled = true
        // Links open inside the page rather than in a browser.
        webView.webViewClient = WebViewClient()
        val url = intent.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }
    }

    override fun initData() {
    }
}
