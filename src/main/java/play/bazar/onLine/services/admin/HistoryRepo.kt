/*
 * Loads one kind of history for a member and reports through ApiCallback; the history type picks
 * the endpoint, every reply shares the BettingHistoryDetails shape, and only a status of success
 * in any case passes the body.
 */
package play.bazar.onLine.services.admin

import play.bazar.onLine.models.history.BettingHistoryDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder
import play.bazar.onLine.utils.Constants

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HistoryRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        /**
         * The endpoint follows historyType; only the Delhi histories send the date range.
         */
        fun postHistoryDetails(
            historyType: Constants.HistoryType, userId: String?, fromDate: String, toDate: String,
            callback: ApiCallback
        ) {
            // An absent user id goes out as an empty string on every endpoint.
            val memberId = userId ?: ""
            // Each branch builds a Call of the same reply type, so one enqueue and callback serve
            // them all; any type not named here falls to getWalletHistory.
            val request = when (historyType) {
                Constants.HistoryType.DELHI_BID -> destinationService.getdelhiBidHistory(memberId, fromDate, toDate)
                Constants.HistoryType.DELHI_WIN -> destinationService.getDelhiWinningHistory(memberId, fromDate, toDate)
                Constants.HistoryType.STARLINE_BID -> destinationService.getStarLineHistory(memberId)
                Constants.HistoryType.STARLINE_WIN -> destinationService.getStarLineWinHistory(memberId)
                else -> destinationService.getWalletHistory(memberId)
            }
            request.enqueue(object : Callback<BettingHistoryDetails> {
                override fun onResponse(call: Call<BettingHistoryDetails>, response: Response<BettingHistoryDetails>) {
                    // Lowercasing accepts "Success" or "SUCCESS"; a 2xx reply with another status
                    // gives null and the HTTP reason text.
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.bettingHistoryResponse(response.body())
                    } else {
                        callback.bettingHistoryResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<BettingHistoryDetails>, t: Throwable) {
                    // Network errors give null with the throwable's message, or its toString if it
                    // has none.
                    callback.bettingHistoryResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun bettingHistoryResponse(model: BettingHistoryDetails?, error: String = "")
    }
}
