/*
 * Fetches app update details through the shared ApiService and passes them to an ApiCallback once
 * the enqueued call ends.
 */
package play.bazar.onLine.services.appUpdate

import play.bazar.onLine.models.app_update.AppUpdateDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppUpdateRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun getAppUpdateDetails(callback: ApiCallback) {
            destinationService.getAppUpdates().enqueue(object : Callback<AppUpdateDetails> {
                override fun onResponse(call: Call<AppUpdateDetails>, response: Response<AppUpdateDetails>) {
                    // A 2xx reply alone is not enough: the body status must be "success", case
                    // ignored, or the callback gets null.
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.appUpdateResponse(response.body())
                    } else {
                        // The reason phrase is the only error given here and may be empty.
                        callback.appUpdateResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<AppUpdateDetails>, t: Throwable) {
                    // toString covers a throwable without a message.
                    callback.appUpdateResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun appUpdateResponse(model: AppUpdateDetails?, error: String = "")
    }
}
