/*
 * Asks the backend to withdraw an amount of points for a member and hands the enqueued call's
 * result to an ApiCallback. A null member id is posted as an empty string.
 */
package play.bazar.onLine.services.admin

import play.bazar.onLine.models.withdraw_point.WithdrawPointData
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WithdrawPointsRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun postWithdrawPoint(memberId: String?, amount: String, callback: ApiCallback) {
            destinationService.postWithdrawPoint(memberId ?: "", amount).enqueue(object : Callback<WithdrawPointData> {
                override fun onResponse(call: Call<WithdrawPointData>, response: Response<WithdrawPointData>) {
                    // Accepted only when the code is 2xx and the body status reads "success", case
                    // ignored.
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.withdrawPointResponse(response.body())
                    } else if (response.message() == "") {
                        // A failure reply: the caller reads its status, so the body goes along
                        // with its failure text, or the status code, as the error.
                        callback.withdrawPointResponse(response.body(), response.body()?.Message ?: "HTTP ${response.code()}")
                    } else {
                        // Reached for non-success replies that carry a reason phrase; the body is
                        // dropped.
                        callback.withdrawPointResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<WithdrawPointData>, t: Throwable) {
                    // Never null: toString replaces a missing message.
                    callback.withdrawPointResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        /**
         * The default empty error marks a success.
         */
        fun withdrawPointResponse(model: WithdrawPointData?, error: String = "")
    }
}
