/*
 * Lets the user save a payment ID for the payment type held in SharedData.upiType, then refreshes
 * the cached profile. Submitting shows the progress dialog and posts the field text through
 * UpdatePaymentDetailsRepo. On a success status, the update callback chains a ProfileRepo fetch,
 * and this activity receives both results. The profile callback replaces the cached profile,
 * writes it to preferences, relabels MainActivity's wallet item and closes the screen. Each
 * callback dismisses the dialog, so the profile fetch runs with no dialog showing.
 */
package play.bazar.onLine.ui.manage_pay_details.upi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.techiness.progressdialoglibrary.ProgressDialog
import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.databinding.ActivityManageUpiactivityBinding
import play.bazar.onLine.models.change_password.CommonResponseDetails
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.admin.UpdatePaymentDetailsRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.ui.my_wallet.MyWalletActivity

class ManageUPIActivity : AppCompatActivity(), UpdatePaymentDetailsRepo.ApiCallback,
    ProfileRepo.ApiCallback {

    private var _binding: ActivityManageUpiactivityBinding? = null
    /**
     * Throws if read before onCreate assigns _binding, so every binding access must come after
     * inflation.
     */
    private val binding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityManageUpiactivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog = ProgressDialog(this, 1)

        loadAppBar()
        loadUI()
    }

    private fun loadUI() {

        binding.imageView10.setImageDrawable(
            getDrawable(
                SharedData.upiType.icon
            )
        )

        // The enable check below reads the field after this call, so an empty stored value leaves
        // the field open for entry.
        binding.etUPI.setText(SharedData.upiType.userUPIDetails)
        // An already saved UPI ID can't be edited here
        binding.etUPI.isEnabled = binding.etUPI.text.toString().isEmpty()

        binding.tvSubmit.setOnClickListener {

            progressDialog.show()
            // Nothing in the field is checked before posting, and member_id goes out as null when
            // no login is cached.
            UpdatePaymentDetailsRepo.postUPIDetails(
                member_id = SharedData.loginDetails?.member_id,
                type = SharedData.upiType.type,
                details = binding.etUPI.text.toString(),
                callbacks = this
            )

        }
    }

    fun backPressed() {
        finish()
    }

    fun loadAppBar() {
        binding.imgBtnBack.setOnClickListener {
            finish()
        }

        // The label is the currency string followed by the cached balance, and it is set once,
        // when the screen opens.
        binding.tvWallet.text =
            this.getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
        binding.imgBtnWallet.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    MyWalletActivity::class.java
                )
            )
        }

    }

    override fun updatePaymentDetailsResponse(model: CommonResponseDetails?, error: String) {
        progressDialog.dismiss()

        // A null model and a status other than "success" (case ignored) both give the same generic
        // toast and keep the screen open.
        if (model == null) {
            SharedData.toastError(this, "Something went wrong, Please try again!")
        } else if (model.status.lowercase() == "success") {
            // When no member_id is cached, the let block is skipped, so the screen gets no toast,
            // no refresh and no close.
            SharedData.loginDetails?.member_id?.let {
                ProfileRepo.getProfileDetails(
                    member_id = it,
                    callbacks = this
                )
            }
        } else {
            SharedData.toastError(this, "Something went wrong, Please try again!")
        }
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()

        if(model == null) {
            if(error.isNotEmpty()) {
                SharedData.toastError(this, error)
            } else {
                SharedData.toastError(this, "Something went wrong, Please try again!")
            }
        } else {
            // Success is toasted and the screen closes even when the list is empty, as long as a
            // model arrived.
            if (!model.profile_details.isNullOrEmpty()) {
                SharedData.profileDetails = model.profile_details?.first()
                // A non-empty list replaces the cached profile with its first entry, and a missing
                // or empty list keeps the old one. The result is then saved as JSON to preferences too.
                val json = SharedData.gson.toJson(SharedData.profileDetails)
                SharedPrefs.setData(this, "keyProfileDetails", json)
                // This writes through a static reference to the main screen's wallet item, so its
                // label already shows the new balance on return.
                MainActivity.wallet.title =
                    this.getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
            }

            SharedData.toastSuccess(this, "UPI Details updated successfully")
            finish()
        }
    }
}
