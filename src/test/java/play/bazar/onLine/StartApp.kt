package play.bazar.onLine

import android.app.Activity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import play.bazar.onLine.ui.splash.SplashActivity

/**
 * The app's start, as a phone starts it on a fresh install: the launcher screen against the backend
 * replacement, then the screen it opens, printed with what it shows. Not part of the test run:
 * `mvn -q test -Dtest=StartApp`.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var intent: android.content.Intent? = null
        waitUntil { intent = shadowOf(splash).nextStartedActivity; intent != null }
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent!!.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        println("Screen: ${screen.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
    }
}
