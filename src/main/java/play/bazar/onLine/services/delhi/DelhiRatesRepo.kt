/*
 * Requests the Delhi game rates through the shared ApiService and delivers them to an ApiCallback
 * when the enqueued call returns.
 */
package play.bazar.onLine.services.delhi

import play.bazar.onLine.models.delhi.rate.DelhiRateDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DelhiRatesRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun getGameRate(callback: ApiCallback) {
            destinationService.getDelhiGameRate().enqueue(object : Callback<DelhiRateDetails> {
                override fun onResponse(call: Call<DelhiRateDetails>, response: Response<DelhiRateDetails>) {
                    // Success means a 2xx code plus a body status equal to "success" ignoring
                    // case.
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.delhiRateResponse(response.body())
                    } else {
                        // Failure replies pass null and the reason phrase, which may be empty.
                        callback.delhiRateResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<DelhiRateDetails>, t: Throwable) {
                    // toString replaces a missing throwable message, so the error is never null.
                    callback.delhiRateResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun delhiRateResponse(model: DelhiRateDetails?, error: String = "")
    }
}
