package dssl.client.restful

/**
 * Retrofit service made by TrassirApi.getThumbnailApi; no calls are declared in the tree yet.
 */
interface ThumbnailApi
