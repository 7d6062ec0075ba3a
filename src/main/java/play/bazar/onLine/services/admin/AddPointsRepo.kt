/*
 * Sends an add-point request asynchronously and reports through ApiCallback when it completes: a
 * body whose status is success in any case comes back alone, other replies come with an error
 * text, and a network failure brings null with the exception's message.
 */
package play.bazar.onLine.services.admin

import play.bazar.onLine.models.add_point.AddPointData
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddPointsRepo {

    companion object {
        /**
         * One service instance, built when the companion is first used and shared by every call.
         */
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun postAddPoint(memberId: String?, amount: String, transactionId: String, paymentType: String, callback: ApiCallback) {
            // A null member id is sent as an empty string rather than skipping the request.
            destinationService.postAddPoint(memberId ?: "", amount, transactionId, paymentType).enqueue(object : Callback<AddPointData> {
                override fun onResponse(call: Call<AddPointData>, response: Response<AddPointData>) {
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.addPointResponse(response.body())
                    } else if (response.message() == "") {
                        // A failure reply: the caller reads its status, so the body goes along
                        // with its failure text, or the status code, as the error.
                        callback.addPointResponse(response.body(), response.body()?.Message ?: "HTTP ${response.code()}")
                    } else {
                        callback.addPointResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<AddPointData>, t: Throwable) {
                    // Falls back to the throwable's toString when it carries no message.
                    callback.addPointResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun addPointResponse(model: AddPointData?, error: String = "")
    }
}
