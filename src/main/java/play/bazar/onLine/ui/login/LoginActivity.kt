/*
 * Signs a member in by mobile number and password, saves the login, loads the profile, then opens
 * MainActivity and closes itself. Each step is an asynchronous repo call whose answer returns to
 * one of this activity's callback methods: tvLogin starts LoginRepo, loginResponse starts
 * ProfileRepo, and profileResponse moves on. The progress dialog is shown before each call and
 * dismissed in its callback. Admin details are fetched on create only when SharedData holds none.
 */
package play.bazar.onLine.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.appcompat.app.AppCompatActivity
import com.techiness.progressdialoglibrary.ProgressDialog
import play.bazar.onLine.MainActivity
import play.bazar.onLine.databinding.ActivityLoginBinding
import play.bazar.onLine.models.admin.AdminDetails
import play.bazar.onLine.models.login.LoginDetails
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.services.admin.AdminRepo
import play.bazar.onLine.services.admin.LoginRepo
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.ui.forget_password.ForgetPasswordActivity
import play.bazar.onLine.ui.registration.RegistrationActivity

/**
 * Login, then profile, then the main screen, as in the login half of RegistrationActivity.
 */
class LoginActivity : AppCompatActivity(), LoginRepo.ApiCallback, ProfileRepo.ApiCallback,
    AdminRepo.ApiCallback {

    private var _binding: ActivityLoginBinding? = null
    /**
     * Throws if read before onCreate sets _binding.
     */
    private val binding get() = _binding!!

    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog = ProgressDialog(this, 1)

        updateUI()

        // A logout clears the admin details that the forget-password and registration screens show.
        if (SharedData.adminDetails == null) AdminRepo.getAdminDetails(this)
    }

    override fun adminResponse(model: AdminDetails?, error: String) {
        // Keeps the first admin entry; an error or empty list leaves SharedData unchanged.
        if (model?.adminData?.isNotEmpty() == true) SharedData.adminDetails = model.adminData.first()
    }

    private fun updateUI() {
        binding.imgShowPass.setOnClickListener {
            // Both transformation methods are singletons, so comparing against the HideReturns
            // instance tells whether the password is currently visible, and each tap swaps it.
            if (binding.etPass.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                binding.etPass.setTransformationMethod(PasswordTransformationMethod.getInstance())
            } else {
                binding.etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            }
        }

        binding.apply {
            tvRegister.setOnClickListener {
                startActivity(Intent(this@LoginActivity, RegistrationActivity::class.java))
            }

            tvForget.setOnClickListener {
                startActivity(Intent(this@LoginActivity, ForgetPasswordActivity::class.java))
            }

            tvLogin.setOnClickListener {
                progressDialog.show()
                // The entered text is sent as typed; nothing is checked locally, so empty fields
                // go to the server.
                LoginRepo.getLoginDetails(
                    etMobile.text.toString(),
                    etPass.text.toString(),
                    this@LoginActivity
                )
            }
        }
    }

    override fun loginResponse(model: LoginDetails?, error: String) {
        progressDialog.dismiss()

        // A null model (no reply) counts as a failure too.
        if (model?.status?.lowercase() != "success") {
            SharedData.toastError(this, error)
            return
        }

        SharedData.loginDetails = model
        // The login goes to SharedPrefs as JSON next to a "1" logged-in flag, besides the
        // in-memory copy in SharedData.
        val strModel = SharedData.gson.toJson(model)
        SharedPrefs.setData(this, "keyIsLoggedIn", "1")
        SharedPrefs.setData(this, "keyLoginDetails", strModel)

        progressDialog.show()
        // The dialog is shown again because profileResponse dismisses it.
        ProfileRepo.getProfileDetails(model.member_id, this)
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        // Fails on a "failure" status or any non-empty error; a null model gives false for the
        // equals check.
        if (model?.status.equals("failure") || error.length > 0) {
            SharedData.toastError(this, error)
            return
        }

        // An empty profile list skips saving but still opens the main screen.
        if (model?.profile_details?.size != 0) {
            SharedData.profileDetails = model?.profile_details?.first()
            val strModel = SharedData.gson.toJson(SharedData.profileDetails)
            SharedPrefs.setData(this, "keyProfileDetails", strModel)
        }

        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
