/*
 * Takes a withdrawal amount from the member and checks it, in order, against the admin's
 * withdrawal switch, minimum, maximum and the cached wallet balance held in SharedData. It then
 * posts the amount through WithdrawPointsRepo. The activity is the callback for both repos. A
 * successful withdrawal reply starts a profile fetch through ProfileRepo. That reply refreshes the
 * cached profile, the saved copy in SharedPrefs and the main screen's wallet title, then closes
 * the screen.
 */
package play.bazar.onLine.ui.withdraw

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.techiness.progressdialoglibrary.ProgressDialog

import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.databinding.ActivityWithdrawBinding
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.models.withdraw_point.WithdrawPointData
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.admin.WithdrawPointsRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.ui.my_wallet.MyWalletActivity
import play.bazar.onLine.ui.profile.ProfileActivity

class WithdrawActivity : AppCompatActivity(), WithdrawPointsRepo.ApiCallback, ProfileRepo.ApiCallback {

    private var _binding: ActivityWithdrawBinding? = null
    /**
     * Reading binding before onCreate sets the backing field throws.
     */
    private val binding get() = _binding!!

    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityWithdrawBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog = ProgressDialog(this, 1)

        loadAppBar()
        loadUI()
    }

    fun backPressed() {
        this.finish()
    }

    fun loadAppBar() {
        binding.imgBtnBack.setOnClickListener {
            this.finish()
        }
        // The balance is the cached one from when the screen opens. It is not redrawn here because
        // the screen finishes after a successful withdrawal.
        binding.tvWallet.text = this.getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance.toString()
        binding.imgBtnWallet.setOnClickListener {
            startActivity(Intent(this, MyWalletActivity::class.java))
        }
    }

    fun loadUI() {
        binding.tvWithdNotice.text = "Withdraw Timings: " + SharedData.adminDetails?.withdrwalOpenTime + " to " + SharedData.adminDetails?.withdrwalCloseTime
        binding.tvPoints.text = SharedData.adminDetails?.withdrawal_message
        // A marquee only scrolls while the TextView is selected, so both settings are needed.
        binding.tvPoints.isSelected = true
        binding.tvPoints.ellipsize = TextUtils.TruncateAt.MARQUEE
        binding.tvMinWithd.text = "*Minimum Withdraw Amount " + this.getString(R.string.rs) + SharedData.adminDetails?.min_withdreal_rate
        binding.tvSendRequest.setOnClickListener {
            // Empty text is refused before it is read as a number.
            if(binding.etPoint.text.toString().isEmpty()) {
                SharedData.toastError(this, "Please enter points")
            } else {
                if(SharedData.adminDetails?.iswithdrawalenabled == false) {
                    SharedData.toastError(this, "You can not withdrawal this time. Please try on withdrawal time")
                } else {
                    // Text that is not a whole number, or too long for one, counts as more than any
                    // limit.
                    val points = binding.etPoint.text.toString().toLongOrNull() ?: Long.MAX_VALUE
                    // A missing minimum makes the let yield null, so the check is skipped.
                    // Example: minimum 500 and input "300" gives 300 < 500, and the minimum notice
                    // text is shown.
                    if(SharedData.adminDetails?.min_withdreal_rate?.let { points < it.toInt() } == true) {
                        SharedData.toastError(this, binding.tvMinWithd.text.toString())
                    } else if(SharedData.adminDetails?.max_withdrawal_rate?.let { points > it.toInt() } == true) {
                        SharedData.toastError(this, "Maximum Withdraw Amount " + this.getString(R.string.rs) + SharedData.adminDetails?.max_withdrawal_rate)
                    } else if(SharedData.profileDetails?.let { points > it.member_wallet_balance } == true) {
                        SharedData.toastError(this, "You have " + SharedData.profileDetails?.member_wallet_balance + " points in your wallet")
                    } else {
                        // The dialog is shown only once every check has passed, so each callback
                        // must dismiss it.
                        progressDialog.show()
                        // The amount is sent as the parsed number's text, so input "0050" is
                        // posted as "50".
                        WithdrawPointsRepo.postWithdrawPoint(SharedData.loginDetails?.member_id, points.toString(), this@WithdrawActivity)
                    }
                }
            }
        }
        binding.tvUpdateUpiBtn.setOnClickListener {
            startActivity(Intent(this, ProfileActivity::class.java))
        }
    }

    override fun withdrawPointResponse(model: WithdrawPointData?, error: String) {
        progressDialog.dismiss()
        // The status "err" or an error counts as failure. Any other status goes on to refresh the
        // profile.
        if (model?.status.equals("err") || error.isNotEmpty()) {
            SharedData.toastError(this, model?.Message ?: error)
        } else {
            // Without a member id no profile fetch happens, and the screen stays open with no
            // success message.
            SharedData.loginDetails?.member_id?.let { ProfileRepo.getProfileDetails(it, this@WithdrawActivity) }
        }
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        if (model?.status.equals("failure") || error.isNotEmpty()) {
            SharedData.toastError(this, error)
        } else {
            // An empty or missing profile list leaves the caches untouched, but success is still
            // reported and the screen closes.
            if (!model?.profile_details.isNullOrEmpty()) {
                SharedData.profileDetails = model?.profile_details?.first()
                SharedPrefs.setData(this, "keyProfileDetails", SharedData.gson.toJson(SharedData.profileDetails))
                // Sets the wallet title shown on the main screen.
                MainActivity.wallet.title = this.getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance.toString()
            }
            SharedData.toastSuccess(this, "Withdraw request sent successfully")
            this.finish()
        }
    }
}
