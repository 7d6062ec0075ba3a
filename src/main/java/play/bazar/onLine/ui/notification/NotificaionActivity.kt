/*
 * Lists the member's notifications. onCreate inflates the layout, sets the back button and wallet
 * balance, shows the progress dialog, and requests data from NotificationRepo with this activity
 * as the callback. notificationResponse dismisses the dialog and, on a "success" status in any
 * letter case, hands the list to reloadNotificationList. Any other status shows an error toast.
 */
package play.bazar.onLine.ui.notification

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.techiness.progressdialoglibrary.ProgressDialog

import java.util.Locale

import play.bazar.onLine.R
import play.bazar.onLine.adapters.NotificationListAdapter
import play.bazar.onLine.databinding.ActivityNotificaionBinding
import play.bazar.onLine.models.notification.NotificationData
import play.bazar.onLine.models.notification.Notificationlist
import play.bazar.onLine.services.admin.NotificationRepo
import play.bazar.onLine.services.common.SharedData

class NotificaionActivity : AppCompatActivity(), NotificationRepo.ApiCallback {
    private var _binding: ActivityNotificaionBinding? = null
    private val binding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityNotificaionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog = ProgressDialog(this, 1)
        loadAppBar()
        // The dialog is shown before the request, so the dismiss in notificationResponse closes
        // it.
        progressDialog.show()
        NotificationRepo.getNotificationData(SharedData.loginDetails?.member_id, this)
    }

    fun backPressed() {
        finish()
    }

    fun loadAppBar() {
        binding.imgBtnBack.setOnClickListener { this.finish() }
        binding.tvWallet.text = "${getString(R.string.rs)}${SharedData.profileDetails?.member_wallet_balance}"
    }

    // API INTERFACE METHODS
    override fun notificationResponse(model: NotificationData?, error: String) {
        progressDialog.dismiss()
        // Locale.ROOT keeps the comparison independent of the device language, so "SUCCESS" or
        // "Success" both match. A null model or status fails the check and leads to the toast.
        if (model?.status?.lowercase(Locale.ROOT) == "success") {
            // A successful response with a null list changes nothing and shows no toast.
            model?.notificationlist?.let {
                reloadNotificationList(it)
            }
        } else {
            SharedData.toastError(this, "No New Notifications Found!")
        }
    }

    /**
     * Each call builds a new adapter and a vertical, non-reversed layout manager, replacing
     * whatever list was shown before.
     */
    fun reloadNotificationList(list: List<Notificationlist>) {
        val adp = NotificationListAdapter(list)
        binding.listNotification.apply {
            layoutManager = LinearLayoutManager(this@NotificaionActivity, LinearLayoutManager.VERTICAL , false)
            itemAnimator = DefaultItemAnimator()
            adapter = adp
        }
    }
}
