package play.bazar.onLine.models.app_update

/**
 * appUpdateDetails is the server's app version, e.g. "1.0".
 */
data class AppUpdateDetails(
    val status: String?,
    val appUpdateDetails: String?,
    val appUpdateUrl: String?
)
