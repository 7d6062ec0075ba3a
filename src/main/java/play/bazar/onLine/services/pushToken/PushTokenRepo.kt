/*
 * Registers a device push token for a member by posting both through the shared ApiService, then
 * reports the enqueued call's result to an ApiCallback.
 */
package play.bazar.onLine.services.pushToken

import play.bazar.onLine.models.push_notification.PushTokenDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushTokenRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun postDeviceToken(memberId: String, token: String, callback: ApiCallback) {
            destinationService.postDeviceToken(memberId, token).enqueue(object : Callback<PushTokenDetails> {
                override fun onResponse(call: Call<PushTokenDetails>, response: Response<PushTokenDetails>) {
                    // Only a 2xx reply with body status "success", case ignored, returns the body.
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.pushTokenResponse(response.body())
                    } else {
                        // Other replies give null and the reason phrase, possibly empty.
                        callback.pushTokenResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<PushTokenDetails>, t: Throwable) {
                    // toString stands in when the throwable has no message.
                    callback.pushTokenResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun pushTokenResponse(model: PushTokenDetails?, error: String = "")
    }
}
