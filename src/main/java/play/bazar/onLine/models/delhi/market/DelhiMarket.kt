/*
 * One Delhi market row; marketActiveStatus "active", in any case, marks it running.
 */
package play.bazar.onLine.models.delhi.market

data class DelhiMarket(
    val marketId: String?,
    val marketName: String?,
    val marketOpenTime: String?,
    val marketActiveStatus: String,
    val minimum_bet_amount: String?,
    val maximum_bet_amount: String?
)
