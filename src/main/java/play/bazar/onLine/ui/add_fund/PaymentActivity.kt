/*
 * Shows where a user sends money to add funds, all taken from SharedData.adminDetails: a QR image
 * loaded by Picasso, four payment ids as text, a copy button for each id, and links that open a
 * video page and a WhatsApp chat through ACTION_VIEW intents. onCreate inflates the binding first,
 * since every later step reads views through it. The id texts are filled once at creation, but
 * each click handler reads adminDetails again when tapped. A copied or opened value therefore
 * follows whatever adminDetails holds at that moment.
 */
package play.bazar.onLine.ui.add_fund

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.squareup.picasso.Picasso
import play.bazar.onLine.databinding.ActivityPaymentBinding
import play.bazar.onLine.services.common.SharedData

class PaymentActivity : AppCompatActivity() {
    private var _binding: ActivityPaymentBinding? = null;
    /**
     * Throws if read before onCreate sets _binding, so every view access must come after the
     * inflate call.
     */
    private val binding get() = _binding!!;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityPaymentBinding.inflate(layoutInflater);
        setContentView(binding.root);

        Picasso.get().load(SharedData.adminDetails?.upi_qr).into(binding.qrCodeIv)

        this.binding.youtubeLinkTv.setOnClickListener{
            // A null link becomes an empty Uri. Only ActivityNotFoundException is caught, so the
            // toast appears only when no app handles the view intent.
            try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SharedData.adminDetails?.youtube_link ?: ""))) }
            catch (e: ActivityNotFoundException) { SharedData.toastError(this, "No app found to open ${SharedData.adminDetails?.youtube_link}") }
        }

        binding.upiId.text = SharedData.adminDetails?.upi_id
        binding.phonePeId.text = SharedData.adminDetails?.phonpe_upiid
        binding.googlePayId.text = SharedData.adminDetails?.googlepay_upiid
        binding.paytmId.text = SharedData.adminDetails?.paytm_upiid

        this.binding.openWaLy.setOnClickListener {
            try {
                val sendIntent = Intent("android.intent.action.VIEW")
                // The number is appended after a fixed +91 country prefix. Kotlin string
                // concatenation turns a null number into the text null.
                val url = "http://api.whatsapp.com/send?phone=+91" + (SharedData.adminDetails?.whatsapp_number)
                sendIntent.data = Uri.parse(url)
                startActivity(sendIntent)
            } catch (e: Exception) {
                // Any exception is caught here, including when no app can handle the link, and it
                // is reported by the toast below.
                e.printStackTrace()
                SharedData.toastError(this,"it may be dont have whatsapp application")
            }
        }

        // The four copy listeners repeat the same steps with a different id: fetch the clipboard
        // service, wrap the id in a plain-text clip labelled OnlinePlayBazar, set it as the
        // primary clip and confirm with a toast.
        this.binding.upiCopyId.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager;
            val clip = ClipData.newPlainText("OnlinePlayBazar", SharedData.adminDetails?.upi_id);
            clipboard.setPrimaryClip(clip);
            SharedData.toastSuccess(this, "Id Copy")
        }
        this.binding.phonePeCopyId.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager;
            val clip = ClipData.newPlainText("OnlinePlayBazar", SharedData.adminDetails?.phonpe_upiid);
            clipboard.setPrimaryClip(clip);
            SharedData.toastSuccess(this, "Id Copy")
        }
        this.binding.googlePayCopyId.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager;
            val clip = ClipData.newPlainText("OnlinePlayBazar", SharedData.adminDetails?.googlepay_upiid);
            clipboard.setPrimaryClip(clip);
            SharedData.toastSuccess(this, "Id Copy")
        }
        this.binding.paytmCopyId.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager;
            val clip = ClipData.newPlainText("OnlinePlayBazar", SharedData.adminDetails?.paytm_upiid);
            clipboard.setPrimaryClip(clip);
            SharedData.toastSuccess(this, "Id Copy")
        }

    }

    fun Context.copyToClipboard(text: CharSequence){
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("OnlinePlayBazar", text)
        clipboard.setPrimaryClip(clip)
    }

}
