/*
 * Combines the platform's default X509 trust manager with one built from a certificate file, when
 * the property names one. A server chain passes if any manager accepts it, tried in order. Client
 * chains are checked by the default manager alone, and the accepted issuers are those of all
 * managers.
 */
package dssl.client.network

import java.io.File
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Trusts what the platform's default trust store trusts, plus the certificates (PEM or DER) in the
 * file named by the system property [CERTIFICATE_PROPERTY], if it is set.
 */
class TrassirTrustManager : X509TrustManager {

    /**
     * The file is read once, at construction; a missing file or an unparsable certificate makes
     * the constructor throw.
     */
    private val managers: List<X509TrustManager> =
        listOfNotNull(trustManager(null), System.getProperty(CERTIFICATE_PROPERTY)?.let { trustManager(keyStore(File(it))) })

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
        managers.first().checkClientTrusted(chain, authType)

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        var failure: CertificateException? = null
        for (manager in managers) {
            try {
                return manager.checkServerTrusted(chain, authType)
            } catch (e: CertificateException) {
                failure = e
            }
        }
        // The last manager's error is thrown. The fallback applies only to an empty list, which
        // the always-present default manager rules out.
        throw failure ?: CertificateException("No trust manager")
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> =
        managers.flatMap { it.acceptedIssuers.asList() }.toTypedArray()

    companion object {
        const val CERTIFICATE_PROPERTY = "dssl.client.trustedCertificate"

        private fun trustManager(keyStore: KeyStore?): X509TrustManager =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore) }
                .trustManagers
                .filterIsInstance<X509TrustManager>()
                .first()

        private fun keyStore(file: File): KeyStore =
            KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                // load(null, null) creates an empty store, which then receives the file's
                // certificates as trusted-0, trusted-1, and so on.
                load(null, null)
                file.inputStream().use { input ->
                    CertificateFactory.getInstance("X.509").generateCertificates(input)
                        .forEachIndexed { i, certificate -> setCertificateEntry("trusted-$i", certificate) }
                }
            }
    }
}
