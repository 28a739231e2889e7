package dssl.client.cloud

import dssl.client.network.trustTrassir
import dssl.client.restful.Cloud
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Requests on the primary home node in the name of the logged-in cloud user: each request carries
 * the current session id as its `sid` parameter.
 */
@Singleton
class AuthorizedSession @Inject constructor(private val cloud: Provider<Cloud>) {

    /** A new builder for each caller, with the home node as base URL and the sid-adding client. */
    val retrofitBuilder: Retrofit.Builder
        get() {
            val client = OkHttpClient.Builder()
                .trustTrassir()
                .addInterceptor { chain ->
                    val request = chain.request()
                    val url = request.url().newBuilder().addQueryParameter("sid", cloud.get().currentSid).build()
                    chain.proceed(request.newBuilder().url(url).build())
                }
                .build()
            return Retrofit.Builder().baseUrl("https://${cloud.get().primaryHome}/").client(client)
        }
}
