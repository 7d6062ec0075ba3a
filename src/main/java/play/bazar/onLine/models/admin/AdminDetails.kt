/*
 * Admin settings reply; AdminRepo accepts it only when status lowercases to success.
 */
package play.bazar.onLine.models.admin

data class AdminDetails(
    val status: String?,
    val adminData: List<AdminData>?
)
