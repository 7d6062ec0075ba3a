package play.bazar.onLine.models.push_notification

/**
 * message is the topic the device subscribes to.
 */
data class PushTokenDetails(
    val status: String?,
    val message: String
)
