/*
 * Builds one Retrofit instance from Constants.baseUrl with a Gson converter and a default OkHttp
 * client, and creates service proxies from it.
 */
package play.bazar.onLine.services.common

import okhttp3.OkHttpClient

import play.bazar.onLine.utils.Constants

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceBuilder {

    private val okHttp = OkHttpClient.Builder()

    private val builder = Retrofit.Builder()
        .baseUrl(Constants.baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttp.build())

    private val retrofit = builder.build()

    /**
     * Each call returns a new proxy for the interface, but all proxies share this Retrofit and its
     * client.
     */
    fun <T> buildService(serviceType: Class<T>): T {
        return retrofit.create(serviceType)
    }

}
