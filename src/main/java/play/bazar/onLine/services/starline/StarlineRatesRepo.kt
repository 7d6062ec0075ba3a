/*
 * Loads the Starline game rates through the shared ApiService and reports them to an ApiCallback
 * when the enqueued call ends.
 */
package play.bazar.onLine.services.starline

import play.bazar.onLine.models.starline.rate.StarLineRateDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StarlineRatesRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun getGameRate(callback: ApiCallback) {
            destinationService.getStarLineRate().enqueue(object : Callback<StarLineRateDetails> {
                override fun onResponse(call: Call<StarLineRateDetails>, response: Response<StarLineRateDetails>) {
                    // Needs a 2xx code and a body status equal to "success" ignoring case.
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.starlineRateResponse(response.body())
                    } else {
                        // Any other reply passes null with the reason phrase, possibly empty.
                        callback.starlineRateResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<StarLineRateDetails>, t: Throwable) {
                    // Never null: toString fills in when the throwable lacks a message.
                    callback.starlineRateResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun starlineRateResponse(model: StarLineRateDetails?, error: String = "")
    }
}
