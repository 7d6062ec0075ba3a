package play.bazar.onLine.models.admin

/**
 * Admin settings. Amounts are numeric strings; the is_* toggles are "0" (off) or "1".
 */
data class AdminData(
    val name: String?,
    val mobile: String?,
    val whatsapp_number: String?,
    val payment_proof: String?,
    val home_footer_web_link: String?,
    val youtube_link: String?,
    val app_url: String?,
    val app_home_notice: String?,
    val app_deposit_notice: String?,
    val upi_qr: String?,
    val upi_id: String?,
    val phonpe_upiid: String?,
    val googlepay_upiid: String?,
    val paytm_upiid: String?,
    val marchant_code: String?,
    val min_deposit_rate: String?,
    val max_deposite_rate: String?,
    val minimum_bid_money: String?,
    val maximum_bid_amount: String?,
    val withdrwalOpenTime: String?,
    val withdrwalCloseTime: String?,
    val withdrawal_message: String?,
    val min_withdreal_rate: String?,
    val max_withdrawal_rate: String?,
    val iswithdrawalenabled: Boolean?,
    val is_paytm_enabled: String?,
    val is_gpay_enable: String?,
    val is_phonepe_enable: String?,
    val is_amazon_pay_enabled: String?,
    val is_whatsapp_pay_enabled: String?
)
