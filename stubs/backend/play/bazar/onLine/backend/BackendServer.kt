// Stands in for the app's PHP backend, which can't be had: a small HTTP server on 127.0.0.1 that
// serves every ApiService endpoint the app calls, from in-memory state seeded by backend-seed.json.
package play.bazar.onLine.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.InputStream
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread

object BackendServer {

    data class Member(
        val member_id: String, val name: String, val mobile: String, val password: String,
        val passcode: String, val status: String, val balance: Int,
        val payment: Map<String, String> = emptyMap(), val token: String? = null
    )

    data class Bet(
        val memberId: String, val marketId: String, val marketName: String, val gameName: String,
        val number: String, val amount: Int, val starline: Boolean, val created_time: String,
        val settled: Boolean = false, val win: Int = 0, val settled_time: String = ""
    )

    data class StatementRow(val memberId: String, val remark: String, val amount: Int, val created_time: String)
    data class Withdrawal(val memberId: String, val amount: Int, val created_time: String)
    data class Deposit(
        val memberId: String, val amount: String, val transection_id: String,
        val paymentType: String, val created_time: String
    )

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var baseUrl: String? = null
    private lateinit var seed: JsonObject
    private val members = mutableListOf<Member>()
    private val bets = mutableListOf<Bet>()
    private val statement = mutableListOf<StatementRow>()
    private val withdrawals = mutableListOf<Withdrawal>()
    private val deposits = mutableListOf<Deposit>()
    private var lastTransactionId = 0
    private var nextAnswer: Triple<String, String, String>? = null

    private val bankKeys = listOf("ac_holder_name", "account_no", "ifsc_code", "bank_name", "branch_name")

    // Each route gets the request's form fields and answers with the JSON body.
    private val routes: Map<String, (Map<String, String>) -> JsonObject> = mapOf(
        "userLogin.php" to ::login,
        "userRegistration.php" to ::register,
        "membeProfileDetails.php" to { f -> withMember(f["member_id"]) { ok("profile_details" to listOf(profile(it))) } },
        "admin_details.php" to { _ -> ok("adminData" to listOf(seed["admin"])) },
        "fetchAppDetails.php" to { _ ->
            val app = seed.getAsJsonObject("app")
            ok("appUpdateDetails" to app["version"], "appUpdateUrl" to app["url"])
        },
        "offerTable.php" to { _ -> ok("alloffercode" to seed["banners"]) },
        "gameRateDelhi.php" to { _ -> ok("gameRateList" to seed["delhiRates"]) },
        "getDelhiMarket.php" to { _ -> ok("marketList" to seed["delhiMarkets"]) },
        "starLineRate.php" to { _ -> ok("starLineRateList" to seed["starlineRates"]) },
        "starLineMarketList.php" to { _ -> ok("starLineMarketList" to seed["starlineMarkets"]) },
        "getNotificationList.php" to { _ -> ok("notificationlist" to seed["notifications"]) },
        "passcode.php" to { f ->
            withMember(f["memberId"]) {
                if (it.passcode == f["passcode"]) ok("message" to "MPIN verified") else fail("message", "Invalid MPIN")
            }
        },
        "change_password.php" to { f ->
            withMember(f["member_id"]) {
                if (it.password != f["member_password_old"]) fail("message", "Old password is incorrect")
                else {
                    update(it.copy(password = f["new_password"].orEmpty()))
                    ok("message" to "Password changed")
                }
            }
        },
        "updateMemberPaymentDetails.php" to { f ->
            withMember(f["member_id"]) {
                val details = if (f.containsKey("account_no")) bankKeys.associateWith { k -> f[k].orEmpty() }
                else mapOf(f["status"].orEmpty() + "_upi" to f["mobileno"].orEmpty())
                update(it.copy(payment = it.payment + details))
                ok("message" to "Payment details updated")
            }
        },
        "sendNotficationDetails.php" to { f ->
            withMember(f["member_id"]) {
                update(it.copy(token = f["token"]))
                ok("message" to seed["pushTopic"])
            }
        },
        "transectionId.php" to { _ -> ok("transection_id" to "TXN${System.currentTimeMillis()}${++lastTransactionId}") },
        "openGame.php" to { f -> placeBets(f["openGame_bet_datails"], "MarketId", starline = false) },
        "delhiGame.php" to { f -> placeBets(f["openGame_bet_datails"], "MarketId", starline = false) },
        "starLineBid.php" to { f -> placeBets(f["star_line_bid"], "marketId", starline = true) },
        "sangamBat.php" to ::sangam,
        "addMoney.php" to ::addMoney,
        "withdrawalrequest.php" to ::withdraw,
        "GetWalletTransactionHistory.php" to { f ->
            history("transectionHistoryList", statement.filter { it.memberId == f["member_id"] }.map {
                mapOf("remark" to it.remark, "amount" to it.amount.toString(), "created_time" to it.created_time)
            })
        },
        "getdelhiBidHistory.php" to { f -> history("transectionHistoryList", bidRows(f, starline = false)) },
        "starLineTrasectionHistory.php" to { f -> history("starLineTransectionHistory", bidRows(f, starline = true)) },
        "getDelhiWinningHistory.php" to { f -> history("transectionHistoryList", winRows(f, starline = false)) },
        "starLineWinHistory.php" to { f -> history("starLineWinHistory", winRows(f, starline = true)) },
    )

    /** Starts the server once (per class loader) and returns its base url, e.g. "http://127.0.0.1:PORT/". */
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        reset()
        val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true, name = "backend-accept") {
            while (true) {
                val socket = server.accept()
                thread(isDaemon = true) { serve(socket) }
            }
        }
        return "http://127.0.0.1:${server.localPort}/".also { baseUrl = it }
    }

    /** Reseeds all state from backend-seed.json. */
    @Synchronized
    fun reset() {
        val stream = BackendServer::class.java.getResourceAsStream("/backend-seed.json")!!
        seed = InputStreamReader(stream, Charsets.UTF_8).use { gson.fromJson(it, JsonObject::class.java) }
        members.clear(); bets.clear(); statement.clear(); withdrawals.clear(); deposits.clear()
        nextAnswer = null
        seed.getAsJsonArray("members").map { it.asJsonObject }.forEach {
            members += Member(
                it.str("member_id"), it.str("name"), it.str("mobile"), it.str("password"),
                it.str("passcode"), it.str("member_status"), it["member_wallet_balance"].asInt
            )
        }
    }

    // What the admin panel would do.

    /** Settles the open bets of a market: a bet on [number] wins amount × the game's rate. */
    @Synchronized
    fun declareResult(marketId: String, number: String) {
        val now = now()
        bets.replaceAll { bet ->
            if (bet.marketId != marketId || bet.settled) return@replaceAll bet
            val win = if (bet.number == number) (bet.amount * rate(bet.gameName, bet.starline)).toInt() else 0
            if (win > 0) credit(bet.memberId, win, "Win: ${bet.marketName} ${bet.gameName} ${bet.number}", now)
            bet.copy(settled = true, win = win, settled_time = now)
        }
    }

    @Synchronized
    fun setMemberStatus(mobile: String, status: String) {
        members.first { it.mobile == mobile }.let { update(it.copy(status = status)) }
    }

    @Synchronized
    fun creditDeposit(mobile: String, amount: Int) {
        credit(members.first { it.mobile == mobile }.member_id, amount, "Deposit", now())
    }

    /** Publishes a new app version, which the app's update check compares with its own. */
    @Synchronized fun setAppVersion(version: String) = seed.getAsJsonObject("app").addProperty("version", version)

    /**
     * Tests: the next call of [route] gets this status line and body instead, by default a server
     * error with an empty reason phrase (as over HTTP/2) and no body.
     */
    @Synchronized fun answerNext(route: String, status: String = "503 ", body: String = "") { nextAnswer = Triple(route, status, body) }
    @Synchronized fun answerPending() = nextAnswer != null

    // Read-only views for tests.
    @Synchronized fun member(mobile: String): Member? = members.find { it.mobile == mobile }
    @Synchronized fun bets(): List<Bet> = bets.toList()
    @Synchronized fun withdrawals(): List<Withdrawal> = withdrawals.toList()
    @Synchronized fun deposits(): List<Deposit> = deposits.toList()

    // Endpoints with more than a few lines.

    private fun login(f: Map<String, String>): JsonObject {
        val m = members.find { it.mobile == f["mobileNum"] && it.password == f["password"] }
            ?: return fail("message", "Invalid mobile number or password")
        return ok("member_id" to m.member_id, "name" to m.name, "mobile" to m.mobile, "message" to "Login successful")
    }

    private fun register(f: Map<String, String>): JsonObject {
        val mobile = f["mobileNum"].orEmpty()
        if (members.any { it.mobile == mobile }) return fail("msg", "Mobile number already registered")
        val id = (members.maxOfOrNull { it.member_id.toInt() } ?: 0) + 1
        members += Member(
            id.toString(), f["name"].orEmpty(), mobile, f["password"].orEmpty(),
            f["member_passcode"].orEmpty(), "Pending", 0
        )
        return ok("msg" to "Registration successful")
    }

    private fun profile(m: Member): Map<String, Any> =
        mapOf("member_status" to m.status, "member_wallet_balance" to m.balance) +
            bankKeys.associateWith { "" } + m.payment

    /** Parses a bet set as the play screens build it: {"MemberId", marketKey, "GameName", "openGame": [{"number", "amount"}], "totalAmountGame"}. */
    private fun placeBets(json: String?, marketKey: String, starline: Boolean): JsonObject {
        val req = gson.fromJson(json, JsonObject::class.java) ?: return fail("message", "No bet data")
        val picks = (req["openGame"] as? JsonArray ?: JsonArray()).map {
            it.asJsonObject.str("number") to (it.asJsonObject.str("amount").toIntOrNull() ?: 0)
        }
        val total = req.str("totalAmountGame").toIntOrNull()
        if (total != null && total != picks.sumOf { it.second }) return fail("message", "Total amount does not match the bets")
        return bet(req.str("MemberId"), req.str(marketKey), req.str("GameName"), picks, starline)
    }

    private fun sangam(f: Map<String, String>): JsonObject {
        val number = f["bat_number_sangam_one"].orEmpty() + "-" + f["bat_number_sangam_second"].orEmpty()
        val pick = number to (f["bat_amount"]?.toIntOrNull() ?: 0)
        return bet(f["member_id"].orEmpty(), f["market_id"].orEmpty(), f["game_name"].orEmpty(), listOf(pick), false)
    }

    private fun bet(memberId: String, marketId: String, gameName: String, picks: List<Pair<String, Int>>, starline: Boolean) =
        withMember(memberId) { m ->
            val market = seed.getAsJsonArray(if (starline) "starlineMarkets" else "delhiMarkets")
                .map { it.asJsonObject }.find { it.str(if (starline) "market_id" else "marketId") == marketId }
            val total = picks.sumOf { it.second }
            when {
                market == null -> fail("message", "Market not found")
                !starline && !market.str("marketActiveStatus").equals("active", true) -> fail("message", "Market is closed")
                picks.isEmpty() || picks.any { it.second <= 0 } -> fail("message", "Invalid bet amount")
                total > m.balance -> fail("message", "Insufficient wallet balance")
                else -> {
                    val marketName = market.str(if (starline) "market_name" else "marketName")
                    val now = now()
                    picks.forEach { (number, amount) ->
                        bets += Bet(m.member_id, marketId, marketName, gameName, number, amount, starline, now)
                    }
                    update(m.copy(balance = m.balance - total))
                    statement += StatementRow(m.member_id, "Bid: $marketName $gameName", -total, now)
                    ok("message" to "Bet placed successfully")
                }
            }
        }

    private fun addMoney(f: Map<String, String>): JsonObject {
        val m = members.find { it.member_id == f["member_id"] } ?: return fail("Message", "Member not found")
        deposits += Deposit(m.member_id, f["amount"].orEmpty(), f["transection_id"].orEmpty(), f["PaymentType"].orEmpty(), now())
        return ok("Message" to "Deposit request received, it will be credited after verification")
    }

    private fun withdraw(f: Map<String, String>): JsonObject {
        val m = members.find { it.member_id == f["member_id"] } ?: return refuse("Member not found")
        val admin = seed.getAsJsonObject("admin")
        val amount = f["amount"]?.toIntOrNull() ?: return refuse("Invalid amount")
        return when {
            !admin["iswithdrawalenabled"].asBoolean -> refuse("Withdrawal is disabled now")
            amount < admin.str("min_withdreal_rate").toInt() ->
                refuse("Minimum withdrawal amount is ${admin.str("min_withdreal_rate")}")
            amount > admin.str("max_withdrawal_rate").toInt() ->
                refuse("Maximum withdrawal amount is ${admin.str("max_withdrawal_rate")}")
            amount > m.balance -> refuse("Insufficient wallet balance")
            else -> {
                val now = now()
                update(m.copy(balance = m.balance - amount))
                withdrawals += Withdrawal(m.member_id, amount, now)
                statement += StatementRow(m.member_id, "Withdrawal request", -amount, now)
                ok("Message" to "Withdrawal request sent")
            }
        }
    }

    // Histories: dated ones are kept when the date part of their time lies in date_from..date_to.

    private fun bidRows(f: Map<String, String>, starline: Boolean) =
        bets.filter { it.memberId == f["member_id"] && it.starline == starline && inRange(it.created_time, f) }
            .map { row(it, it.amount, it.created_time) }

    private fun winRows(f: Map<String, String>, starline: Boolean) =
        bets.filter { it.memberId == f["member_id"] && it.starline == starline && it.win > 0 && inRange(it.settled_time, f) }
            .map { row(it, it.win, it.settled_time) }

    private fun row(bet: Bet, amount: Int, time: String) = mapOf(
        "market_name" to bet.marketName, "game_name" to bet.gameName, "number" to bet.number,
        "amount" to amount.toString(), "created_time" to time
    )

    private fun inRange(time: String, f: Map<String, String>): Boolean {
        val day = time.take(10)
        return f["date_from"].isNullOrEmpty() || f["date_to"].isNullOrEmpty() || day in f["date_from"]!!..f["date_to"]!!
    }

    private fun history(key: String, rows: List<Map<String, String>>) = ok(
        *listOf("transectionHistoryList", "starLineTransectionHistory", "starLineWinHistory")
            .map { it to if (it == key) rows else emptyList() }.toTypedArray()
    )

    // State helpers.

    private fun withMember(id: String?, block: (Member) -> JsonObject): JsonObject =
        members.find { it.member_id == id }?.let(block) ?: fail("message", "Member not found")

    private fun update(m: Member) {
        members[members.indexOfFirst { it.member_id == m.member_id }] = m
    }

    private fun credit(memberId: String, amount: Int, remark: String, time: String) {
        members.first { it.member_id == memberId }.let { update(it.copy(balance = it.balance + amount)) }
        statement += StatementRow(memberId, remark, amount, time)
    }

    private fun rate(gameName: String, starline: Boolean): Double =
        seed.getAsJsonArray(if (starline) "starlineRates" else "delhiRates").map { it.asJsonObject }
            .find { it.str("gameName").equals(gameName, true) }?.str("gameRate")?.toDoubleOrNull() ?: 0.0

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun ok(vararg pairs: Pair<String, Any?>) = json("status" to "success", *pairs)

    /** A failure carries its text under the key its model reads ("message", "msg" or "Message"). */
    private fun fail(key: String, text: String) = json("status" to "failure", key to text)

    /** The withdrawal screen reads a refusal as the status "err". */
    private fun refuse(text: String) = json("status" to "err", "Message" to text)

    private fun json(vararg pairs: Pair<String, Any?>) =
        JsonObject().apply { pairs.forEach { (k, v) -> add(k, gson.toJsonTree(v)) } }

    // HTTP/1.1, one request per connection. The reason phrase of a 200 is empty: the app's repos
    // then read the failure text from the body.

    private fun serve(socket: Socket) = socket.use {
        val input = it.getInputStream().buffered()
        val target = readLine(input)?.split(" ")?.getOrNull(1) ?: return@use
        var length = 0
        while (true) {
            val line = readLine(input)
            if (line.isNullOrEmpty()) break
            if (line.substringBefore(":").trim().equals("Content-Length", true)) length = line.substringAfter(":").trim().toInt()
        }
        val body = String(input.readNBytes(length), Charsets.UTF_8)
        val fields = form(target.substringAfter("?", "")) + form(body)
        val name = target.substringBefore("?").substringAfterLast("/")
        val route = routes[name]
        val answer = synchronized(this) { nextAnswer?.takeIf { it.first == name }?.also { nextAnswer = null } }
        val (status, reply) = when {
            answer != null -> answer.second to answer.third
            route == null -> "404 Not Found" to gson.toJson(fail("message", "Not Found"))
            else -> try {
                "200 " to gson.toJson(synchronized(this) { route(fields) })
            } catch (e: Exception) {
                "500 Internal Server Error" to gson.toJson(fail("message", e.toString()))
            }
        }
        val bytes = reply.toByteArray(Charsets.UTF_8)
        val head = "HTTP/1.1 $status\r\nContent-Type: application/json; charset=utf-8\r\n" +
            "Content-Length: ${bytes.size}\r\nConnection: close\r\n\r\n"
        it.getOutputStream().run { write(head.toByteArray(Charsets.ISO_8859_1)); write(bytes); flush() }
    }

    private fun readLine(input: InputStream): String? {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c == -1) return if (line.isEmpty()) null else line.toString()
            if (c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }

    private fun form(text: String): Map<String, String> = text.split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }
}
