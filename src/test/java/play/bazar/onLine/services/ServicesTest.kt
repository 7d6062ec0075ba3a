/*
 * Tests the data layer without screens. It covers the game-type digit and pana tables, the history
 * repository fetching each history type, and how the Delhi, open-game and starline repositories
 * hand refusals, server errors and failed connections to their callbacks. Every call goes to the
 * in-process backend, and waitUntil spins the main looper until the callback has run.
 */
package play.bazar.onLine.services

import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import play.bazar.onLine.AppTest
import play.bazar.onLine.backend.BackendServer
import play.bazar.onLine.models.game.OpenGameDetails
import play.bazar.onLine.models.history.BettingHistoryDetails
import play.bazar.onLine.services.admin.HistoryRepo
import play.bazar.onLine.services.admin.OpenGameRepo
import play.bazar.onLine.services.delhi.OpenDelhiGameRepo
import play.bazar.onLine.services.starline.OpenStarlineGameRepo
import play.bazar.onLine.utils.Constants.GameType.*
import play.bazar.onLine.utils.Constants.HistoryType

class ServicesTest : AppTest() {
    /**
     * Builds one Jodi bet of 20 on number 34 in the given market, as the JSON body that the Delhi
     * repository posts.
     */
    private fun bet(market: String) =
        """{"openGame":[{"number":"34","amount":"20"}],"MemberId":"1","MarketId":"$market","GameName":"Jodi"}"""

    /** Posts a Delhi bet; the callback's error, "" when it was placed. */
    private fun post(bet: String): String {
        var reply: String? = null
        OpenDelhiGameRepo.postDelhiGameDetails(bet, object : OpenDelhiGameRepo.ApiCallback {
            // A null model means the bet was refused or failed, so the error is kept. Any model
            // counts as a placed bet.
            override fun openDelhiGameResponse(model: OpenGameDetails?, error: String) { reply = if (model == null) error else "" }
        })
        waitUntil { reply != null }
        return reply!!
    }

    @Test
    fun gameTypesListTheirNumbersAndGroupPanasByDigit() {
        // The counts per type are 10 single digits, 100 jodis, 120 single, 90 double and 10 triple
        // panas, 10 half sangam entries and 220 full sangam entries.
        assertEquals(listOf(10, 100, 120, 90, 10, 10, 220),
            listOf(SINGLE_DIGIT, JODI, SINGLE_PANA, DOUBLE_PANA, TRIPLE_PANA, HALF_SANGAM, FULL_SANGAM).map { it.getDigits().size })
        assertEquals(listOf("00", "99", "000", "999"), listOf(JODI.getDigits().first(), JODI.getDigits().last(), TRIPLE_PANA.getDigits().first(), TRIPLE_PANA.getDigits().last()))
        // Panas are grouped by the last digit of their digit sum. For example, 1+2+7=10 and
        // 5+7+8=20 both land in group 0, while 1+1+9=11 in the next assertion lands in group 1.
        assertEquals(listOf("127", "136", "145", "190", "235", "280", "370", "389", "460", "479", "569", "578"), SINGLE_PANA.getPanas(0))
        assertEquals(listOf("118", "226", "244", "299", "334", "488", "550", "668", "677"), DOUBLE_PANA.getPanas(0))
        assertEquals(listOf("119", "155", "100", "227", "335", "344", "399", "588", "669"), DOUBLE_PANA.getPanas(1))
        // Summed over the ten groups, each type's groups hold as many panas as its full list.
        assertEquals(listOf(120, 90), listOf(SINGLE_PANA, DOUBLE_PANA).map { t -> (0..9).sumOf { t.getPanas(it).size } })
    }

    @Test
    fun historyRepoAsksTheEndpointOfEachHistoryType() {
        assertEquals("", post(bet("1")))
        // Declaring 34 the result of market 1 turns the Jodi bet above into a win.
        BackendServer.declareResult("1", "34")
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // drop(1) skips the first enum value, so the map holds exactly the five types asserted
        // below.
        val amounts = HistoryType.values().drop(1).associateWith { type ->
            var reply: BettingHistoryDetails? = null
            HistoryRepo.postHistoryDetails(type, "1", today, today, object : HistoryRepo.ApiCallback {
                override fun bettingHistoryResponse(model: BettingHistoryDetails?, error: String) { reply = model }
            })
            waitUntil { reply != null }
            // The three lists are joined, so each type's amounts appear whichever list that type
            // fills.
            reply!!.run { transectionHistoryList + starLineTransectionHistory + starLineWinHistory }.map { it.amount }
        }
        // The wallet shows the 20 debit and a 1900 credit: 20 × 95, at the Jodi rate.
        assertEquals(mapOf(HistoryType.WALLET to listOf("-20", "1900"), HistoryType.DELHI_BID to listOf("20"),
            HistoryType.DELHI_WIN to listOf("1900"), HistoryType.STARLINE_BID to listOf<String>(),
            HistoryType.STARLINE_WIN to listOf<String>()), amounts)
    }

    @Test
    fun aRefusedOrFailedCallReachesTheCallbackWithItsError() {
        // Market 3 refuses bets, and the server's message reaches the callback as the error.
        assertEquals("Market is closed", post(bet("3")))
        // A body that is not valid JSON makes the server fail, and its status text becomes the
        // error.
        assertEquals("Internal Server Error", post("{"))
        // An error status with an empty reason phrase (as over HTTP/2) and no body.
        BackendServer.answerNext("delhiGame.php")
        // With no reason phrase, the error falls back to the bare status code.
        assertEquals("HTTP 503", post(bet("1")))
        val errors = mutableListOf<String>()
        BackendServer.answerNext("openGame.php")
        OpenGameRepo.postOpenGameDetails(bet("1"), object : OpenGameRepo.ApiCallback {
            override fun openGameResponse(model: OpenGameDetails?, error: String) { errors += error }
        })
        waitUntil { errors.size == 1 }
        BackendServer.answerNext("starLineBid.php")
        OpenStarlineGameRepo.postStarlineGameDetails(bet("101"), object : OpenStarlineGameRepo.ApiCallback {
            override fun openStarlineGameResponse(model: OpenGameDetails?, error: String) { errors += error }
        })
        waitUntil { errors.size == 2 }
        // The open-game and starline repositories report the same answer with the same text.
        assertEquals(listOf("HTTP 503", "HTTP 503"), errors)
        // A refused connection: the (fixed) base url is reached through a proxy on a closed port.
        val closed = ServerSocket(0).use { it.localPort }
        // An empty nonProxyHosts stops local hosts from bypassing the proxy, so the post really
        // hits the closed port.
        val props = mapOf("http.proxyHost" to "127.0.0.1", "http.proxyPort" to "$closed", "http.nonProxyHosts" to "")
        val saved = props.keys.associateWith { System.getProperty(it) }
        try {
            props.forEach { (k, v) -> System.setProperty(k, v) }
            assertTrue(post(bet("1")).contains("$closed"))
        } finally {
            // Restored in finally so that later tests are not routed through the dead proxy. Null
            // values are cleared, because setProperty rejects null.
            saved.forEach { (k, v) -> if (v == null) System.clearProperty(k) else System.setProperty(k, v) }
        }
        // None of the refused or failed posts left a bet on the server.
        assertTrue(BackendServer.bets().isEmpty())
    }
}
