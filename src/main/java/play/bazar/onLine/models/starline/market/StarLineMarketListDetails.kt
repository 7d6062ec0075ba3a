/*
 * Starline markets reply: a status and a list declared non-null.
 */
package play.bazar.onLine.models.starline.market

data class StarLineMarketListDetails(
    val status: String?,
    val starLineMarketList: List<StarLineMarket>
)
