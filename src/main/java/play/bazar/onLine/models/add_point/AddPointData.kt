/*
 * A plain value holder pairing a status string with a Message string.
 */
package play.bazar.onLine.models.add_point

data class AddPointData(
    val Message: String,
    val status: String
)
