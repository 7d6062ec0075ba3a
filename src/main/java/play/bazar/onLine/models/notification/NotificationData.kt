/*
 * Notification reply: a status and a possibly null list of Notificationlist entries.
 */
package play.bazar.onLine.models.notification

data class NotificationData(
    val status: String?,
    val notificationlist: List<Notificationlist>?
)
