/*
 * Profile reply: status, message and a possibly null list of ProfileData.
 */
package play.bazar.onLine.models.profile

data class ProfileDetails(
    val status: String?,
    val message: String?,
    val profile_details: List<ProfileData>?
)
