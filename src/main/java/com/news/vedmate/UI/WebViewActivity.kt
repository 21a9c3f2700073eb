/*
 * Shows the address passed in the "WEB_URL" intent extra in this activity's WebView with
 * JavaScript on. Tapped links stay in the same view and are followed only while the network is up.
 * One dialog, made in onCreate, is shown while a page loads and hidden when progress reaches 100.
 * Back walks the web history while online and otherwise leaves the activity.
 */
package com.news.vedmate.UI

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.news.vedmate.R
import com.news.vedmate.Utils.NetworkHandler
import com.news.vedmate.Utils.view.AVProgressDialog
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : AppCompatActivity() {

    private var mDialog: Dialog? = null
    private var webUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        mDialog = Dialog(this)
        if (intent != null)
            webUrl = intent.extras.getString("WEB_URL")
        initViews()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        webView.settings.javaScriptEnabled = true
        val client = CustomWebViewClient()
        val chromeClient = CustomWebChromeClient()
        webView.webViewClient = client
        webView.webChromeClient = chromeClient
        webView.loadUrl(webUrl)
    }

    private inner class CustomWebViewClient : WebViewClient() {

        /**
         * Returning true in both branches means the link is never handed elsewhere; offline, the
         * tap leaves the current page as it is.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return if (NetworkHandler(this@WebViewActivity).isNetworkAvailable()) {
                view.loadUrl(url)
                true
            } else
                true
        }

    }

    private inner class CustomWebChromeClient : WebChromeClient() {

        /**
         * Every value below 100 keeps the same dialog shown, so only the final report hides it.
         */
        override fun onProgressChanged(view: WebView, progress: Int) {
            if (progress == 100)
                AVProgressDialog.hide(mDialog)
            else
                AVProgressDialog.show(mDialog)
        }

    }

    override fun onBackPressed() {
        if (webView.canGoBack() && NetworkHandler(this).isNetworkAvailable())
            webView.goBack()
        else
            super.onBackPressed()
    }
}
