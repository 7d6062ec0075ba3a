/*
 * Shows a web page inside the app, with the heading and address taken from the starting Intent's
 * "title" and "link" extras. The back button and the system back action both walk the page history
 * before closing the screen.
 */
package play.bazar.onLine.ui.web

import android.os.Bundle
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import play.bazar.onLine.R
import play.bazar.onLine.databinding.ActivityWebBinding

class WebActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWebBinding

    var title = ""
    var link = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backIv.setOnClickListener { onBackPressed() }

        // A missing extra becomes the text "null" through toString, not an empty string.
        title = intent.getStringExtra("title").toString()
        link = intent.getStringExtra("link").toString()

        binding.mainTitle.text = title

        // With a WebViewClient set, followed links load in this WebView instead of being handed to
        // another app.
        binding.webview.webViewClient =  WebViewClient()
        binding.webview.loadUrl(link)
        binding.webview.settings.javaScriptEnabled  =  true
        binding.webview.settings.setSupportZoom(true)
    }

    override fun onBackPressed() {
        if(binding.webview.canGoBack()){
            binding.webview.goBack()
        }else{
            super.onBackPressed()
        }
    }
}
