/*
 * Walks the account screens from the launcher: the update screen, registration, login, the
 * forgot-password screen and MPin entry. Most steps fill EditTexts, tap a button and read the
 * toast that follows. The test then follows the started activity and checks the saved login flag
 * and the shared login and profile data.
 */
package play.bazar.onLine.ui

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import play.bazar.onLine.AppTest
import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.backend.BackendServer
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.app_update.AppUpdateActivity
import play.bazar.onLine.ui.forget_password.ForgetPasswordActivity
import play.bazar.onLine.ui.login.LoginActivity
import play.bazar.onLine.ui.mpin.MPinActivity
import play.bazar.onLine.ui.registration.RegistrationActivity
import play.bazar.onLine.ui.splash.SplashActivity

class AccountTest : AppTest() {
    /**
     * A fresh launcher screen. The screen it opens depends on the backend's app version and the
     * saved session.
     */
    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** Fills the fields, taps the button and returns the toast it brings (waiting for a server reply). */
    private fun submit(screen: Activity, button: Int, vararg fields: Pair<Int, String>): String? {
        fields.forEach { (id, text) -> screen.findViewById<EditText>(id).setText(text) }
        // Reset before the tap, so that waitUntil sees only this submit's toast and not one left
        // over from an earlier step.
        ShadowToast.reset()
        screen.findViewById<TextView>(button).performClick()
        waitUntil { lastToast() != null }
        return lastToast()
    }

    @Test
    fun newVersionOpensTheUpdateScreenWhoseDownloadOpensTheUrlAndExitCloses() {
        // With the backend reporting version 1.1, the launcher opens the update screen instead of
        // registration.
        BackendServer.setAppVersion("1.1")
        val update = follow(start(), AppUpdateActivity::class.java)
        update.findViewById<TextView>(R.id.tvDownload).performClick()
        // Download must start an ACTION_VIEW intent carrying the apk address.
        val view = shadowOf(update).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://app-host.example/app.apk", view.dataString)
        update.findViewById<TextView>(R.id.tvExit).performClick()
        assertTrue(update.isFinishing)
    }

    @Test
    fun registrationChecksNameMobilePasswordInOrderRefusesATakenMobileThenOpensMain() {
        // With no saved session, the launcher opens registration.
        val reg = follow(start(), RegistrationActivity::class.java)
        fun register(name: String, mobile: String, pass: String) =
            submit(reg, R.id.tvReg, R.id.etUser to name, R.id.etMobile to mobile, R.id.etPass to pass)
        // The checks run in order: the empty name is reported first, even though the mobile and
        // password are bad too.
        assertEquals("Error: Please enter valid name", register("", "12", "abc"))
        // Nine digits is not a valid mobile, while the ten-digit one in the next step passes.
        assertEquals("Error: Please enter valid mobile", register("New Member", "900000000", "abc"))
        // Five characters is one short of the six-character minimum.
        assertEquals("Error: Please enter password with minimum 6 characters", register("New Member", "9000000003", "abcde"))
        // The three refused forms left the mobile unregistered on the server.
        assertNull(BackendServer.member("9000000003"))
        assertEquals("Error: Mobile number already registered", register("New Member", "9000000001", "secret3"))
        // The login after registering fails: the error shows and nobody is logged in.
        BackendServer.answerNext("userLogin.php")
        // Registration itself goes through, but the 503 on the login that follows reaches the
        // toast with an Error prefix.
        assertEquals("Error: HTTP 503", register("Other Member", "9000000004", "secret4"))
        assertEquals("", loggedIn())

        // Valid input is registered, logged in and led on to the main screen.
        assertEquals("Success: Registration Successful", register("New Member", "9000000003", "secret3"))
        follow(reg, MainActivity::class.java)
        assertEquals("New Member", BackendServer.member("9000000003")!!.name)
        assertEquals("1", loggedIn())
        // A newly registered member's profile status is Pending.
        assertEquals("Pending", SharedData.profileDetails?.member_status)
    }

    @Test
    fun loginRefusesAWrongPasswordThenSavesTheSessionAndOpensMain() {
        val reg = follow(start(), RegistrationActivity::class.java)
        reg.findViewById<TextView>(R.id.tvLogin2).performClick()
        val login = follow(reg, LoginActivity::class.java)

        login.findViewById<TextView>(R.id.tvForget).performClick()
        val forget = follow(login, ForgetPasswordActivity::class.java)
        // The forgot-password screen shows a contact number with a "Mo: " prefix.
        assertEquals("Mo: 9000000100", forget.findViewById<TextView>(R.id.tvMobile).text.toString())

        // A wrong password gives an error toast and leaves the session flag empty.
        assertEquals("Error: Invalid mobile number or password",
            submit(login, R.id.tvLogin, R.id.etMobile to "9000000001", R.id.etPass to "secret2"))
        assertEquals("", loggedIn())

        // No toast is awaited here; the test waits for the main screen to open instead.
        login.findViewById<EditText>(R.id.etPass).setText("secret1")
        login.findViewById<TextView>(R.id.tvLogin).performClick()
        follow(login, MainActivity::class.java)
        assertEquals("1", loggedIn())
        assertEquals("1", SharedData.loginDetails?.member_id)
        // The seeded member 1 starts with 5000 in the wallet.
        assertEquals(5000, SharedData.profileDetails?.member_wallet_balance)
    }

    @Test
    fun mpinOpensMainOnTheRightPinShowsTheErrorOnAWrongOneAndLoginClearsTheSession() {
        // MPin entry works on a saved session, which signIn writes.
        signIn()
        val mpin = Robolectric.buildActivity(MPinActivity::class.java).setup().get()
        // Three digits fails the length check.
        assertEquals("Error: Please enter 4-digit MPin", submit(mpin, R.id.tvLogin, R.id.etMPin to "123"))
        // A four-digit pin that does not match gets its own message.
        assertEquals("Error: You have entered wrong MPin, please try again", submit(mpin, R.id.tvLogin, R.id.etMPin to "4321"))
        mpin.findViewById<EditText>(R.id.etMPin).setText("1234")
        mpin.findViewById<TextView>(R.id.tvLogin).performClick()
        follow(mpin, MainActivity::class.java)

        val again = Robolectric.buildActivity(MPinActivity::class.java).setup().get()
        // The login button on the MPin screen drops the saved session and the shared login
        // details, then opens login.
        again.findViewById<TextView>(R.id.btnLogin).performClick()
        follow(again, LoginActivity::class.java)
        assertEquals("", loggedIn())
        assertNull(SharedData.loginDetails)
    }
}
