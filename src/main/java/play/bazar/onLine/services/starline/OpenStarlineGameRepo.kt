/*
 * Posts a starline bet string through the shared Retrofit ApiService and reports the outcome
 * through ApiCallback. postStarlineGameDetails queues the call asynchronously. The anonymous
 * Callback turns each response or transport failure into one openStarlineGameResponse call: the
 * parsed body on success, otherwise null plus an error text.
 */
package play.bazar.onLine.services.starline

import play.bazar.onLine.models.game.OpenGameDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OpenStarlineGameRepo {


    interface ApiCallback {
        fun openStarlineGameResponse(model: OpenGameDetails?, error : String = "")
    }



    companion object {

        /**
         * Created when the companion object is first initialised, then reused for every request.
         */
        private val destinationService =
            ServiceBuilder.buildService(ApiService::class.java)




        fun postStarlineGameDetails(
            bet : String,
            callback: ApiCallback
        ) {

            val starLineBidCall: Call<OpenGameDetails> =
                destinationService.postStarLineBid(bet)
            starLineBidCall.enqueue(object : Callback<OpenGameDetails> {




                override fun onResponse(
                    call: Call<OpenGameDetails>,
                    response: Response<OpenGameDetails>
                ) {
                    if (response.isSuccessful) {
                        // A 2xx status alone is not enough, because the body's status must equal
                        // "success" ignoring case. A 200 with status "failure" falls through to
                        // the error branch below.
                        if (response.body()?.status?.lowercase() == "success") {
                            callback.openStarlineGameResponse(response.body())
                            return
                        }
                    }

                    // A non-empty HTTP reason phrase is reported first. When it is empty, the
                    // body's message is used, and if that is null too the text is "HTTP" plus the
                    // code, e.g. "HTTP 500".
                    if (response.message() == "" )
                        callback.openStarlineGameResponse(null,
                            response.body()?.message ?: "HTTP ${response.code()}"
                        )
                    else
                        callback.openStarlineGameResponse(null,
                            response.message().toString()
                        )
                }



                override fun onFailure(call: Call<OpenGameDetails>, t: Throwable) {
                    // Transport errors report the throwable's message, or its toString when the
                    // message is null.
                    callback.openStarlineGameResponse(null, t.message ?: t.toString())
                }
            })
        }


    }
}
