/*
 * Saves a member's payout details, either a UPI-style id or bank account fields, by posting them
 * through the shared ApiService. Both public methods enqueue their call with a Callback built by
 * reply, so both report to ApiCallback in the same way: the model only on a success status,
 * otherwise null with an error text.
 */
package play.bazar.onLine.services.admin

import play.bazar.onLine.models.change_password.CommonResponseDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdatePaymentDetailsRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        /**
         * type is the PaymentMethod's type, sent as status; details is the member's id for it.
         */
        fun postUPIDetails(member_id: String?, type: String, details: String, callbacks: ApiCallback) {
            destinationService.postUPIDetails(member_id ?: "", type, details).enqueue(reply(callbacks))
        }

        /**
         * Bank details go to the same endpoint with status "bank".
         */
        fun postBankDetails(
            member_id: String?, holderName: String, accountNo: String, ifsc: String, bankName: String,
            branchName: String, callbacks: ApiCallback
        ) {
            destinationService.postBankDetails(member_id ?: "", "bank", holderName, accountNo, ifsc, bankName, branchName)
                .enqueue(reply(callbacks))
        }

        /**
         * Builds a fresh callback object per request, so concurrent submissions each answer their
         * own caller.
         */
        private fun reply(callbacks: ApiCallback) = object : Callback<CommonResponseDetails> {
            override fun onResponse(call: Call<CommonResponseDetails>, response: Response<CommonResponseDetails>) {
                if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                    callbacks.updatePaymentDetailsResponse(response.body())
                } else {
                    // Any other reply, including a 2xx whose status is not "success", yields null
                    // and the reason phrase, which may be empty.
                    callbacks.updatePaymentDetailsResponse(null, response.message())
                }
            }

            override fun onFailure(call: Call<CommonResponseDetails>, t: Throwable) {
                // Network or parsing errors; toString covers a throwable without a message.
                callbacks.updatePaymentDetailsResponse(null, t.message ?: t.toString())
            }
        }
    }

    interface ApiCallback {
        fun updatePaymentDetailsResponse(model: CommonResponseDetails?, error: String = "")
    }
}
