/*
 * Sangam game reply: a status and an optional server message.
 */
package play.bazar.onLine.models.game

data class SangamGameDetails(
    val status: String?,
    val message: String?
)
