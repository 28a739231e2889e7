/*
 * Extensions that turn a Retrofit builder into a built instance backed by a newly configured
 * OkHttp client, plus OkHttp builder helpers for timeouts, Trassir certificate handling and body
 * logging. build applies the timeouts and the trust setup but not logging.
 */
@file:JvmName("TrassirApiKt")

package dssl.client.network

import dssl.client.extensions.getSslSocketFactory
import dssl.client.extensions.trassirHostnameVerifier

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

/**
 * T is reified, so callers write buildApi<Service>() instead of passing a class; both timeouts
 * default to 10 s.
 */
internal inline fun <reified T> Retrofit.Builder.buildApi(
    connectTimeoutMs: Long = 10000L,
    readTimeoutMs: Long = 10000L
): T =
    build(connectTimeoutMs, readTimeoutMs).create(T::class.java)

internal fun Retrofit.Builder.build(
    connectTimeoutMs: Long,
    readTimeoutMs: Long
): Retrofit =
    apply {
        // The trailing build() is Retrofit.Builder's own no-argument build, not a recursive call
        // to this extension.
        client(
            OkHttpClient.Builder()
                .withConnectionTimeout(connectTimeoutMs)
                .withReadTimeout(readTimeoutMs)
                .trustTrassir()
                .build()
        )
    }.build()

// Verifies Trassir servers with the app's own hostname verifier and trust manager
fun OkHttpClient.Builder.trustTrassir(): OkHttpClient.Builder =
    apply {
        hostnameVerifier(trassirHostnameVerifier)

        // Each client gets a new trust manager, and the same instance supplies the socket factory
        // and is passed to OkHttp alongside it.
        val trust = TrassirTrustManager()
        sslSocketFactory(trust.getSslSocketFactory(), trust)
    }

fun OkHttpClient.Builder.withLogs(): OkHttpClient.Builder =
    apply {
        HttpLoggingInterceptor().also {
            // BODY logs headers plus full request and response bodies.
            it.level = HttpLoggingInterceptor.Level.BODY
        }.also {
            addInterceptor(it)
        }
    }

fun OkHttpClient.Builder.withConnectionTimeout(connectTimeoutMs: Long): OkHttpClient.Builder =
    connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)

fun OkHttpClient.Builder.withReadTimeout(readTimeoutMs: Long): OkHttpClient.Builder =
    readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
