/*
 * Gates entry to MainActivity behind a 4-digit MPin checked on the server through CheckMPinRepo.
 * The field's text is sent with the cached member_id, and checkMPinResponse opens the main screen
 * only on a success status. A separate button discards the session and returns to login. A third
 * sends a help message to WhatsApp.
 */
package play.bazar.onLine.ui.mpin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.techiness.progressdialoglibrary.ProgressDialog
import play.bazar.onLine.MainActivity
import play.bazar.onLine.databinding.ActivityMpinBinding
import play.bazar.onLine.models.change_password.CommonResponseDetails
import play.bazar.onLine.services.admin.CheckMPinRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.ui.login.LoginActivity

class MPinActivity : AppCompatActivity(), CheckMPinRepo.ApiCallback {

    private var _binding: ActivityMpinBinding? = null
    private val binding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMpinBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog = ProgressDialog(this, 1)

        loadUI()
    }

    fun loadUI() {
        binding.btnLogin.setOnClickListener {
            // Both the in-memory SharedData and stored preferences are cleared before
            // LoginActivity starts, and finish drops this screen from the back stack.
            SharedData.clearData()
            SharedPrefs.clearPrefs(this)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

        binding.tvLogin.setOnClickListener {
            // Only the length is checked here, so any four characters the field accepts are sent.
            if(binding.etMPin.text.toString().length != 4) {
                SharedData.toastError(this, "Please enter 4-digit MPin")
                return@setOnClickListener
            }
            progressDialog.show()
            CheckMPinRepo.postCheckMPin(
                member_id = SharedData.loginDetails?.member_id,
                verify_pin = binding.etMPin.text.toString(),
                callbacks = this,
            )
        }

        binding.btnForget.setOnClickListener {
            openWhatsApp("HI, I have forget my MPin, please help!")
        }
    }

    /**
     * The error string is ignored: a null model and any non-success status both show the
     * wrong-MPin message.
     */
    override fun checkMPinResponse(model: CommonResponseDetails?, error: String) {
        progressDialog.dismiss()
        if(model?.status?.lowercase() == "success") {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            SharedData.toastError(this, "You have entered wrong MPin, please try again")
        }
    }

    fun openWhatsApp(msg: String) {
        // This action string is the same as Intent.ACTION_SEND, limited below to the com.whatsapp
        // package with a plain-text body.
        val sendIntent = Intent("android.intent.action.SEND")
        sendIntent.type = "text/plain"
        sendIntent.setPackage("com.whatsapp")
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg)
        // Without the WhatsApp app, fall back to the web chat link for the admin number
        if (sendIntent.resolveActivity(packageManager) == null) {
            try {
                val intent =
                    Intent(Intent.ACTION_VIEW)
                // The web link carries only the admin number with a +91 prefix, not msg.
                intent.data =
                    Uri.parse("http://api.whatsapp.com/send?phone=+91${SharedData.adminDetails?.whatsapp_number}")
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    applicationContext,
                    "it may be dont have whatsapp application",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            startActivity(sendIntent)
        }
    }
}
