/*
 * Equips an HttpsURLConnection to trust the platform's roots plus any extra certificates
 * TrassirTrustManager loads, while keeping standard host name checks.
 */
package dssl.client.extensions

import dssl.client.network.TrassirTrustManager
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.OkHostnameVerifier

/**
 * Standard host name checks against the certificate's names and addresses.
 */
val trassirHostnameVerifier: HostnameVerifier = OkHostnameVerifier.INSTANCE

/**
 * Each call builds a new TLS context whose only trust manager is this one.
 */
fun X509TrustManager.getSslSocketFactory(): SSLSocketFactory =
    SSLContext.getInstance("TLS").apply { init(null, arrayOf(this@getSslSocketFactory), null) }.socketFactory

fun HttpsURLConnection.trustTrassir() {
    hostnameVerifier = trassirHostnameVerifier
    // A new manager on each call, so any certificate file is read again.
    sslSocketFactory = TrassirTrustManager().getSslSocketFactory()
}
