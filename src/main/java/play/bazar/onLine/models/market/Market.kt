/*
 * One market row with open and close times, today's number and status.
 */
package play.bazar.onLine.models.market

data class Market(
    val marketId: String?,
    val marketName: String?,
    val marketOpenTime: String?,
    val marketCloseTime: String?,
    val marketTodayOpenNumber: String?,
    val marketActiveStatus: String
)
