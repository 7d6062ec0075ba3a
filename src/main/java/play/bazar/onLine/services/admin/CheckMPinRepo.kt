/*
 * Checks a member's PIN with the server and reports through ApiCallback; a reply with status
 * success in any case passes the body, and anything else, including a network failure, passes null
 * with an error text.
 */
package play.bazar.onLine.services.admin

import play.bazar.onLine.models.change_password.CommonResponseDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckMPinRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun postCheckMPin(member_id: String?, verify_pin: String, callbacks: ApiCallback) {
            // A null member id is sent as an empty string.
            destinationService.postCheckMPin(member_id ?: "", verify_pin).enqueue(object : Callback<CommonResponseDetails> {
                override fun onResponse(call: Call<CommonResponseDetails>, response: Response<CommonResponseDetails>) {
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callbacks.checkMPinResponse(response.body())
                    } else {
                        callbacks.checkMPinResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<CommonResponseDetails>, t: Throwable) {
                    // Uses the throwable's toString when its message is null, so the error text is
                    // never null.
                    callbacks.checkMPinResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun checkMPinResponse(model: CommonResponseDetails?, error: String = "")
    }
}
