/*
 * Fetches the Delhi market list through the shared ApiService and reports it to an ApiCallback
 * after the enqueued call completes.
 */
package play.bazar.onLine.services.delhi

import play.bazar.onLine.models.delhi.market.DelhiMarketDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DelhiMarketListRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun getMarketDetailsList(callback: ApiCallback) {
            destinationService.getDelhiMarket().enqueue(object : Callback<DelhiMarketDetails> {
                override fun onResponse(call: Call<DelhiMarketDetails>, response: Response<DelhiMarketDetails>) {
                    // Requires both a 2xx code and a body status of "success", compared in lower
                    // case.
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.DelhiMarketListResponse(response.body())
                    } else {
                        // Any other reply gives a null model with the reason phrase, possibly
                        // empty, as error.
                        callback.DelhiMarketListResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<DelhiMarketDetails>, t: Throwable) {
                    // A message-less throwable is reported by its toString.
                    callback.DelhiMarketListResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun DelhiMarketListResponse(model: DelhiMarketDetails?, error: String = "")
    }
}
