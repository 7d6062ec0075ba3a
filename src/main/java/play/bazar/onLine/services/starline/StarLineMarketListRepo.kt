/*
 * Fetches the Starline market list through the shared ApiService and passes the result to an
 * ApiCallback once the enqueued call completes.
 */
package play.bazar.onLine.services.starline

import play.bazar.onLine.models.starline.market.StarLineMarketListDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StarLineMarketListRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun getMarketDetailsList(callback: ApiCallback) {
            destinationService.getStarLineMarket().enqueue(object : Callback<StarLineMarketListDetails> {
                override fun onResponse(call: Call<StarLineMarketListDetails>, response: Response<StarLineMarketListDetails>) {
                    // The list is handed over only if the code is 2xx and the body status reads
                    // "success" in any case.
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.StarLineMarketListResponse(response.body())
                    } else {
                        // Otherwise the model is null and the error is the reason phrase, which
                        // may be empty.
                        callback.StarLineMarketListResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<StarLineMarketListDetails>, t: Throwable) {
                    // toString covers a throwable without a message.
                    callback.StarLineMarketListResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun StarLineMarketListResponse(model: StarLineMarketListDetails?, error: String = "")
    }
}
