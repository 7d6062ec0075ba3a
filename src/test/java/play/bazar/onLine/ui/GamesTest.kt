/*
 * Plays the betting screens end to end as a signed-in member with 5000 in the wallet. It covers
 * game rates, the special starline and Delhi screens, starline digit and pana bets, Delhi picks,
 * and the Deshawar Jodi, Harup, Crossing and Number To Number screens. Each test works through
 * RecyclerView cells, then checks the bets the backend stored and the balance left. Several tests
 * make the wallet reload after a post fail, to show that the bets stay placed and the screen still
 * closes.
 */
package play.bazar.onLine.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import play.bazar.onLine.AppTest
import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.backend.BackendServer
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.delhi.PlayDelhiGames
import play.bazar.onLine.ui.deshawar_games.deshawar_game_list.DeshawarGameListActivity
import play.bazar.onLine.ui.deshawar_games.deshawar_harup.HarupGameActivity
import play.bazar.onLine.ui.deshawar_games.deshawar_jodi.JodiGameActivity
import play.bazar.onLine.ui.deshawar_games.deshwar_number.NumToNumActivity
import play.bazar.onLine.ui.game.GameListActivity
import play.bazar.onLine.ui.game.PlayGameActivity
import play.bazar.onLine.ui.game_rates.GameRatesActivity
import play.bazar.onLine.ui.result_chart.ResultChartActivity
import play.bazar.onLine.ui.starline.SpecialGameActivity
import play.bazar.onLine.utils.Constants.HistoryType

class GamesTest : AppTest() {
    private fun list(a: Activity, id: Int): RecyclerView = a.findViewById<RecyclerView>(id).apply {
        // The list is measured and laid out on a 20000-pixel square so that every row gets a view
        // holder. Otherwise findViewHolderForAdapterPosition returns null for rows that were never
        // laid out.
        val spec = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY)
        measure(spec, spec); layout(0, 0, 20000, 20000)
    }

    /**
     * Returns -1 while the list or its adapter is missing, so waitUntil can poll before the screen
     * has data.
     */
    private fun count(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: -1
    private fun <V : View> cell(a: Activity, id: Int, pos: Int, view: Int): V =
        list(a, id).findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(view)
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun type(a: Activity, vararg fields: Pair<Int, String>) = fields.forEach { a.findViewById<EditText>(it.first).setText(it.second) }
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    /**
     * The bets stored on the server, each as number, amount and game name, in the order the
     * backend received them.
     */
    private fun bets() = BackendServer.bets().map { Triple(it.number, it.amount, it.gameName) }
    private fun balance() = BackendServer.member("9000000001")!!.balance

    /** The special games screen from a home shortcut, once its market list has come. */
    private fun special(main: MainActivity, shortcut: Int, markets: Int) =
        open(main, shortcut, SpecialGameActivity::class.java).also { s -> waitUntil { count(s, R.id.listMarket) == markets } }

    /** A running Delhi market tapped on the home list (the other one in the first one's opening minute, which has no countdown). */
    private fun deshawar(): DeshawarGameListActivity {
        val main = signIn()
        waitUntil { count(main, R.id.listMarket) == 3 }
        // The time is the device's local time, formatted to the minute, so the switch lasts
        // exactly one minute.
        val pos = if (SimpleDateFormat("hh:mm a").format(Date()) == "11:00 AM") 1 else 0
        cell<View>(main, R.id.listMarket, pos, R.id.tvPlay).performClick()
        return follow(main, DeshawarGameListActivity::class.java)
    }

    @Test
    fun gameRatesListTheDelhiRates() {
        val rates = open(signIn(), R.id.ll5, GameRatesActivity::class.java)
        waitUntil { count(rates, R.id.listGameRate) == 5 }
        // Rows give a title and then a value, so the first four texts are two rates: Jodi at 95
        // and Left Digit at 9.5.
        assertEquals(listOf("Jodi : ", "₹95", "Left Digit : ", "₹9.5"), texts(list(rates, R.id.listGameRate)).take(4))
    }

    @Test
    fun specialGamesShowRatesAndMarketsOpenGameListsAndHistories() {
        val main = signIn()
        // A market list that the server leaves out shows no markets.
        BackendServer.answerNext("starLineMarketList.php", "200 ", """{"status":"success"}""")
        special(main, R.id.ll2, 0).finish()
        BackendServer.answerNext("getDelhiMarket.php", "200 ", """{"status":"success"}""")
        special(main, R.id.ll3, 0).finish()
        var s = special(main, R.id.ll2, 2)
        // Starline lists 4 rates, with Single Digit first at 9.5.
        assertEquals(listOf("Starline", "Single Digit : ", "₹9.5"), listOf(text(s, R.id.tvNavTitle)) + texts(list(s, R.id.listGameRate)).take(2))
        assertEquals(4, count(s, R.id.listGameRate))
        open(s, R.id.imgBtnChart, ResultChartActivity::class.java)
        // Tapping win history records STARLINE_WIN for the main screen, starts main and finishes
        // this screen.
        click(s, R.id.tvWin)
        assertEquals(HistoryType.STARLINE_WIN, SharedData.selectedHistoryType)
        assertEquals(MainActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        assertTrue(s.isFinishing)

        s = special(main, R.id.ll3, 3)
        assertEquals(listOf("Delhi", "Jodi : ", "₹95"), listOf(text(s, R.id.tvNavTitle)) + texts(list(s, R.id.listGameRate)).take(2))
        click(s, R.id.tvBid)
        assertEquals(HistoryType.DELHI_BID, SharedData.selectedHistoryType)
        assertEquals(MainActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)

        s = special(main, R.id.ll3, 3)
        cell<View>(s, R.id.listMarket, 1, R.id.tvPlay).performClick()
        // Tapping play on the second Delhi market opens a game list titled with that market's
        // name.
        assertEquals("DELHI NIGHT", text(follow(s, GameListActivity::class.java), R.id.tvNavTitle))
    }

    @Test
    fun starlineDigitAndPanaBetsAreCheckedPostedAndDebited() {
        val main = signIn()
        val s = special(main, R.id.ll2, 2)
        cell<View>(s, R.id.listMarket, 0, R.id.tvPlay).performClick()
        var play = open(follow(s, GameListActivity::class.java), R.id.imgBtnSDTmp, PlayGameActivity::class.java)
        // Row 1 of the Single Digit list is digit 1, as the posted bet below confirms.
        val amount = cell<EditText>(play, R.id.listDigits, 1, R.id.etDigit)
        // An amount below 10, above 10000 or above the 5000 balance is refused, each with its own
        // message.
        for ((typed, error) in listOf("5" to "Minimum Bet Amount is ₹10", "20000" to "Maximum Bet Amount is ₹10000",
                "6000" to "You do not have enough points in your wallet")) {
            amount.setText(typed)
            click(play, R.id.tvContinue)
            assertEquals("Error: $error", lastToast())
        }
        amount.setText("100")
        // The total follows the amount as it is typed.
        assertEquals("₹100", text(play, R.id.tvAmount))
        click(play, R.id.tvContinue)

        play = open(follow(play, GameListActivity::class.java), R.id.imgBtnSPP, PlayGameActivity::class.java)
        // Tapping pana group 5 fills the digit list with that group's 12 single panas.
        cell<View>(play, R.id.listPana, 5, R.id.tvPana).performClick()
        assertEquals(12, count(play, R.id.listDigits))
        val pana = cell<TextView>(play, R.id.listDigits, 0, R.id.tvDigit).text.toString()
        cell<EditText>(play, R.id.listDigits, 0, R.id.etDigit).setText("50")
        click(play, R.id.tvContinue)
        follow(play, GameListActivity::class.java)
        assertEquals("Success: Betting Placed Successfully!", lastToast())
        assertEquals(listOf(Triple("1", 100, "Single Digit"), Triple(pana, 50, "Single Pana")), bets())
        assertTrue(BackendServer.bets().all { it.starline && it.marketId == "101" })
        // The chosen pana's digit sum ends in 5, which matches the tapped group.
        assertEquals(5, pana.sumOf { it - '0' } % 10)
        // 5000 − 100 − 50 = 4850, and the wallet menu item shows the same figure.
        assertEquals(4850, balance())
        assertEquals("₹4850", MainActivity.wallet.title)
    }

    @Test
    fun delhiGamePicksAreAddedDeletedAndPosted() {
        val s = special(signIn(), R.id.ll3, 3)
        cell<View>(s, R.id.listMarket, 0, R.id.tvPlay).performClick()
        val play = open(follow(s, GameListActivity::class.java), R.id.imgBtnSDTmp, PlayDelhiGames::class.java)
        fun add(number: String, points: String) { type(play, R.id.etSelOpen to number, R.id.etPoint to points); click(play, R.id.tvOpenBet) }
        add("1", "50")
        // A single digit is not a Jodi number, so the field shows an error and no pick is added.
        assertEquals("Please select valid number", play.findViewById<EditText>(R.id.etSelOpen).error)
        add("12", "5")
        assertEquals("Error: Minimum Bet Amount is ₹10", lastToast())
        add("12", "50"); add("34", "20")
        // The two picks total 50 + 20 = 70. Deleting the first pick leaves the 20 on number 34.
        assertEquals("₹70", text(play, R.id.tvAmount))
        cell<View>(play, R.id.listDigits, 0, R.id.imgBtnDelete).performClick()
        assertEquals("₹20", text(play, R.id.tvAmount))
        // The wallet reload after the post fails: the error shows and the screen leaves as on success.
        BackendServer.answerNext("membeProfileDetails.php")
        click(play, R.id.tvContinue)
        follow(play, GameListActivity::class.java)
        assertEquals("Error: HTTP 503", lastToast())
        assertEquals(listOf(Triple("34", 20, "Jodi")), bets())
        // 5000 − 20 = 4980.
        assertEquals(4980, balance())
    }

    @Test
    fun deshawarListCountsDownAndEachButtonReloadsAdminDetailsAndOpensItsGame() {
        val games = deshawar()
        // The timer showing h:m:s proves the countdown is running.
        waitUntil { Regex("\\d+:\\d+:\\d+").matches(text(games, R.id.tvTimer)) }
        for ((button, screen) in listOf(R.id.btnJodi to JodiGameActivity::class.java,
                R.id.btnHarup to HarupGameActivity::class.java, R.id.btnNumToNum to NumToNumActivity::class.java)) {
            // Cleared, so that the assertion below proves each button fetched the admin details
            // again.
            SharedData.adminDetails = null
            open(games, button, screen)
            assertNotNull(SharedData.adminDetails)
        }
        // Leaving the screen stops its countdown.
        val left = Robolectric.buildActivity(DeshawarGameListActivity::class.java).setup()
        waitUntil { Regex("\\d+:\\d+:\\d+").matches(text(left.get(), R.id.tvTimer)) }
        left.pause().stop().destroy()
        val shown = text(left.get(), R.id.tvTimer)
        // idleFor moves the clock on three seconds, so a live countdown would have changed the
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(shown, text(left.get(), R.id.tvTimer))
    }

    @Test
    fun jodiAmountsAreTotalledCheckedAndPosted() {
        val jodi = open(deshawar(), R.id.btnJodi, JodiGameActivity::class.java)
        // Row 5 shows 05, because Jodi rows are zero-padded to two digits.
        assertEquals("05", cell<TextView>(jodi, R.id.list, 5, R.id.tvDigit).text)
        cell<EditText>(jodi, R.id.list, 5, R.id.etDigit).setText("5")
        click(jodi, R.id.btnPlay)
        assertEquals("Error: Minimum Bet Amount is ₹10", lastToast())
        cell<EditText>(jodi, R.id.list, 5, R.id.etDigit).setText("20")
        cell<EditText>(jodi, R.id.list, 12, R.id.etDigit).setText("30")
        // 20 + 30 gives the total of 50.
        assertEquals("₹50 /-", text(jodi, R.id.tvTotal))
        // The wallet reload after the post fails: the error shows and the screen closes, so the
        // placed bets can't be posted twice.
        BackendServer.answerNext("membeProfileDetails.php")
        click(jodi, R.id.btnPlay)
        // The screen closes even though the reload failed.
        waitUntil { jodi.isFinishing }
        assertEquals("Error: HTTP 503", lastToast())
        assertEquals(setOf(Triple("05", 20, "Jodi"), Triple("12", 30, "Jodi")), bets().toSet())
        // 5000 − 50 = 4950.
        assertEquals(4950, balance())
    }

    @Test
    fun harupPostsAndarAndBaharAsTwoBidsAndCrossingPairsTheDigits() {
        val games = deshawar()
        var harup = open(games, R.id.btnHarup, HarupGameActivity::class.java)
        // Andar row 3 is digit 3, which is posted as Left Digit.
        cell<EditText>(harup, R.id.anderList, 3, R.id.etDigit).setText("20")
        // A bahar amount under the market's minimum stops both sides before anything is posted.
        cell<EditText>(harup, R.id.baharList, 7, R.id.etDigit).setText("5")
        click(harup, R.id.btnPlay)
        assertEquals("Error: Minimum Bet Amount is ₹10", lastToast())
        // Neither side was posted, even though the andar amount was valid.
        assertTrue(bets().isEmpty())
        // Each side's bid carries its own total, which the backend checks against its bets.
        cell<EditText>(harup, R.id.baharList, 7, R.id.etDigit).setText("30")
        assertEquals("₹50 /-", text(harup, R.id.tvTotal))
        click(harup, R.id.btnPlay)
        waitUntil { harup.isFinishing }
        // Each side is posted on its own: andar as Left Digit and bahar as Right Digit.
        assertEquals(listOf(Triple("3", 20, "Left Digit"), Triple("7", 30, "Right Digit")), bets())

        harup = open(games, R.id.btnHarup, HarupGameActivity::class.java)
        // button3 switches the screen to Crossing.
        click(harup, R.id.button3)
        type(harup, R.id.etFrom to "12", R.id.etPoint to "10")
        click(harup, R.id.tvOpenBet)
        // Crossing 12 pairs each of its digits with each: 11, 12, 21 and 22.
        val pairs = (0 until 4).map { cell<TextView>(harup, R.id.listPana, it, R.id.tvNumber).text.toString() }
        assertEquals(setOf("11", "12", "21", "22"), pairs.toSet())
        cell<View>(harup, R.id.listPana, 0, R.id.imgBtnDelete).performClick()
        // Deleting one of the four 10-point pairs leaves 30.
        assertEquals("₹30", text(harup, R.id.tvTotal))
        BackendServer.answerNext("membeProfileDetails.php")
        click(harup, R.id.btnPlay)
        waitUntil { harup.isFinishing }
        assertEquals("Error: HTTP 503", lastToast())
        // drop(2) skips the two Harup bets from the first round, leaving only the three kept
        // pairs.
        assertEquals(pairs.drop(1).map { Triple(it, 10, "Crossing") }.toSet(), bets().drop(2).toSet())
        // 4950 after the first round, minus 30, leaves 4920.
        assertEquals(4920, balance())
    }

    @Test
    fun numberToNumberRefusesAReversedRangeAndPostsOneBetPerNumber() {
        val n2n = open(deshawar(), R.id.btnNumToNum, NumToNumActivity::class.java)
        type(n2n, R.id.etFrom to "12", R.id.etTo to "5", R.id.etPoint to "10")
        click(n2n, R.id.tvOpenBet)
        // From 12 to 5 is refused with a field error.
        assertEquals("FROM number should be less than TO number", n2n.findViewById<EditText>(R.id.etFrom).error)
        type(n2n, R.id.etFrom to "5", R.id.etTo to "12")
        click(n2n, R.id.tvOpenBet)
        // 5 to 12 inclusive is 8 numbers at 10 each, so the total is 80.
        assertEquals(8, count(n2n, R.id.listPana))
        assertEquals("₹80", text(n2n, R.id.tvTotal))
        // The wallet reload after the post fails: the error shows and the screen closes.
        BackendServer.answerNext("membeProfileDetails.php")
        click(n2n, R.id.btnPlay)
        waitUntil { n2n.isFinishing }
        assertEquals("Error: HTTP 503", lastToast())
        // Each number becomes one bet, zero-padded to two digits, in order from 05 to 12.
        assertEquals((5..12).map { Triple("%02d".format(it), 10, "Number To Number") }, bets())
        // 5000 − 80 = 4920.
        assertEquals(4920, balance())
    }
}
