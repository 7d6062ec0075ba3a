package play.bazar.onLine.services.admin

import play.bazar.onLine.models.add_point.TransactionIdData

/**
 * Only the callback: nothing asks the server for a transaction id (ApiService.postTransectionId).
 */
class TransactionIdRepo {

    interface ApiCallback {
        fun transactionIdResponse(model: TransactionIdData?, error: String = "")
    }
}
