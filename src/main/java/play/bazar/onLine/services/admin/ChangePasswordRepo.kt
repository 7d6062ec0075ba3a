/*
 * Posts a member's old and new password and reports the outcome through ApiCallback; only a body
 * whose status is success in any case is handed over, and every other outcome passes null with an
 * error text.
 */
package play.bazar.onLine.services.admin

import play.bazar.onLine.models.change_password.CommonResponseDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun postChangePassword(memberId: String?, oldPass: String, newPass: String, callback: ApiCallback) {
            // A null member id goes out as an empty string.
            destinationService.postChangePassword(memberId ?: "", oldPass, newPass).enqueue(object : Callback<CommonResponseDetails> {
                override fun onResponse(call: Call<CommonResponseDetails>, response: Response<CommonResponseDetails>) {
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.changePasswordResponse(response.body())
                    } else {
                        // The error here is the HTTP reason phrase, which can be empty even on
                        // failure, so a null model, not the message, marks failure.
                        callback.changePasswordResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<CommonResponseDetails>, t: Throwable) {
                    callback.changePasswordResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun changePasswordResponse(model: CommonResponseDetails?, error: String = "")
    }
}
