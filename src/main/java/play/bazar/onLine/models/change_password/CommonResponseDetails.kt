/*
 * Reply with only a status, used for password change and MPin checks.
 */
package play.bazar.onLine.models.change_password

data class CommonResponseDetails(
    val status: String
)
