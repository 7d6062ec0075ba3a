/*
 * Pairs one game name with its rate, both kept as strings.
 */
package play.bazar.onLine.models.starline.rate

data class StarLineRate (
    val gameName: String,
    val gameRate : String
)
