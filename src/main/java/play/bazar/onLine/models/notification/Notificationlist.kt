/*
 * One notification entry: title, cotent and created_time, all optional.
 */
package play.bazar.onLine.models.notification

data class Notificationlist(
    val title: String?,
    val cotent: String?,
    val created_time: String?
)
