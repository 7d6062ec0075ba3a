/*
 * Loads a member's profile and reports through ApiCallback with three outcomes: a success status
 * in any case passes the body alone; a failure with an empty HTTP reason passes the body plus its
 * message, or "HTTP" and the code; otherwise the model is null with an error.
 */
package play.bazar.onLine.services.admin

import play.bazar.onLine.models.profile.ProfileDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        /**
         * Unlike the other repos, member_id is non-null here, so callers must resolve a missing id
         * before calling.
         */
        fun getProfileDetails(member_id: String, callbacks: ApiCallback) {
            destinationService.getProfileDetails(member_id).enqueue(object : Callback<ProfileDetails> {
                override fun onResponse(call: Call<ProfileDetails>, response: Response<ProfileDetails>) {
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callbacks.profileResponse(response.body())
                    } else if (response.message() == "") {
                        // A failure reply: the caller reads its status, so the body goes along
                        // with its failure text, or the status code, as the error.
                        callbacks.profileResponse(response.body(), response.body()?.message ?: "HTTP ${response.code()}")
                    } else {
                        // A non-empty HTTP reason wins, and the body is dropped.
                        callbacks.profileResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<ProfileDetails>, t: Throwable) {
                    // Network failures give a null model and the throwable's message or its
                    // toString.
                    callbacks.profileResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun profileResponse(model: ProfileDetails?, error: String = "")
    }
}
