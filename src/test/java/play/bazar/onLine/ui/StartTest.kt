/*
 * Starts the app from SplashActivity and checks where it leads. A fresh install reaches
 * registration with the admin details loaded, and a saved login reaches the main screen with the
 * profile loaded, which a later failing load must not replace.
 */
package play.bazar.onLine.ui

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import play.bazar.onLine.AppTest
import play.bazar.onLine.MainActivity
import play.bazar.onLine.backend.BackendServer
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.ui.registration.RegistrationActivity
import play.bazar.onLine.ui.splash.SplashActivity

class StartTest : AppTest() {
    @Test
    fun freshInstallOpensRegistrationWithTheAdminsNumber() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val registration = follow(splash, RegistrationActivity::class.java)
        assertEquals("9000000101", SharedData.adminDetails?.whatsapp_number)
    }

    @Test
    fun savedLoginLoadsTheProfileAndOpensTheMainScreen() {
        val main = signIn()
        assertEquals(5000, SharedData.profileDetails?.member_wallet_balance)
        assertEquals("Active Member", MainActivity.navView.getHeaderView(0).findViewById<android.widget.TextView>(play.bazar.onLine.R.id.tvName).text)
        // A later start whose profile load fails keeps the profile loaded before.
        BackendServer.answerNext("membeProfileDetails.php")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The wait ends once the splash has started its next screen, which means the forced
        // profile failure has been handled.
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(5000, SharedData.profileDetails?.member_wallet_balance)
    }
}
