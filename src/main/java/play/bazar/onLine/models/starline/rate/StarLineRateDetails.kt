/*
 * Parsed star line rate reply: the list of game rates plus a status string.
 */
package play.bazar.onLine.models.starline.rate

data class StarLineRateDetails(
    val starLineRateList : List<StarLineRate>,
    val status : String
)
