/*
 * Runs the launch sequence: an app-update check, then admin details, then the saved login and
 * profile, and finally a delayed hop to the next screen. Each step starts from the previous repo's
 * callback, so the order is fixed: update result, admin result, then profile result when a member
 * id exists. Results are shared through SharedData's in-memory fields and the SharedPrefs keys
 * "keyIsLoggedIn", "keyLoginDetails" and "keyProfileDetails".
 */
package play.bazar.onLine.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.FirebaseApp
import com.techiness.progressdialoglibrary.ProgressDialog
import play.bazar.onLine.MainActivity
import play.bazar.onLine.databinding.ActivitySplashBinding
import play.bazar.onLine.models.admin.AdminDetails
import play.bazar.onLine.models.app_update.AppUpdateDetails
import play.bazar.onLine.models.login.LoginDetails
import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.services.admin.AdminRepo
import play.bazar.onLine.services.admin.ProfileRepo
import play.bazar.onLine.services.appUpdate.AppUpdateRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.ui.app_update.AppUpdateActivity
import play.bazar.onLine.ui.registration.RegistrationActivity

class SplashActivity : AppCompatActivity(), AdminRepo.ApiCallback, AppUpdateRepo.ApiCallback,
    ProfileRepo.ApiCallback {
    private var _binding: ActivitySplashBinding? = null
    private val binding get() = _binding!!
    private var TIME_OUT:Long = 500
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivitySplashBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        FirebaseApp.initializeApp(this)

        progressDialog = ProgressDialog(this, 1)
        checkAppUpdates()
    }

    // Check App Updates
    private fun checkAppUpdates() {
        AppUpdateRepo.getAppUpdateDetails(this)
    }

    override fun appUpdateResponse(model: AppUpdateDetails?, error: String) {
        // `or` evaluates all three tests. The normal flow continues when the model is null, when
        // its status is not "success" in any letter case, or when appUpdateDetails equals "1.0".
        // For example, status "Success" with details "1.0" goes on to the admin fetch. Status
        // "success" with details "1.1" stores the update URL and opens AppUpdateActivity.
        if ((model == null) or (model?.status?.lowercase() != "success") or ("1.0".lowercase() == model?.appUpdateDetails)) {
            AdminRepo.getAdminDetails(this)
        } else {
            SharedData.appUpdateUrl = model?.appUpdateUrl ?: ""
            loadSplashScreen(Intent(this, AppUpdateActivity::class.java))
        }
    }

    // Get admin info and send user either login or home screen depending upon status
    override fun adminResponse(model: AdminDetails?, error: String) {
        progressDialog.dismiss()

        // The admin result is cached only when the error is empty and the list is not known to be
        // empty. A null model with an empty error still reaches the else branch and stores null.
        if ((error.isNotEmpty()) or (model?.adminData?.size == 0)) {
            // Some Error
        } else {
            SharedData.adminDetails = model?.adminData?.first()
        }

        // Any value other than "1", including an unset one, sends the user to registration.
        if (SharedPrefs.getData(this, "keyIsLoggedIn") != "1") {
            loadSplashScreen(Intent(this, RegistrationActivity::class.java))
        } else {
            if (SharedPrefs.getData(this, "keyLoginDetails") != "") {
                SharedData.loginDetails = SharedData.gson.fromJson(
                    SharedPrefs.getData(
                        this,
                        "keyLoginDetails"
                    ), LoginDetails::class.java
                )
            }
            // The profile request, and with it the move to MainActivity, happens only when the
            // restored login details carry a member_id.
            SharedData.loginDetails?.member_id?.let { ProfileRepo.getProfileDetails(it, this) }
        }
    }

    // Loads the given screen after 500ms
    private fun loadSplashScreen(intent: Intent) {
        // finish() runs after startActivity so the splash screen is not left on the back stack.
        // The delay is TIME_OUT milliseconds.
        Handler().postDelayed(Runnable {
            startActivity(intent)
            finish()
        }, TIME_OUT)
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {

        // Skips caching when status is "failure", on an error, or when the list is missing or
        // empty. Otherwise the first profile is cached in memory and saved as JSON under
        // "keyProfileDetails".
        if (((model?.status == "failure") or (error.isNotEmpty())) or (model?.profile_details.isNullOrEmpty())) {
            // Some Error
        } else {
            SharedData.profileDetails = model?.profile_details?.first()
            val profileData: String = SharedData.gson.toJson(SharedData.profileDetails)
            SharedPrefs.setData(this, "keyProfileDetails", profileData)
        }

        // Navigation happens whether or not the profile was cached.
        loadSplashScreen(Intent(this, MainActivity::class.java))
    }
}
