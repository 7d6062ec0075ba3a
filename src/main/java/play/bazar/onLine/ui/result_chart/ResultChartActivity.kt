/*
 * Shows the result chart as a web page: it inflates the layout, wires the back button and loads
 * SharedData.resutlChartUrl in a WebView with JavaScript enabled.
 */
package play.bazar.onLine.ui.result_chart

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import play.bazar.onLine.MainActivity
import play.bazar.onLine.databinding.ActivityResultChartBinding
import play.bazar.onLine.services.common.SharedData

class ResultChartActivity : AppCompatActivity() {
    private var mWebView: WebView? = null


    private var _binding: ActivityResultChartBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        _binding = ActivityResultChartBinding.inflate(layoutInflater)
        setContentView(binding.root)


        loadAppBar()


        mWebView = binding.webview;
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.loadUrl(SharedData.resutlChartUrl)
        // This static call turns off remote debugging for every WebView in the process, not only
        // this one.
        WebView.setWebContentsDebuggingEnabled(false)

    }

    fun backPressed() {
        // Starts MainActivity instead of calling finish(), so this activity stays on the back
        // stack.
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }

    fun loadAppBar() {

        binding.apply {

            imgBtnBack.setOnClickListener { view -> backPressed() }


        }
    }


}
