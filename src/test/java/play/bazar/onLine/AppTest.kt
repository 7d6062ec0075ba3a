package play.bazar.onLine

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import play.bazar.onLine.backend.BackendServer
import play.bazar.onLine.models.game.OpenGameDetails
import play.bazar.onLine.services.delhi.OpenDelhiGameRepo
import play.bazar.onLine.services.starline.OpenStarlineGameRepo
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.services.common.SharedPrefs
import play.bazar.onLine.ui.splash.SplashActivity
import com.squareup.picasso.PicassoProvider
import play.bazar.onLine.utils.Constants

/**
 * Base of the tests: the backend replacement runs in-process and is reseeded before each test; the
 * app's in-memory state is cleared as a fresh process would have it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        init {
            System.setProperty("play.bazar.onLine.baseUrl", BackendServer.start())
        }
    }

    @Before
    fun freshState() {
        BackendServer.reset()
        SharedData.clearData()
        SharedData.selectedHistoryType = Constants.HistoryType.NONE
        SharedData.specialGameType = Constants.SpecialGameType.NONE
        SharedData.selectedDelhiMarket = null
        SharedData.selectedStarLineMarket = null
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /**
     * A member who logged in earlier starts the app: the saved session, then the launcher screen,
     * which loads admin details and the profile and opens the main screen, whose home tab then
     * loads them again and lists the markets.
     */
    fun signIn(mobile: String = "9000000001"): MainActivity {
        val member = BackendServer.member(mobile)!!
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putString(SharedPrefs.keyIsLoggedIn, "1")
            .putString(SharedPrefs.keyLoginDetails, SharedData.gson.toJson(
                mapOf("status" to "success", "member_id" to member.member_id, "name" to member.name, "mobile" to mobile)))
            .commit()
        return follow(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
            .also { main -> waitUntil { main.findViewById<RecyclerView>(R.id.listMarket)?.adapter != null } }
    }

    /** Runs the main looper, as a phone would, until the condition holds or a few seconds pass. */
    fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not reached")
    }

    /** Runs the main looper for a while, for replies that must leave things as they are. */
    fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }

    /** Waits until the activity starts another screen, and starts that screen as Android would. */
    fun <T : Activity> follow(from: Activity, screen: Class<T>): T {
        var intent: android.content.Intent? = null
        waitUntil { intent = shadowOf(from).nextStartedActivity; intent != null }
        check(intent!!.component!!.className == screen.name) { "started ${intent!!.component!!.className}" }
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    fun loggedIn() = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
        .getString(SharedPrefs.keyIsLoggedIn, "")

    /** Places a bet as the play screens do and waits for the reply. */
    fun bet(starline: Boolean, market: String, game: String, number: String, amount: Int) {
        var replied = false
        val json = """{"MemberId":"1","${if (starline) "marketId" else "MarketId"}":"$market","GameName":"$game",""" +
            """"openGame":[{"number":"$number","amount":"$amount"}]}"""
        if (starline) OpenStarlineGameRepo.postStarlineGameDetails(json, object : OpenStarlineGameRepo.ApiCallback {
            override fun openStarlineGameResponse(model: OpenGameDetails?, error: String) { replied = true }
        })
        else OpenDelhiGameRepo.postDelhiGameDetails(json, object : OpenDelhiGameRepo.ApiCallback {
            override fun openDelhiGameResponse(model: OpenGameDetails?, error: String) { replied = true }
        })
        waitUntil { replied }
    }

    /** Waits for the view, taps it, and starts the screen it opens. */
    fun <T : Activity> open(from: Activity, id: Int, screen: Class<T>): T {
        waitUntil { from.findViewById<View>(id) != null }
        from.findViewById<View>(id).performClick()
        return follow(from, screen)
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Every text the screen shows, in layout order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
