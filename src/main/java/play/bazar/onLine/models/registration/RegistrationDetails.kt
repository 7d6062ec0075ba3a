package play.bazar.onLine.models.registration

/**
 * The failure text comes as msg.
 */
data class RegistrationDetails(
    val status: String?,
    val msg: String?
)
