package play.bazar.onLine.models.profile

/**
 * Also stored as JSON in SharedPrefs under keyProfileDetails. The *_upi fields hold the
 * member's id for each Constants.PaymentMethod.
 */
data class ProfileData(
    val member_status: String?,
    val member_wallet_balance: Int,
    val ac_holder_name: String?,
    val account_no: String?,
    val ifsc_code: String?,
    val bank_name: String?,
    val branch_name: String?,
    val gpay_upi: String?,
    val phonepe_upi: String?,
    val paytm_upi: String?,
    val amazon_upi: String?,
    val whatsapp_upi: String?
)
