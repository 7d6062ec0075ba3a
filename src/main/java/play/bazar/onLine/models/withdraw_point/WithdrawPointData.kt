/*
 * Result of a withdrawal request, read from the JSON keys Message and status.
 */
package play.bazar.onLine.models.withdraw_point

data class WithdrawPointData (
    val Message : String,
    val status : String
)
