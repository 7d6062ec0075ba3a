/*
 * Fetches a member's notifications and reports through ApiCallback: the body when its status is
 * success in any case, else null with the HTTP reason text or the network error.
 */
package play.bazar.onLine.services.admin

import play.bazar.onLine.models.notification.NotificationData
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationRepo {

    companion object {
        /**
         * Built once on first use of the companion and shared by all calls.
         */
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        /**
         * Asks for the whole list: lastid "0".
         */
        fun getNotificationData(memberId: String?, callback: ApiCallback) {
            // A null member id goes out as an empty string.
            destinationService.getNotificationList(memberId ?: "", "0").enqueue(object : Callback<NotificationData> {
                override fun onResponse(call: Call<NotificationData>, response: Response<NotificationData>) {
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.notificationResponse(response.body())
                    } else {
                        // A 2xx reply with another status, such as "failed", also lands here with
                        // its body dropped.
                        callback.notificationResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<NotificationData>, t: Throwable) {
                    callback.notificationResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun notificationResponse(model: NotificationData?, error: String = "")
    }
}
