package dssl.client.network

/**
 * Retrofit service made by TrassirApi; it declares no calls.
 */
interface MediaEventsService
