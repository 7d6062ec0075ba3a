/*
 * Drives the signed-in main screen against the in-process BackendServer and checks what each part
 * shows and which screen it opens: header, wallet and menus by member status, drawer items and
 * logout, banners and markets, histories, notice board, enquiry and notifications. Most tests sign
 * in, wait for the home load to end, then tap views or menu items and follow the activity each one
 * starts. Dialogs are read through ShadowDialog's latest dialog, so each step must answer the
 * dialog it just raised before it raises another. Late replies are forced by holding the
 * BackendServer lock, which the server takes before it answers any request, while the screen moves
 * on.
 */
package play.bazar.onLine.ui

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.imaginativeworld.whynotimagecarousel.ImageCarousel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import play.bazar.onLine.AppTest
import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.backend.BackendServer
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.deshawar_games.deshawar_game_list.DeshawarGameListActivity
import play.bazar.onLine.ui.enquiry.EnquiryActivity
import play.bazar.onLine.ui.forget_password.ForgetPasswordActivity
import play.bazar.onLine.ui.game_rates.GameRatesActivity
import play.bazar.onLine.ui.history.HistoryFragment
import play.bazar.onLine.ui.login.LoginActivity
import play.bazar.onLine.ui.notification.NotificaionActivity
import play.bazar.onLine.ui.otp.OTPActivity
import play.bazar.onLine.ui.pending_account.PendingAccountActivity
import play.bazar.onLine.ui.record_chart.RecordChartActivity
import play.bazar.onLine.ui.registration.RegistrationActivity
import play.bazar.onLine.ui.result_chart.ResultChartActivity
import play.bazar.onLine.ui.web.WebActivity
import play.bazar.onLine.utils.Constants.HistoryType

class MainScreenTest : AppTest() {
    /** The row at [pos], laid out as the screen would show it. */
    private fun row(rv: RecyclerView, pos: Int): View {
        // Measuring and laying out the list binds view holders only for the rows that fit the 1000
        // by 2000 frame; measure(0, 0) passes unspecified specs. A position outside that frame, or
        // past the adapter's end, has no holder, and the !! below throws.
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 2000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * The id must belong to the row's layout, or findViewById gives null and reading its text
     * throws.
     */
    private fun cell(rv: RecyclerView, pos: Int, id: Int) = row(rv, pos).findViewById<TextView>(id).text.toString()

    /** Taps the positive button of the dialog on screen and returns the dialog's message. */
    private fun confirm(): String {
        // getLatestDialog gives the dialog shown most recently, so call this right after the step
        // that raised it. The cast fails on a DatePickerDialog, which is not an appcompat
        // AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return message
    }

    private fun toolbarMenu(main: MainActivity) = main.findViewById<Toolbar>(R.id.toolbar).menu

    /** Waits until the home screen's load chain (admin, profile, markets) has ended. */
    private fun homeLoaded(main: MainActivity) = waitUntil {
        // The home counts as loaded only once the market list has an adapter and the toolbar menu
        // has items. The safe call covers the time before the home view exists, when findViewById
        // gives null.
        main.findViewById<RecyclerView>(R.id.listMarket)?.adapter != null && toolbarMenu(main).size() > 0
    }

    @Test
    fun menusHeaderAndWalletFollowTheMembersStatus() {
        // The default sign-in is the active member: mobile 9000000001, with a 5000 balance in its
        // profile.
        val main = signIn()
        homeLoaded(main)
        val header = MainActivity.navView.getHeaderView(0)
        assertEquals("Active Member", header.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("9000000001", header.findViewById<TextView>(R.id.tvMobile).text.toString())
        // The wallet title is the rupee string followed by the profile's balance.
        assertEquals(main.getString(R.string.rs) + "5000", toolbarMenu(main).findItem(R.id.action_amount).title.toString())
        assertNotNull(toolbarMenu(main).findItem(R.id.action_wallet))
        assertNotNull(MainActivity.navView.menu.findItem(R.id.nav_add_fund))
        assertEquals(View.VISIBLE, MainActivity.bottomNav.visibility)

        // The Back key asks first: Cancel stays on the main screen, Confirm opens the launcher and leaves.
        fun back() = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)
            .forEach { main.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        // Both a down and an up event are sent because an Activity starts tracking Back on key
        // down and only acts on the matching key up.
        back()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Are you sure want to exit App?", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling runs the dismissal that the click queued, so isShowing is read after it.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ask.isShowing || main.isFinishing)
        back()
        assertEquals("Are you sure want to exit App?", confirm())
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity also takes the intent off Robolectric's queue, so each later read
        // sees the next start. Here the intent must carry only CATEGORY_HOME.
        assertEquals(setOf(Intent.CATEGORY_HOME), shadowOf(main).nextStartedActivity.categories)
        assertTrue(main.isFinishing)

        // Second sign-in, with the pending member. MainActivity.navView and bottomNav are read
        // again below and must now reflect this member: no wallet and no Add Fund item, Enquiry
        // present and the bottom bar gone.
        val pending = signIn("9000000002")
        homeLoaded(pending)
        assertNull(toolbarMenu(pending).findItem(R.id.action_wallet))
        assertNull(MainActivity.navView.menu.findItem(R.id.nav_add_fund))
        assertNotNull(MainActivity.navView.menu.findItem(R.id.nav_enquiry))
        assertEquals(View.GONE, MainActivity.bottomNav.visibility)
    }

    @Test
    fun drawerItemsOpenTheirScreensAndLogoutAsksThenClearsTheSession() {
        val main = signIn()
        val drawer = MainActivity.navView.menu
        // performIdentifierAction runs the item's handler as a tap would, without opening the
        // drawer.
        drawer.performIdentifierAction(R.id.nav_rate, 0)
        assertEquals(GameRatesActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        drawer.performIdentifierAction(R.id.nav_privacy_policy, 0)
        val web = follow(main, WebActivity::class.java)
        assertEquals("Privacy Policy", web.findViewById<TextView>(R.id.mainTitle).text.toString())
        assertEquals("https://app-host.example/app_views/privacy_policy/",
            shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)

        // Help opens the admin's video link, or says so when no app can open it.
        drawer.performIdentifierAction(R.id.nav_help, 0)
        assertEquals(SharedData.adminDetails!!.youtube_link, shadowOf(main).nextStartedActivity.dataString)
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity handles; the app turns that into the error toast checked next. Checking
        // is then switched off so later starts are only recorded.
        shadowOf(main.application).checkActivities(true)
        drawer.performIdentifierAction(R.id.nav_help, 0)
        assertEquals("Error: No app found to open ${SharedData.adminDetails!!.youtube_link}", lastToast())
        shadowOf(main.application).checkActivities(false)
        // The Help item is tapped again with no admin details; this step only needs that tap not
        // to throw.
        SharedData.adminDetails = null
        drawer.performIdentifierAction(R.id.nav_help, 0)

        drawer.performIdentifierAction(R.id.nav_logout, 0)
        // Until the question is confirmed, the saved login is still "1". After confirming, it is
        // empty and the login details are gone.
        assertEquals("1", loggedIn())
        assertEquals("Are you sure you want to logout?", confirm())
        val login = follow(main, LoginActivity::class.java)
        assertEquals("", loggedIn())
        assertNull(SharedData.loginDetails)

        // The login screen reloads the admin numbers that the logout dropped.
        waitUntil { SharedData.adminDetails != null }
        // Forget Password and Register both show admin numbers, so they are opened only after the
        // wait above has seen the details set again.
        login.findViewById<TextView>(R.id.tvForget).performClick()
        val forget = follow(login, ForgetPasswordActivity::class.java)
        assertEquals("Mo: 9000000100", forget.findViewById<TextView>(R.id.tvMobile).text.toString())
        login.findViewById<TextView>(R.id.tvRegister).performClick()
        val reg = follow(login, RegistrationActivity::class.java)
        assertEquals("9000000101", reg.findViewById<TextView>(R.id.tvWhatsapp).text.toString())
    }

    @Test
    fun mainScreenPostsTheOneSignalIdToTheBackend() {
        signIn()
        // The id reaches the backend through sendNotficationDetails.php, which stores it on the
        // member, so the test waits for that before it compares with MainActivity.token.
        waitUntil { BackendServer.member("9000000001")!!.token != null }
        assertEquals(MainActivity.token, BackendServer.member("9000000001")!!.token)
    }

    @Test
    fun homeShowsBannersAndMarketsAndOpensGamesAndCharts() {
        val main = signIn()
        // The carousel's first child holds one view per banner. Two banners and three market rows
        // mean the offer and market replies have both been handled.
        val banners = main.findViewById<ImageCarousel>(R.id.carousel).getChildAt(0) as ViewGroup
        val markets = main.findViewById<RecyclerView>(R.id.listMarket)
        waitUntil { banners.childCount == 2 && markets.adapter?.itemCount == 3 }
        // Tapping the second banner starts nothing; only the first starts a view of its offer
        // link.
        banners.getChildAt(1).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        banners.getChildAt(0).performClick()
        assertEquals("https://app-host.example/offers/1", shadowOf(main).nextStartedActivity.dataString)

        // Row 2 is a closed market. Tapping Play there only vibrates for 200 ms and starts no game
        // screen.
        assertEquals(listOf("DELHI NOON", "02:00 PM", "Market Closed", "Chart", "Close"), texts(row(markets, 2)))
        row(markets, 2).findViewById<View>(R.id.tvPlay).performClick()
        assertEquals(200L, shadowOf(main.getSystemService(Vibrator::class.java)).milliseconds)
        assertNull(shadowOf(main).nextStartedActivity)

        // The chart URL carries row 0's market id, here 1.
        row(markets, 0).findViewById<View>(R.id.tvChart).performClick()
        val chart = follow(main, ResultChartActivity::class.java)
        assertEquals("https://charts.example/views/resultChart.php?market_id=1",
            shadowOf(chart.findViewById<WebView>(R.id.webview)).lastLoadedUrl)

        row(markets, 0).findViewById<View>(R.id.tvPlay).performClick()
        val games = follow(main, DeshawarGameListActivity::class.java)
        assertEquals("DELHI MORNING", games.findViewById<TextView>(R.id.tvNavTitle).text.toString())

        // A failed profile refresh keeps the profile and the wallet title.
        BackendServer.answerNext("membeProfileDetails.php")
        MainActivity.setHomeTabSelected()
        // answerPending turns false once the server has handed out the forced 503 to the profile
        // reload; settle then lets the app handle that failure before the checks.
        waitUntil { !BackendServer.answerPending() }
        settle()
        assertEquals(5000, SharedData.profileDetails?.member_wallet_balance)
        assertEquals("₹5000", MainActivity.wallet.title.toString())
        // Replies that come after the home tab was left are dropped.
        synchronized(BackendServer) {
            MainActivity.setHomeTabSelected()
            shadowOf(Looper.getMainLooper()).idle()
            MainActivity.bottomNav.selectedItemId = R.id.tab_statement
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Once the lock is released, the delayed replies come in; the test only needs their
        // handling on the left tab not to throw.
        settle()
    }

    /**
     * DatePickerDialog months start at zero, so month 0 must show as 01. The wait ends once the
     * field shows the picked day in the year-month-day form built here.
     */
    private fun pickDate(main: MainActivity, field: Int, year: Int, month: Int, day: Int) {
        main.findViewById<TextView>(field).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { main.findViewById<TextView>(field).text.toString() == "%d-%02d-%02d".format(year, month + 1, day) }
    }

    @Test
    fun historiesShowTheWalletStatementAndBidsAndWinsInTheChosenDates() {
        // The deposit is credited before sign-in. With the Jodi bid, the starline bid and its win,
        // the wallet statement ends up with four rows.
        BackendServer.creditDeposit("9000000001", 500)
        val main = signIn()
        bet(starline = false, market = "1", game = "Jodi", number = "12", amount = 50)
        bet(starline = true, market = "101", game = "Single Digit", number = "5", amount = 10)
        // Declaring 5 on market 101 settles the starline Single Digit bid of 10 as a win of 10
        // times that game's rate, which the statement shows as ₹95.
        BackendServer.declareResult("101", "5")
        // The list is looked up on each use because each history item replaces the fragment, and
        // with it the list.
        fun list() = main.findViewById<RecyclerView>(R.id.listHistory)

        MainActivity.navView.menu.performIdentifierAction(R.id.nav_wallet_statement, 0)
        // Rows keep the order the backend stored them in: the deposit at 0, the two bids, then the
        // win at 3.
        waitUntil { list()?.adapter?.itemCount == 4 }
        assertEquals("Deposit", cell(list(), 0, R.id.tvRemark))
        assertEquals("₹500", cell(list(), 0, R.id.tvAmount))
        assertEquals("₹95", cell(list(), 3, R.id.tvAmount))

        MainActivity.navView.menu.performIdentifierAction(R.id.nav_bid_history, 0)
        // A freshly shown bid history has no adapter until Show is pressed. Waiting for null also
        // means the wallet list with four rows is gone.
        waitUntil { list()?.adapter == null }
        main.findViewById<View>(R.id.btnShow).performClick()
        // Only the Delhi bid is listed here; the backend keeps starline bids for their own history
        // types.
        waitUntil { list().adapter?.itemCount == 1 }
        assertEquals(listOf("DELHI MORNING", "Jodi", "12", "₹50"),
            listOf(R.id.tvMarket, R.id.tvGame, R.id.tvNumber, R.id.tvAmount).map { cell(list(), 0, it) })
        // The backend keeps only rows whose date part lies in the chosen range. A range that does
        // not hold today's day leaves the list empty.
        pickDate(main, R.id.tvFromDate, 2024, 0, 1)
        pickDate(main, R.id.tvToDate, 2024, 0, 31)
        main.findViewById<View>(R.id.btnShow).performClick()
        waitUntil { list().adapter?.itemCount == 0 }

        // Nothing in the app keeps a starline history type until the main screen shows it (MainActivity
        // resets it to the wallet on start), so the fragment is hosted here as MainActivity.loadFragment does.
        for ((type, amount) in listOf(HistoryType.STARLINE_BID to "₹10", HistoryType.STARLINE_WIN to "₹95")) {
            SharedData.selectedHistoryType = type
            main.supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment_content_main, HistoryFragment()).commitNow()
            main.findViewById<View>(R.id.btnShow).performClick()
            waitUntil { list().adapter?.itemCount == 1 }
            assertEquals("STARLINE 10 AM", cell(list(), 0, R.id.tvMarket))
            // For the win type, the row shows the win of ₹95, not the ₹10 stake.
            assertEquals(amount, cell(list(), 0, R.id.tvAmount))
        }
    }

    @Test
    fun noticeBoardEnquiryAndNotificationsShowTheAdminsContent() {
        val main = signIn()
        homeLoaded(main)
        // The share tab of the bottom bar shows the notice board, whose text view exists only once
        // that page is in place, hence the wait.
        main.findViewById<View>(R.id.tab_share_app).performClick()
        waitUntil { main.findViewById<TextView>(R.id.tvNotice) != null }
        assertEquals("Notice\nResults are declared daily at the market time.",
            main.findViewById<TextView>(R.id.tvNotice).text.toString())

        MainActivity.navView.menu.performIdentifierAction(R.id.nav_enquiry, 0)
        val enquiry = follow(main, EnquiryActivity::class.java)
        enquiry.findViewById<View>(R.id.tvChat).performClick()
        // Chat starts a WhatsApp link with the admin's WhatsApp number, and Call starts the dialer
        // with the admin's mobile. Both are only recorded as started.
        assertEquals("http://api.whatsapp.com/send?phone=+919000000101", shadowOf(enquiry).nextStartedActivity.dataString)
        enquiry.findViewById<View>(R.id.tvCall).performClick()
        val call = shadowOf(enquiry).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:9000000100", call.dataString)

        toolbarMenu(main).performIdentifierAction(R.id.action_notification, 0)
        val notes = follow(main, NotificaionActivity::class.java).findViewById<RecyclerView>(R.id.listNotification)
        waitUntil { notes.adapter?.itemCount == 2 }
        // Row 1 yields the notification's title, message and time, in that order.
        assertEquals(listOf("Holiday", "Markets stay closed on public holidays.", "2024-01-02 10:00:00"), texts(row(notes, 1)))
    }

    @Test
    fun pendingAccountListsTheDelhiMarketsAndLogsOut() {
        signIn("9000000002")
        // The pending screen is built directly after the pending member signs in. It shows the
        // same three Delhi markets the backend serves for every member.
        val pending = Robolectric.buildActivity(PendingAccountActivity::class.java).setup().get()
        val markets = pending.findViewById<RecyclerView>(R.id.list)
        waitUntil { markets.adapter?.itemCount == 3 }
        assertEquals(listOf("DELHI MORNING", "11:00 AM", "Market Running"), texts(row(markets, 0)))
        pending.findViewById<View>(R.id.tvLogout).performClick()
        // Its logout asks the drawer's question and, on confirm, clears the saved login.
        assertEquals("Are you sure you want to logout?", confirm())
        follow(pending, LoginActivity::class.java)
        assertEquals("", loggedIn())
    }

    @Test
    fun recordChartAndOtpScreensShowTheirContent() {
        // Both screens are checked only for their title text.
        val record = Robolectric.buildActivity(RecordChartActivity::class.java).setup().get()
        assertTrue(texts(record.window.decorView).contains("Record Chart"))
        val otp = Robolectric.buildActivity(OTPActivity::class.java).setup().get()
        assertTrue(texts(otp.window.decorView).contains("OTP Verification"))
    }
}
