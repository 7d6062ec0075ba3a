/*
 * Lets a member enter bank account details once and submits them through UpdatePaymentDetailsRepo.
 * The form is filled from the cached profile in SharedData, and after a successful save
 * ProfileRepo reloads the profile so the cache, SharedPrefs and MainActivity's wallet title show
 * the new data before the screen closes. The progress dialog spans the submit call; both callbacks
 * dismiss it.
 */
package play.bazar.onLine.ui.manage_pay_details.bank

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.techiness.progressdialoglibrary.ProgressDialog
import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.databinding.ActivityManageBankDetailsBinding
import play.bazar.onLine.models.change_password.CommonResponseDetails
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.admin.UpdatePaymentDetailsRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.ui.my_wallet.MyWalletActivity

class ManageBankDetailsActivity : AppCompatActivity(), UpdatePaymentDetailsRepo.ApiCallback,
    ProfileRepo.ApiCallback {

    private var _binding: ActivityManageBankDetailsBinding? = null
    private val binding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityManageBankDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog = ProgressDialog(this, 1)

        loadAppBar()
        loadUI()
    }

    private fun loadUI() {
        binding.apply {
            // A missing profile leaves every field empty.
            etHolderName.setText(SharedData.profileDetails?.ac_holder_name)
            etAcNo.setText(SharedData.profileDetails?.account_no)
            etIFSC.setText(SharedData.profileDetails?.ifsc_code)
            etBankName.setText(SharedData.profileDetails?.bank_name)
            etBranchName.setText(SharedData.profileDetails?.branch_name)

            // Saved bank details can't be edited here, as in ManageUPIActivity
            for (field in listOf(etHolderName, etAcNo, etIFSC, etBankName, etBranchName)) {
                // E.g. a saved account number but no IFSC code: etAcNo is locked and etIFSC stays
                // editable.
                field.isEnabled = field.text.toString().isEmpty()
            }

            tvSubmit.setOnClickListener {
                // The || chain stops at the first empty field, so only that field gets a toast and
                // an error mark; locked fields are never empty and always pass.
                if (isFieldEmpty(etHolderName, "Please enter account holder name")
                    || isFieldEmpty(etAcNo, "Please enter valid account number")
                    || isFieldEmpty(etIFSC, "Please enter valid IFSC code")
                    || isFieldEmpty(etBankName, "Please enter valid Bank Name")
                    || isFieldEmpty(etBranchName, "Please enter valid Branch Name")
                ) {
                    return@setOnClickListener
                }

                progressDialog.show()
                // A null member id is sent as an empty string by the repo.
                UpdatePaymentDetailsRepo.postBankDetails(
                    SharedData.loginDetails?.member_id,
                    etHolderName.text.toString(),
                    etAcNo.text.toString(),
                    etIFSC.text.toString(),
                    etBankName.text.toString(),
                    etBranchName.text.toString(),
                    this@ManageBankDetailsActivity
                )
            }
        }
    }

    private fun isFieldEmpty(field: EditText, message: String): Boolean {
        if (field.text.toString().isEmpty()) {
            SharedData.toastError(this, message)
            // Marks the field inline besides the toast.
            field.error = message
            return true
        }
        return false
    }

    fun loadAppBar() {
        binding.imgBtnBack.setOnClickListener {
            finish()
        }

        // Shows the currency sign from resources followed by the cached balance.
        binding.tvWallet.text =
            this.getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
        binding.imgBtnWallet.setOnClickListener {
            startActivity(Intent(this, MyWalletActivity::class.java))
        }
    }

    override fun updatePaymentDetailsResponse(model: CommonResponseDetails?, error: String) {
        progressDialog.dismiss()

        // The repo sends a model only when its status is success, so any failure arrives here as
        // null; the repo's error text is not shown.
        if (model == null) {
            SharedData.toastError(this, "Something went wrong, Please try again!")
        } else if (model.status.lowercase() == "success") {
            // Success reloads the profile instead of finishing; without a cached member id nothing
            // more happens and no message appears.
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

        // A profile failure after a saved submission still shows the error and keeps the screen
        // open.
        if (model == null) {
            if (error.isNotEmpty()) {
                SharedData.toastError(this, error)
            } else {
                SharedData.toastError(this, "Something went wrong, Please try again!")
            }
        } else {
            // An empty list skips the refresh but the success toast and finish still follow.
            if (model.profile_details?.size != 0) {
                SharedData.profileDetails = model.profile_details?.first()
                val json = SharedData.gson.toJson(SharedData.profileDetails)
                SharedPrefs.setData(this, "keyProfileDetails", json)
                // Keeps the main screen's wallet title in step with the reloaded balance.
                MainActivity.wallet.title =
                    this.getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
            }

            SharedData.toastSuccess(this, "Bank Details updated successfully")
            finish()
        }
    }
}
