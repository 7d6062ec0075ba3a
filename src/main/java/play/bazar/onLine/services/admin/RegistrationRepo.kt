/*
 * Posts a registration through the shared ApiService and reports the outcome to an ApiCallback.
 * The request is enqueued, so the answer arrives later in onResponse or onFailure, and each path
 * calls the callback once.
 */
package play.bazar.onLine.services.admin

import play.bazar.onLine.models.registration.RegistrationDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegistrationRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        /**
         * Registers with an empty email and referid.
         */
        fun postRegistration(name: String, mobile: String, password: String, passcode: String, callback: ApiCallback) {
            destinationService.postRegistration(name, mobile, password, passcode, "", "").enqueue(object : Callback<RegistrationDetails> {
                override fun onResponse(call: Call<RegistrationDetails>, response: Response<RegistrationDetails>) {
                    // Success needs a 2xx code and a body status of "success" in any case, e.g.
                    // "Success"; the error stays empty.
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.registrationReponse(response.body())
                    } else if (response.message() == "") {
                        // A failure reply: the caller reads its status, so the body goes along
                        // with its failure text, or the status code, as the error.
                        callback.registrationReponse(response.body(), response.body()?.msg ?: "HTTP ${response.code()}")
                    } else {
                        // A non-success reply with a reason phrase, such as "Not Found", drops the
                        // body and reports the phrase.
                        callback.registrationReponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<RegistrationDetails>, t: Throwable) {
                    // A throwable with no message falls back to toString, so the error is never
                    // null.
                    callback.registrationReponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun registrationReponse(model: RegistrationDetails?, error: String = "")
    }
}
