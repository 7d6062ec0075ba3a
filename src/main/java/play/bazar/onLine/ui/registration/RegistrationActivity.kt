/*
 * Handles sign-up and the contact links on the registration screen. A valid form starts a chain of
 * three calls: registration, then a login with the same mobile and password, then a profile fetch.
 * Each callback dismisses the progress dialog and then either shows an error toast or starts the
 * next step. After a successful login, the login details are saved in SharedData and SharedPrefs,
 * and so are the profile details. The chain then opens MainActivity and finishes this screen. The
 * WhatsApp and call links use the admin number held in SharedData.
 */
package play.bazar.onLine.ui.registration

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.techiness.progressdialoglibrary.ProgressDialog
import play.bazar.onLine.MainActivity
import play.bazar.onLine.databinding.ActivityRegistrationBinding
import play.bazar.onLine.models.login.LoginDetails
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.models.registration.RegistrationDetails
import play.bazar.onLine.services.admin.LoginRepo
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.admin.RegistrationRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.ui.login.LoginActivity
import play.bazar.onLine.utils.Utilities

class RegistrationActivity : AppCompatActivity(), RegistrationRepo.ApiCallback, LoginRepo.ApiCallback, ProfileRepo.ApiCallback {

    private var _binding: ActivityRegistrationBinding? = null
    /**
     * Valid only after onCreate has inflated the layout; any earlier read throws
     * NullPointerException because of the !! operator.
     */
    private val binding get() = _binding!!

    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityRegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Must be assigned before updateUI, because the click handlers and every repo callback
        // call show() or dismiss() on this lateinit field.
        progressDialog = ProgressDialog(this, 1)

        updateUI()


    }

    fun backPressed() {
        finish()
    }

    private fun updateUI() {


        binding.imgShowPass.setOnClickListener {
            // Toggles the password field: if the text is currently shown plainly it is masked
            // again, and in every other state, including the first click, it is revealed.
            if (binding.etPass.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                binding.etPass.setTransformationMethod(PasswordTransformationMethod.getInstance())

            } else {
                binding.etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance())

            }
        }


        binding.apply {
            // Both links show the WhatsApp number; when adminDetails is null, the text is set to
            // null and the TextView shows nothing.
            tvWhatsapp.text = SharedData.adminDetails?.whatsapp_number
            tvCall.text = SharedData.adminDetails?.whatsapp_number
            tvWhatsapp.setOnClickListener {
                openWhatsApp("")
            }
            tvCall.setOnClickListener {
                val intent = Intent(Intent.ACTION_DIAL)
                // The dial intent reads the number back from the displayed text, so it dials
                // whatever tvCall currently shows.
                intent.setData(Uri.parse("tel:${tvCall.text}"))
                startActivity(intent)
            }


            tvLogin2.setOnClickListener {
                val intent = Intent(this@RegistrationActivity, LoginActivity::class.java)
                startActivity(intent)

            }

            tvReg.setOnClickListener {

                // The checks run in order and the first failure toasts and stops. Mobile must be
                // exactly 10 characters and the password at least 6, so a mobile of "98765" fails
                // with "Please enter valid mobile" before the password is checked.
                if (etUser.text.toString().length == 0) {
                    SharedData.toastError(this@RegistrationActivity, "Please enter valid name")
                    return@setOnClickListener
                } else if (etMobile.text.toString().length != 10) {
                    SharedData.toastError(this@RegistrationActivity, "Please enter valid mobile")
                    return@setOnClickListener
                } else if (etPass.text.toString().length < 6) {
                    SharedData.toastError(
                        this@RegistrationActivity, "Please enter password with minimum 6 characters"
                    )
                    return@setOnClickListener
                }

                // Shown before the request; registrationReponse dismisses it when the result
                // arrives.
                progressDialog.show()
                RegistrationRepo.postRegistration(
                    etUser.text.toString(),
                    etMobile.text.toString(),
                    etPass.text.toString(),
                    "1234",
                    this@RegistrationActivity
                )


            }
        }
        Utilities.setUnderline(binding.tvContact)
        binding.tvTerms.movementMethod = LinkMovementMethod.getInstance()


    }


    fun openWhatsApp(msg: String) {
        // Only the web fallback uses this number, built as a fixed prefix plus the displayed text;
        // the app intent carries just the empty message.
        val smsNumber = "91" + binding.tvWhatsapp.text
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.setPackage("com.whatsapp")
        intent.putExtra(Intent.EXTRA_TEXT, msg)
        // Without the WhatsApp app, fall back to the web link
        if (intent.resolveActivity(packageManager) == null) {
            // startActivity throws if no app can open the link; the catch logs the error and shows
            // a toast instead of crashing.
            try {

                val WhatappIntent = Intent(Intent.ACTION_VIEW)
                WhatappIntent.data = Uri.parse("http://api.whatsapp.com/send?phone=+$smsNumber")
                startActivity(WhatappIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    applicationContext, "it may be dont have whatsapp application", Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            startActivity(intent)
        }
    }


    /**
     * A non-empty error takes precedence. A "failure" status toasts msg only when msg is non-null.
     * A null model compares unequal to "failure", so the chain goes on to log in with the current
     * field values.
     */
    override fun registrationReponse(model: RegistrationDetails?, error: String) {
        progressDialog.dismiss()

        if (error.length > 0) {
            errorMessage(error)
            return
        }

        if (model?.status.equals("failure")) {
            model?.msg?.let { errorMessage(it) }
            return
        }

        progressDialog.show()
        LoginRepo.getLoginDetails(
            binding.etMobile.text.toString(),
            binding.etPass.text.toString(),
            this@RegistrationActivity
        )
    }


    override fun loginResponse(model: LoginDetails?, error: String) {
        progressDialog.dismiss()

        // The toast text prefers the transport error, then the model's message, and falls back to
        // an empty string.
        if (model?.status.equals("failure") || error.isNotEmpty()) {
            errorMessage(error.ifEmpty { model?.message.orEmpty() })
            return
        }

        // Login state is written to SharedData and SharedPrefs before the profile is fetched, so a
        // later profile error leaves these keys stored.
        SharedData.loginDetails = model
        val strModel = SharedData.gson.toJson(model)
        SharedPrefs.setData(this, "keyIsLoggedIn", "1");
        SharedPrefs.setData(this, "keyLoginDetails", strModel);

        progressDialog.show()
        // The profile request is sent only when member_id is non-null.
        model?.member_id?.let {
            ProfileRepo.getProfileDetails(
                member_id = it, this@RegistrationActivity
            )
        }

    }


    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        if (model?.status.equals("failure") || error.length > 0) {
            errorMessage(error.ifEmpty { model?.message.orEmpty() })
            return
        }

        // An empty list stores nothing. Otherwise only the first profile entry is kept and saved
        // as JSON under keyProfileDetails.
        if (model?.profile_details?.size == 0) {

        } else {
            SharedData.profileDetails = model?.profile_details?.first()
            val strModel = SharedData.gson.toJson(SharedData.profileDetails)
            SharedPrefs.setData(this, "keyProfileDetails", strModel);
        }

        SharedData.toastSuccess(this, "Registration Successful")

        val intent = Intent(this@RegistrationActivity, MainActivity::class.java)
        // finish() removes this screen from the back stack, so pressing Back in MainActivity does
        // not return to the registration form.
        startActivity(intent)
        finish()

    }

    private fun errorMessage(error: String) {
        SharedData.toastError(this, error)
    }
}
