/*
 * Game reply carrying a status and an optional server message.
 */
package play.bazar.onLine.models.game

data class OpenGameDetails(
    val status: String?,
    val message: String?
)
