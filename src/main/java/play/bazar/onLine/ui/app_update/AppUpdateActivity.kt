/*
 * Update screen where Download opens SharedData.appUpdateUrl in whatever app handles a view
 * intent, and Exit closes the screen.
 */
package play.bazar.onLine.ui.app_update

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import play.bazar.onLine.databinding.ActivityAppUpdateBinding
import play.bazar.onLine.services.common.SharedData

class AppUpdateActivity : AppCompatActivity() {
    private var _binding: ActivityAppUpdateBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAppUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvDownload.setOnClickListener {
            // open the update url in a viewer app
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(SharedData.appUpdateUrl))
            val b = Bundle()
            // The new_window flag rides along as an intent extra. Nothing here reads it back, so
            // its effect depends on the app that opens the link.
            b.putBoolean("new_window", true)
            intent.putExtras(b)
            startActivity(intent)
        }

        binding.tvExit.setOnClickListener {
            // Routed through backPressed, which only calls finish.
            backPressed()
        }
    }

    fun backPressed(){
        finish()
    }
}
