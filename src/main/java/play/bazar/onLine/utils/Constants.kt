package play.bazar.onLine.utils

import androidx.annotation.DrawableRes
import dev.shreyaspatil.easyupipayment.model.PaymentApp
import play.bazar.onLine.R
import play.bazar.onLine.models.profile.ProfileData
import play.bazar.onLine.services.common.SharedData

object Constants {
    /**
     * Backend root, read from the JVM property play.bazar.onLine.baseUrl; it must end in "/".
     */
    val baseUrl: String = System.getProperty("play.bazar.onLine.baseUrl", "https://app-host.example/")
    const val starlineChartUrl = "https://app-host.example/app_views/starline_chart/?market_id="

    /**
     * Every pana with its digits written ascending, 0 counted as 10 (so "190", "100", "000").
     */
    private val panas = (1..10).flatMap { a -> (a..10).flatMap { b -> (b..10).map { c -> "${a % 10}${b % 10}${c % 10}" } } }

    enum class HistoryType(val title: String) {
        NONE(""),
        WALLET("Wallet Statement"),
        DELHI_BID("Delhi Bid History"),
        DELHI_WIN("Delhi Win History"),
        STARLINE_BID("Starline Bid History"),
        STARLINE_WIN("Starline Win History")
    }

    enum class SpecialGameType(val gameName: String) {
        NONE(""),
        STARTLINE("Starline"),
        DELHI("Delhi")
    }

    enum class GameType(val id: Int, val gameName: String) {
        SINGLE_DIGIT(1, "Single Digit"),
        JODI_DIGIT(2, "Jodi Digit"),
        SINGLE_PANA(3, "Single Pana"),
        DOUBLE_PANA(4, "Double Pana"),
        TRIPLE_PANA(5, "Triple Pana"),
        HALF_SANGAM(6, "Half Sangam"),
        FULL_SANGAM(7, "Full Sangam"),
        LEFT_DIGIT(8, "Left Digit"),
        RIGHT_DIGIT(9, "Right Digit"),
        JODI(10, "Jodi"),
        CROSSING(11, "Crossing"),
        NUMBERTONUMBER(12, "Number To Number");

        /**
         * HALF_SANGAM: the single digits; FULL_SANGAM: every pana.
         */
        val sangam: List<String> get() = getDigits()

        /**
         * The numbers this game is played on: 00..99 for jodi, the panas of each pana game
         * (120 single, 90 double, 10 triple, all of them for FULL_SANGAM), else 0..9.
         */
        fun getDigits(): List<String> = when (this) {
            JODI_DIGIT, JODI -> (0..99).map { it.toString().padStart(2, '0') }
            SINGLE_PANA -> panas.filter { it.toSet().size == 3 }
            DOUBLE_PANA -> panas.filter { it.toSet().size == 2 }
            TRIPLE_PANA -> (0..9).map { "$it$it$it" }
            FULL_SANGAM -> SINGLE_PANA.getDigits() + DOUBLE_PANA.getDigits() + TRIPLE_PANA.getDigits()
            else -> (0..9).map { "$it" }
        }

        /**
         * The panas of this game whose digit (last digit of the digit sum) is [digit], e.g.
         * SINGLE_PANA.getPanas(0) holds "190".
         */
        fun getPanas(digit: Int): List<String> = getDigits().filter { it.sumOf { c -> c - '0' } % 10 == digit }
    }

    enum class PaymentMethod(
        val appType: PaymentApp,
        val paymentType: String,
        val type: String,
        @get:DrawableRes val icon: Int,
        private val upiId: (ProfileData) -> String?
    ) {
        GPay(PaymentApp.GOOGLE_PAY, "Google Pay", "gpay", R.drawable.ic_gpay, ProfileData::gpay_upi),
        PhonePay(PaymentApp.PHONE_PE, "PhonePe", "phonepe", R.drawable.ic_phonepe, ProfileData::phonepe_upi),
        Paytm(PaymentApp.PAYTM, "Paytm", "paytm", R.drawable.ic_paytm, ProfileData::paytm_upi),
        Amazon(PaymentApp.AMAZON_PAY, "Amazon Pay", "amazon", R.drawable.ic_amazon, ProfileData::amazon_upi),
        Whatsapp(PaymentApp.ALL, "WhatsApp", "whatsapp", R.drawable.ic_whatsapp, ProfileData::whatsapp_upi);

        /**
         * The member's saved id for this method, from the stored profile.
         */
        val userUPIDetails: String? get() = SharedData.profileDetails?.let(upiId)
    }
}
