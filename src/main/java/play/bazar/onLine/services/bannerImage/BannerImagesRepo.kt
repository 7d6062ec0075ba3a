/*
 * Loads the banner image list through the shared ApiService and hands it to an ApiCallback when
 * the enqueued call finishes.
 */
package play.bazar.onLine.services.bannerImage

import play.bazar.onLine.models.banner_image_details.BannerImageDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BannerImagesRepo {

    companion object {
        private val destinationService = ServiceBuilder.buildService(ApiService::class.java)

        fun getBannerImageDetails(callback: ApiCallback) {
            destinationService.getBannerImages().enqueue(object : Callback<BannerImageDetails> {
                override fun onResponse(call: Call<BannerImageDetails>, response: Response<BannerImageDetails>) {
                    // The body is passed on only when the code is 2xx and its status reads
                    // "success" in any case.
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {
                        callback.bannerImageResponse(response.body())
                    } else {
                        // Otherwise the model is null and the error is the reason phrase, which
                        // can be empty.
                        callback.bannerImageResponse(null, response.message())
                    }
                }

                override fun onFailure(call: Call<BannerImageDetails>, t: Throwable) {
                    // Falls back to toString when the throwable has no message.
                    callback.bannerImageResponse(null, t.message ?: t.toString())
                }
            })
        }
    }

    interface ApiCallback {
        fun bannerImageResponse(model: BannerImageDetails?, error: String = "")
    }
}
