/*
 * Shows the admin mobile number from SharedData on the forgotten-password screen; backPressed
 * closes the activity.
 */
package play.bazar.onLine.ui.forget_password

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import play.bazar.onLine.databinding.ActivityForgetPasswordBinding
import play.bazar.onLine.services.common.SharedData

class ForgetPasswordActivity: AppCompatActivity() {

    private var _binding: ActivityForgetPasswordBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityForgetPasswordBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        loadUI()
    }

    fun loadUI() {
        // Reads the admin details already cached in SharedData; nothing is fetched here.
        binding.tvMobile.text = "Mo: " + SharedData.adminDetails?.mobile
    }

    fun backPressed() {
        finish()
    }
}
