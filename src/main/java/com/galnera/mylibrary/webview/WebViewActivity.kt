/*
 * The two companion starters put either a url or an html extra, plus a title, into the intent.
 * processLogic then loads the HTML when it is present and the URL otherwise. Back steps through
 * the page history before closing the screen.
 */
package com.galnera.mylibrary.webview

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity

/**
 * Shows a web page, or an HTML text, under a top bar with the given title.
 */
class WebViewActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_webview

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = intent.getStringExtra("title") ?: ""
        findViewById<WebView>(R.id.webview).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an outside browser.
            webViewClient = WebViewClient()
        }
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
    }

    override fun processLogic() {
        val webView = findViewById<WebView>(R.id.webview)
        val html = intent.getStringExtra("html")
        // html wins when both extras are set; when neither is set, an empty URL is loaded.
        if (html != null) webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        else webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webview)
        // Only when there is no page to go back to does back close the activity; the top bar's
        // back icon follows the same path.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        @JvmStatic
        fun loadUrl(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title))
        }

        @JvmStatic
        fun loadData(context: Context, html: String, title: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("html", html).putExtra("title", title))
        }
    }
}
