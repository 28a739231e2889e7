package dssl.client.network

/**
 * Retrofit service made by TrassirApi; no calls are declared in the tree yet.
 */
interface VideoStreamService
