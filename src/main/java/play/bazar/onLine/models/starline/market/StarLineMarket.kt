/*
 * One starline market: id, name and time, all possibly null.
 */
package play.bazar.onLine.models.starline.market

data class StarLineMarket(
    val market_id: String?,
    val market_name: String?,
    val market_time: String?
)
