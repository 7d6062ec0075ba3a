/*
 * Places a sangam bet by posting its market, game, numbers and amount through the shared
 * ApiService, then reports the enqueued call's outcome to an ApiCallback. Null member and market
 * fields are sent as empty strings, and each response or failure path calls the callback once.
 */
package play.bazar.onLine.services.admin

import play.bazar.onLine.models.game.SangamGameDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SangamGameRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun postSangamGameDetails(
            memberId: String?, marketId: String?, marketName: String?, gameName: String, gameId: String,
            choiceId: String, openNumber: String, closeNumber: String, betType: String, amount: String,
            callback: ApiCallback
        ) {
            destinationService.postSangamGame(
                memberId ?: "", marketId ?: "", marketName ?: "", gameName, gameId,
                choiceId, openNumber, closeNumber, betType, amount
            ).enqueue(object : Callback<SangamGameDetails> {
                override fun onResponse(call: Call<SangamGameDetails>, response: Response<SangamGameDetails>) {
                    // Only a 2xx reply whose body status is "success", case ignored, counts as
                    // placed; the error then stays empty.
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.sangamGameResponse(response.body())
                    } else if (response.message() == "") {
                        // A failure reply: the caller reads its status, so the body goes along
                        // with its failure text, or the status code, as the error.
                        callback.sangamGameResponse(response.body(), response.body()?.message ?: "HTTP ${response.code()}")
                    } else {
                        // A non-success reply that has a reason phrase loses its body; the phrase
                        // alone is the error.
                        callback.sangamGameResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<SangamGameDetails>, t: Throwable) {
                    // Transport or parsing failures; toString stands in for a missing message.
                    callback.sangamGameResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun sangamGameResponse(model: SangamGameDetails?, error: String = "")
    }
}
