/*
 * Fetches the admin settings and hands them to ApiCallback: the body when its status lowercases to
 * "success", otherwise null with the HTTP reason text, which may be empty, or the network error's
 * message.
 */
package play.bazar.onLine.services.admin

import play.bazar.onLine.models.admin.AdminDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun getAdminDetails(callback: ApiCallback) {
            destinationService.getAdminDetails().enqueue(object : Callback<AdminDetails> {
                override fun onResponse(call: Call<AdminDetails>, response: Response<AdminDetails>) {
                    // A 2xx reply whose status is anything else, such as "failed", still counts as
                    // failure and its body is dropped.
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.adminResponse(response.body())
                    } else {
                        callback.adminResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<AdminDetails>, t: Throwable) {
                    callback.adminResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        /**
         * An empty error, the default, goes with a successful result.
         */
        fun adminResponse(model: AdminDetails?, error: String = "")
    }
}
