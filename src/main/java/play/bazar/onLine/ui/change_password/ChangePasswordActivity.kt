/*
 * Lets a member change the password. Three fields are checked locally, then
 * ChangePasswordRepo.postChangePassword sends the member id with the old and new passwords and
 * reports back through changePasswordResponse, since this activity is passed as the callback. The
 * progress dialog is created in onCreate and dismissed when that response arrives. The app bar
 * shows the wallet balance from SharedData.profileDetails and links to MyWalletActivity, both
 * hidden unless the member is active.
 */
package play.bazar.onLine.ui.change_password

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.techiness.progressdialoglibrary.ProgressDialog
import play.bazar.onLine.R
import play.bazar.onLine.databinding.ActivityChangePasswordBinding
import play.bazar.onLine.models.change_password.CommonResponseDetails
import play.bazar.onLine.services.admin.ChangePasswordRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.my_wallet.MyWalletActivity

class ChangePasswordActivity : AppCompatActivity(), ChangePasswordRepo.ApiCallback {
    private var _binding: ActivityChangePasswordBinding? = null
    private val binding get() = _binding!!
    /**
     * Lateinit: it is set in onCreate, which must run before changePasswordResponse dismisses it.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog = ProgressDialog(this, 1)

        loadAppBar()
        setupUI()

    }

    fun backPressed(){
        finish()
    }

    fun loadAppBar(){
        binding.imgBtnBack.setOnClickListener {
            finish()
        }

        // A missing profile or balance is concatenated as the text null after the currency symbol.
        binding.tvWallet.text = getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
        binding.imgBtnWallet.setOnClickListener {
            startActivity(Intent(this, MyWalletActivity::class.java))
        }

        // Lowercasing means Active or ACTIVE also count. A null profile or status compares unequal
        // and hides both views.
        if (SharedData.profileDetails?.member_status?.lowercase() == "active"){
            binding.imgBtnWallet.visibility = View.VISIBLE
            binding.tvWallet.visibility = View.VISIBLE
        }else{
            binding.imgBtnWallet.visibility = View.GONE
            binding.tvWallet.visibility = View.GONE
        }
    }

    fun setupUI(){
        binding.imgShowOld.setOnClickListener {
            // Each eye button flips its field: if the text is shown in plain form it is masked,
            // otherwise it is revealed, including when the layout set any other method. The
            // equality check works because getInstance returns one shared instance per method.
            if (binding.etOldPass.transformationMethod == HideReturnsTransformationMethod.getInstance()) {

                binding.etOldPass.transformationMethod = PasswordTransformationMethod.getInstance()

            } else {

                binding.etOldPass.transformationMethod = HideReturnsTransformationMethod.getInstance()

            }
        }

        binding.imgShowNew.setOnClickListener {
            if (binding.etNewPass.transformationMethod == HideReturnsTransformationMethod.getInstance()) {

                binding.etNewPass.transformationMethod = PasswordTransformationMethod.getInstance();

            } else {

                binding.etNewPass.transformationMethod = HideReturnsTransformationMethod.getInstance();

            }
        }

        binding.imgShowConfirm.setOnClickListener {
            if (binding.etConfirm.transformationMethod == HideReturnsTransformationMethod.getInstance()) {

                binding.etConfirm.transformationMethod = PasswordTransformationMethod.getInstance();

            } else {

                binding.etConfirm.transformationMethod = HideReturnsTransformationMethod.getInstance();
            }
        }

        binding.tvSubmit.setOnClickListener {
            // Checks run in this order, and the first failure marks the field, toasts and stops
            // the submit. Text isn't trimmed, so spaces count as input.
            if (binding.etOldPass.text.toString().isEmpty()){
                binding.etOldPass.error = "Please enter Old Password"
                SharedData.toastError(this, "Please enter Old Password")
                return@setOnClickListener
            }

            if (binding.etNewPass.text.toString().isEmpty()){
                binding.etNewPass.error = "Please enter New Password"
                SharedData.toastError(this, "Please enter New Password")
                return@setOnClickListener
            }

            if (binding.etConfirm.text.toString().isEmpty()){
                binding.etConfirm.error = "Please enter Confirm Password"
                SharedData.toastError(this, "Please enter Confirm Password")
                return@setOnClickListener
            }

            // Exact, case-sensitive comparison. A mismatch only toasts and sets no field error.
            if (binding.etNewPass.text.toString() != binding.etConfirm.text.toString()){
                SharedData.toastError(this, "Both passwords not matching")
                return@setOnClickListener
            }

            // The member id is passed as is, even when loginDetails is null. The outcome is
            // delivered to changePasswordResponse below.
            ChangePasswordRepo.postChangePassword(SharedData.loginDetails?.member_id, binding.etOldPass.text.toString(), binding.etNewPass.text.toString(), this)

        }
    }

    override fun changePasswordResponse(
        model: CommonResponseDetails?,
        error: String
    ) {
        // Dismissed before the status check, so the dialog closes on both the success and the
        // error branch.
        progressDialog.dismiss()
        // Success is matched ignoring case. Any other status or a null model leaves the screen
        // open with its fields filled and shows the error.
        if (model?.status?.lowercase() == "success"){
            SharedData.toastSuccess(this, "Password Chnaged Successfully")
            finish()
        } else {
            SharedData.toastError(this, error)
        }
    }
}
