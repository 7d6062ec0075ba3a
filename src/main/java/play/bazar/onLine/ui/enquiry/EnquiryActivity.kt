/*
 * Shows the admin contact details from SharedData and opens them in other apps: tapping the chat
 * number builds a WhatsApp link, and tapping the phone number opens the dialer. The app bar shows
 * the wallet balance and the wallet link only for active members.
 */
package play.bazar.onLine.ui.enquiry

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import play.bazar.onLine.R
import play.bazar.onLine.databinding.ActivityEnquiryBinding
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.my_wallet.MyWalletActivity

class EnquiryActivity : AppCompatActivity() {

    private var _binding: ActivityEnquiryBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityEnquiryBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        loadAppBar()
        setupUI()
    }

    // LOAD
    fun backPressed() {
        finish()
    }

    fun loadAppBar() {
        binding.imgBtnBack.setOnClickListener { backPressed() }

        // The balance comes from the profile cached in SharedData and is not fetched here.
        binding.tvWallet.text = getString(R.string.rs)+"${SharedData.profileDetails?.member_wallet_balance}"
        binding.imgBtnWallet.setOnClickListener {
            startActivity(Intent(this, MyWalletActivity::class.java))
        }

        // Wallet controls are shown only for active members
        if (SharedData.profileDetails?.member_status?.lowercase() == "active") {
            binding.imgBtnWallet.visibility = VISIBLE
            binding.tvWallet.visibility = VISIBLE
        } else {
            binding.imgBtnWallet.visibility = GONE
            binding.tvWallet.visibility = GONE
        }
    }

    fun setupUI() {
        // Both links below read the number back from the shown text, so they use whatever value is
        // set here.
        binding.tvChat.text = SharedData.adminDetails?.whatsapp_number
        binding.tvChat.setOnClickListener {
            try {
                // Builds the link from the base URL, then +91, then the shown text, with nothing
                // added in between.
                val url = "http://api.whatsapp.com/send?phone=" + "+91" + binding.tvChat.text
                var whatsappIntent = Intent(Intent.ACTION_VIEW)
                whatsappIntent.data = Uri.parse(url)
                startActivity(whatsappIntent)
            } catch (e: Exception) {
                // startActivity throws when no app can handle the link; the toast is shown instead
                // of a crash.
                e.printStackTrace()
                Toast.makeText(applicationContext, "it may be dont have whatsapp application", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        binding.tvCall.text = SharedData.adminDetails?.mobile
        binding.tvCall.setOnClickListener {
            // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
            var callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:${binding.tvCall.text}")
            startActivity(callIntent)
        }
    }
}
