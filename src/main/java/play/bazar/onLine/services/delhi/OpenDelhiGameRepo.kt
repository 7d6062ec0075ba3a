/*
 * Posts a Delhi game bet through Retrofit and reports the outcome to an ApiCallback once the call
 * completes, since it is enqueued. A reply counts as success only when the HTTP call succeeds and
 * the body's status equals "success" regardless of case. Otherwise the callback gets a null model
 * plus error text taken from the reason phrase, the body message, the status code or the thrown
 * exception.
 */
package play.bazar.onLine.services.delhi

import play.bazar.onLine.models.game.OpenGameDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OpenDelhiGameRepo {

    companion object {
        /**
         * Built once when the companion loads and shared by every call.
         */
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)
        fun postDelhiGameDetails(bet: String, callback: ApiCallback) {
            val request = destinationService.postDelhiGameDetails(bet)
            request.enqueue(object : Callback<OpenGameDetails>{
                override fun onResponse(
                    call: Call<OpenGameDetails>,
                    response: Response<OpenGameDetails>
                ) {
                    // Lowercasing lets "Success" or "SUCCESS" pass; a null body or status counts
                    // as failure.
                    if(response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.openDelhiGameResponse(response.body())
                    } else {
                        // The HTTP reason phrase is preferred; the body's message is used only
                        // when that phrase is empty, and the status code when there is neither.
                        if(response.message() == "")
                            // For example, a 500 reply with an empty reason phrase and no body
                            // yields the error "HTTP 500".
                            callback.openDelhiGameResponse(model = null, error = response.body()?.message ?: "HTTP ${response.code()}")
                        else response.message().toString().let { callback.openDelhiGameResponse(model = null, error = it) }
                    }
                }

                override fun onFailure(call: Call<OpenGameDetails>, t: Throwable) {
                    // Network or parsing failures fall back to the exception's toString when it
                    // has no message.
                    callback.openDelhiGameResponse(model = null, error = t.message ?: t.toString())
                }

            })
        }
    }

    interface ApiCallback {
        /**
         * On success the error keeps its default of "", so an empty error marks a successful
         * model.
         */
        fun openDelhiGameResponse(model: OpenGameDetails?, error: String = "")
    }
}
