/*
 * Delhi rate reply: a status and its rows, typed as starline rates.
 */
package play.bazar.onLine.models.delhi.rate

data class DelhiRateDetails(
    val status: String?,
    val gameRateList: List<GameRate>
)
