package com.Alvoza.alvoza

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

/**
 * Stripe Connect in a WebView, on the address of the stripe_connect_url setting. When the page
 * redirects to a URL carrying stripe_publishable_key and stripe_user_id, both go back to the
 * caller with RESULT_OK.
 */
class StripeWebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                val key = uri.getQueryParameter("stripe_publishable_key")
                val id = uri.getQueryParameter("stripe_user_id")
                if (key == null || id == null) return false
                setResult(RESULT_OK, Intent().putExtra("stripe_publishable_key", key).putExtra("stripe_user_id", id))
                finish()
                return true
            }
        }
        webView.loadUrl(getString(R.string.stripe_connect_url))
    }
}
