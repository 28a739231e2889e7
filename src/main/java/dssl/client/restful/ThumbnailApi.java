package dssl.client.restful;

/**
 * Retrofit service of channel thumbnails (local and remote, see ApiModule). The thumbnail loader
 * adds its calls.
 */
public interface ThumbnailApi {
}
