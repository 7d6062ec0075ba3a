package play.bazar.onLine.models.history

/**
 * Wallet rows use remark, amount and created_time; bid and win rows the other fields.
 */
data class TransectionHistory(
    val market_name: String?,
    val game_name: String?,
    val number: String?,
    val amount: String?,
    val remark: String?,
    val created_time: String?
)
