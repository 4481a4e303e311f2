/*
 * Shows the privacy policy web page in a WebView with automatic image loading and JavaScript on,
 * and the back icon acts like the system back button.
 */
package com.Alvoza.alvoza

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

class PrivacyPolicyActivity : AppCompatActivity(),View.OnClickListener{
    var webView:WebView?=null
    var ivBack:ImageView?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        webView=findViewById(R.id.webView)
        ivBack=findViewById(R.id.ivBackPP)

        //get settings from web view
        val webSetings : WebSettings =  webView?.getSettings()!!;

        // load images automatically and enable javascript
        webSetings.loadsImagesAutomatically=true
        webSetings.javaScriptEnabled=true;

        //setting scrool bar inside  web view
        webView?.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // load url
        webView?.loadUrl("https://app-site.example/privacy-policy");

        ivBack!!.setOnClickListener (this)
    }

    /**
     * The view is not checked, because only ivBack registers this listener.
     */
    override fun onClick(v: View) {
        onBackPressed()
    }
}
