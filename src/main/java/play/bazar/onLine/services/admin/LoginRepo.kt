/*
 * Sends mobile and password and reports through ApiCallback: success in any case passes the body
 * alone; a failed reply with an empty HTTP reason passes the body and its message, or "HTTP" and
 * the code; otherwise, and on network failure, the model is null.
 */
package play.bazar.onLine.services.admin

import play.bazar.onLine.models.login.LoginDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun getLoginDetails(mobile: String, password: String, callback: ApiCallback) {
            destinationService.getLoginDetails(mobile, password).enqueue(object : Callback<LoginDetails> {
                override fun onResponse(call: Call<LoginDetails>, response: Response<LoginDetails>) {
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        // Success is the only case where the error stays at its empty default.
                        callback.loginResponse(response.body())
                    } else if (response.message() == "") {
                        // A failure reply: the caller reads its status, so the body goes along
                        // with its failure text, or the status code, as the error.
                        callback.loginResponse(response.body(), response.body()?.message ?: "HTTP ${response.code()}")
                    } else {
                        // Here the body is dropped and only the HTTP reason text goes back.
                        callback.loginResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<LoginDetails>, t: Throwable) {
                    // toString stands in when the throwable has no message.
                    callback.loginResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun loginResponse(model: LoginDetails?, error: String = "")
    }
}
