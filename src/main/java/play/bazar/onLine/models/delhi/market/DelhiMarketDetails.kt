/*
 * Delhi markets reply: a status and a list declared non-null.
 */
package play.bazar.onLine.models.delhi.market

data class DelhiMarketDetails(
    val status: String?,
    val marketList: List<DelhiMarket>
)
