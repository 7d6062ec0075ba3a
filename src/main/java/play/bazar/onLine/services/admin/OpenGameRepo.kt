/*
 * Posts an open-game bet payload through a shared ApiService proxy and reports the asynchronous
 * reply through one ApiCallback call. A success delivers the parsed body with an empty error.
 * Every other outcome delivers null with an error text taken from the body, the status code, the
 * reason phrase or the exception.
 */
package play.bazar.onLine.services.admin

import play.bazar.onLine.models.game.OpenGameDetails
import play.bazar.onLine.services.common.ApiService
import play.bazar.onLine.services.common.ServiceBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OpenGameRepo {

    companion object {

        private var destinationService: ApiService =
            ServiceBuilder.buildService(ApiService::class.java)


        fun postOpenGameDetails(bet : String, callback: ApiCallback) {

            destinationService.postOpenGameDetails(bet).enqueue(object : Callback<OpenGameDetails> {

                override fun onResponse(
                    call: Call<OpenGameDetails>,
                    response: Response<OpenGameDetails>
                ) {


                    // This needs both a 2xx code and a body status equal to success in any letter
                    // case. For example, a 200 whose body status is failed and whose reason phrase
                    // is OK reaches the last branch and reports OK.
                    if (response.isSuccessful && response.body()?.status?.lowercase() == "success") {

                        callback.openGameResponse(response.body())

                    } else if (response.message() == "") {
                        // An empty reason phrase is normal over HTTP/2. Without a body message the
                        // status code is the error.
                        callback.openGameResponse(null, response.body()?.message ?: "HTTP ${response.code()}")

                    } else {

                        callback.openGameResponse(null, "${response.message()}")

                    }

                }

                override fun onFailure(call: Call<OpenGameDetails>, t: Throwable) {
                    // A throwable with a null message is reported by its class name.
                    callback.openGameResponse(null, t.message ?: t.toString())
                }

            })

        }
    }


    interface ApiCallback {
        /**
         * The default empty error lets the success path pass the model alone.
         */
        fun openGameResponse(model: OpenGameDetails?, error: String = "")
    }


}
