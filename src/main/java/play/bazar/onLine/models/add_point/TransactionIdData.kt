/*
 * A plain value holder pairing a status string with a transection_id string.
 */
package play.bazar.onLine.models.add_point

data class TransactionIdData(
    val status: String,
    val transection_id: String
)
