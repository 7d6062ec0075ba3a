/*
 * Tests the money and account screens reached from the signed-in main screen: add fund and payment
 * ids, withdrawal, my wallet, profile payment details, UPI and bank management, and password
 * change. Each test opens a screen through the drawer, the toolbar or another screen, fills its
 * EditTexts and taps submit, then reads the last toast. It then checks the backend's stored
 * member, withdrawals or payment map and the app's SharedData. Client-side checks toast at once,
 * while calls to the backend are awaited with waitUntil. answerNext forces a 503 on one route to
 * check how failures are shown.
 */
package play.bazar.onLine.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import play.bazar.onLine.AppTest
import play.bazar.onLine.MainActivity
import play.bazar.onLine.R
import play.bazar.onLine.backend.BackendServer
import play.bazar.onLine.services.common.SharedData
import play.bazar.onLine.ui.add_fund.AddFundActivity
import play.bazar.onLine.ui.add_fund.PaymentActivity
import play.bazar.onLine.ui.change_password.ChangePasswordActivity
import play.bazar.onLine.ui.manage_pay_details.bank.ManageBankDetailsActivity
import play.bazar.onLine.ui.manage_pay_details.upi.ManageUPIActivity
import play.bazar.onLine.ui.my_wallet.MyWalletActivity
import play.bazar.onLine.ui.profile.ProfileActivity
import play.bazar.onLine.ui.withdraw.WithdrawActivity

class WalletTest : AppTest() {
    /**
     * The active member every test signs in as, used to look that member up in the backend.
     */
    private val mobile = "9000000001"

    /** A drawer item of the main screen, and the screen it opens. */
    private fun <T : Activity> drawer(main: MainActivity, item: Int, screen: Class<T>): T {
        MainActivity.navView.menu.performIdentifierAction(item, 0)
        return follow(main, screen)
    }

    private fun Activity.field(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun addFundChecksTheAmountThenShowsTheAdminsUpiIds() {
        val main = signIn()
        // Opened after the process was recreated, before the admin details came again.
        val admin = SharedData.adminDetails
        SharedData.adminDetails = null
        // Building the screen with no admin details must not throw. The details are put back
        // before the screen is opened through the drawer.
        Robolectric.buildActivity(AddFundActivity::class.java).setup()
        SharedData.adminDetails = admin
        val add = drawer(main, R.id.nav_add_fund, AddFundActivity::class.java)
        assertEquals("₹5000", add.text(R.id.tvBalance))
        val point = add.findViewById<EditText>(R.id.etPoint)
        val submit = add.findViewById<View>(R.id.tvAddPoint)
        // The deposit limits are 100 and 50000: 99 and 50001 are each refused with an error on the
        // field.
        point.setText("99"); submit.performClick()
        assertEquals("Minimum Deposit Amount 100", point.error.toString())
        point.setText("50001"); submit.performClick()
        assertEquals("Maximum Deposit Amount 50000", point.error.toString())
        // The 500 shortcut fills the field, which then passes both limits, so the next tap opens
        // the payment screen.
        add.findViewById<View>(R.id.tv500).performClick()
        assertEquals("500", point.text.toString())

        val pay = open(add, R.id.tvAddPoint, PaymentActivity::class.java)
        assertEquals(listOf("admin@upi", "admin@ybl", "admin@okaxis", "admin@paytm"),
            listOf(R.id.upiId, R.id.phonePeId, R.id.googlePayId, R.id.paytmId).map { pay.text(it) })
        pay.findViewById<View>(R.id.googlePayCopyId).performClick()
        val clipboard = pay.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("admin@okaxis", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Success: Id Copy", lastToast())
        // With activity checking on, no app can take the video link, and the screen reports that
        // in a toast.
        shadowOf(pay.application).checkActivities(true)
        pay.findViewById<View>(R.id.youtubeLinkTv).performClick()
        assertEquals("Error: No app found to open ${admin!!.youtube_link}", lastToast())
    }

    @Test
    fun withdrawChecksTheRequestAndLowersTheWallet() {
        val main = signIn()
        val withdraw = drawer(main, R.id.nav_with_fund, WithdrawActivity::class.java)
        fun request(points: String): String? {
            withdraw.field(R.id.etPoint, points); withdraw.findViewById<View>(R.id.tvSendRequest).performClick()
            return lastToast()
        }
        // These checks run on the client against the profile's 5000 balance: empty, under 500,
        // over 20000 and over 5000 are each refused.
        assertEquals("Error: Please enter points", request(""))
        assertEquals("Error: *Minimum Withdraw Amount ₹500", request("499"))
        assertEquals("Error: Maximum Withdraw Amount ₹20000", request("20001"))
        assertEquals("Error: You have 5000 points in your wallet", request("5001"))
        val admin = SharedData.adminDetails!!
        // A copy of the admin details with withdrawals disabled is used for one request, and then
        // the original is put back.
        SharedData.adminDetails = admin.copy(iswithdrawalenabled = false)
        assertEquals("Error: You can not withdrawal this time. Please try on withdrawal time", request("1000"))
        SharedData.adminDetails = admin

        // The wallet was spent elsewhere since the profile was loaded: the backend refuses.
        bet(starline = false, market = "1", game = "Jodi", number = "12", amount = 4000)
        request("1500")
        waitUntil { lastToast() == "Error: Insufficient wallet balance" }
        assertTrue(BackendServer.withdrawals().isEmpty())

        // A request the server fails is reported as such.
        BackendServer.answerNext("withdrawalrequest.php")
        request("600")
        waitUntil { lastToast() == "Error: HTTP 503" }
        assertFalse(withdraw.isFinishing)
        assertTrue(BackendServer.withdrawals().isEmpty())

        // 600 is within the limits and the 1000 left, so the backend lowers the balance to 400 and
        // the main screen's wallet title follows.
        request("600")
        waitUntil { withdraw.isFinishing }
        assertEquals("Success: Withdraw request sent successfully", lastToast())
        assertEquals(listOf(600), BackendServer.withdrawals().map { it.amount })
        assertEquals(400, BackendServer.member(mobile)!!.balance)
        assertEquals("₹400", MainActivity.wallet.title.toString())
    }

    @Test
    fun myWalletShowsTheBalanceAndStatementAndOpensItsScreens() {
        val main = signIn()
        // A 100 bid and a 1000 withdrawal take the 5000 balance to 3900 and leave two statement
        // rows, the bid first.
        bet(starline = false, market = "1", game = "Jodi", number = "12", amount = 100)
        drawer(main, R.id.nav_with_fund, WithdrawActivity::class.java).apply {
            field(R.id.etPoint, "1000"); findViewById<View>(R.id.tvSendRequest).performClick()
            waitUntil { isFinishing }
        }
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_wallet, 0)
        val wallet = follow(main, MyWalletActivity::class.java)
        assertEquals("3900 pts", wallet.text(R.id.tvBalance))
        val list = wallet.findViewById<RecyclerView>(R.id.listWallet)
        waitUntil { list.adapter?.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val rows = texts(list)
        assertEquals(listOf("Bid: DELHI MORNING Jodi", "₹-100", "Withdrawal request", "₹-1000"),
            rows.filterIndexed { i, _ -> i % 3 != 1 })
        open(wallet, R.id.tvWithdraw, WithdrawActivity::class.java)
        open(wallet, R.id.tvAddFund, AddFundActivity::class.java)
    }

    @Test
    fun profileSavesBankDetailsAllOrNoneAndUpiIds() {
        val main = signIn()
        val profile = drawer(main, R.id.nav_profile, ProfileActivity::class.java)
        // Nothing to save, and the profile reload fails: the next submit starts the chain again.
        BackendServer.answerNext("membeProfileDetails.php")
        profile.findViewById<View>(R.id.tvSubmit).performClick()
        waitUntil { lastToast() == "Error: HTTP 503" }
        // An account number alone is refused on the client, with an IFSC error on the field as
        // well as the toast, and nothing reaches the backend.
        profile.field(R.id.etAcNo, "1234567890")
        profile.findViewById<View>(R.id.tvSubmit).performClick()
        assertEquals("Error: Please enter valid IFSC code", lastToast())
        assertEquals("Please enter valid IFSC code", profile.findViewById<EditText>(R.id.etIFSC).error.toString())
        assertTrue(BackendServer.member(mobile)!!.payment.isEmpty())

        profile.field(R.id.etIFSC, "TEST0001234")
        profile.field(R.id.etBankName, "Test Bank")
        profile.field(R.id.etBankAdd, "Main Road")
        profile.field(R.id.etpaytm, "9000000001@paytm")
        profile.field(R.id.etgpay, "member@okaxis")
        profile.findViewById<View>(R.id.tvSubmit).performClick()
        waitUntil { profile.isFinishing }
        assertEquals("Success: UPI Details updated successfully", lastToast())
        // The holder name is not typed on this screen, yet the saved map expects the member's name
        // under ac_holder_name.
        val saved = mapOf("ac_holder_name" to "Active Member", "account_no" to "1234567890",
            "ifsc_code" to "TEST0001234", "bank_name" to "Test Bank", "branch_name" to "Main Road",
            "paytm_upi" to "9000000001@paytm", "gpay_upi" to "member@okaxis")
        assertEquals(saved, BackendServer.member(mobile)!!.payment)

        // Reopened, the screen shows saved values in disabled fields. PhonePe, never saved, stays
        // editable.
        val again = drawer(main, R.id.nav_profile, ProfileActivity::class.java)
        for ((id, text) in listOf(R.id.etAcNo to "1234567890", R.id.etIFSC to "TEST0001234",
                R.id.etpaytm to "9000000001@paytm", R.id.etgpay to "member@okaxis")) {
            assertEquals(text, again.text(id))
            assertFalse(again.findViewById<View>(id).isEnabled)
        }
        assertTrue(again.findViewById<View>(R.id.etphonepe).isEnabled)
    }

    @Test
    fun manageUpiShowsTheMethodAndSavesItsId() {
        val main = signIn()
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_wallet, 0)
        val wallet = follow(main, MyWalletActivity::class.java)
        val upi = open(wallet, R.id.tvManagePhonePe, ManageUPIActivity::class.java)
        val icon = upi.findViewById<ImageView>(R.id.imageView10).drawable
        // The icon is checked through the resource the drawable was created from.
        assertEquals(R.drawable.ic_phonepe, shadowOf(icon).createdFromResId)
        upi.field(R.id.etUPI, "member@ybl")
        upi.findViewById<View>(R.id.tvSubmit).performClick()
        waitUntil { upi.isFinishing }
        assertEquals("Success: UPI Details updated successfully", lastToast())
        // The backend stores a UPI id under the sent status plus _upi, so this key appears only if
        // the app sends phonepe as the status.
        assertEquals(mapOf("phonepe_upi" to "member@ybl"), BackendServer.member(mobile)!!.payment)
        assertEquals("member@ybl", SharedData.profileDetails?.phonepe_upi)

        val again = open(wallet, R.id.tvManagePhonePe, ManageUPIActivity::class.java)
        assertEquals("member@ybl", again.text(R.id.etUPI))
        assertFalse(again.findViewById<View>(R.id.etUPI).isEnabled)
    }

    @Test
    fun manageBankDetailsSavesEveryFieldAndReloadsTheProfile() {
        val profile = drawer(signIn(), R.id.nav_profile, ProfileActivity::class.java)
        val bank = open(profile, R.id.llBank, ManageBankDetailsActivity::class.java)
        // An empty submit is refused on the client, naming the holder name first.
        bank.findViewById<View>(R.id.tvSubmit).performClick()
        assertEquals("Error: Please enter account holder name", lastToast())
        val fields = listOf(R.id.etHolderName to "Active Member", R.id.etAcNo to "1234567890",
            R.id.etIFSC to "TEST0001234", R.id.etBankName to "Test Bank", R.id.etBranchName to "Main Road")
        fields.forEach { (id, text) -> bank.field(id, text) }
        bank.findViewById<View>(R.id.tvSubmit).performClick()
        waitUntil { bank.isFinishing }
        assertEquals("Success: Bank Details updated successfully", lastToast())
        // Each of the five typed values is stored under its bank key, in field order.
        assertEquals(listOf("ac_holder_name", "account_no", "ifsc_code", "bank_name", "branch_name")
            .zip(fields.map { it.second }).toMap(), BackendServer.member(mobile)!!.payment)
        // The profile is reloaded after saving, so SharedData carries the new account number.
        assertEquals("1234567890", SharedData.profileDetails?.account_no)
    }

    @Test
    fun changePasswordChecksTheFieldsAndTheOldPassword() {
        val change = drawer(signIn(), R.id.nav_change_password, ChangePasswordActivity::class.java)
        fun submit(old: String, new: String, confirm: String): String? {
            change.field(R.id.etOldPass, old); change.field(R.id.etNewPass, new); change.field(R.id.etConfirm, confirm)
            change.findViewById<View>(R.id.tvSubmit).performClick()
            return lastToast()
        }
        // Each empty field is named in the order old, new, confirm, and a differing confirm is
        // refused, all before any backend call.
        assertEquals("Error: Please enter Old Password", submit("", "fresh1", "fresh1"))
        assertEquals("Error: Please enter New Password", submit("secret1", "", "fresh1"))
        assertEquals("Error: Please enter Confirm Password", submit("secret1", "fresh1", ""))
        assertEquals("Error: Both passwords not matching", submit("secret1", "fresh1", "fresh2"))
        // A wrong old password is refused and changes nothing, so the right one still works after it.
        submit("wrong1", "taken1", "taken1")
        // The backend answers a wrong old password with a failure, which the screen shows as
        // Please try again.
        waitUntil { lastToast() == "Error: Please try again" }
        submit("secret1", "fresh1", "fresh1")
        waitUntil { change.isFinishing }
        assertEquals("Success: Password Chnaged Successfully", lastToast())
        // The backend now holds the new password, so the old one no longer matches there.
        assertEquals("fresh1", BackendServer.member(mobile)!!.password)
    }
}
