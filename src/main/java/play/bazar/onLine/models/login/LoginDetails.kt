package play.bazar.onLine.models.login

/**
 * Also stored as JSON in SharedPrefs under keyLoginDetails.
 */
data class LoginDetails(
    val status: String?,
    val message: String?,
    val member_id: String,
    val name: String?,
    val mobile: String?
)
