package dssl.client.restful;

/**
 * A camera restored from local storage until the cloud lists it again.
 */
public class CloudCameraPlaceholder extends CloudCamera {

    public CloudCameraPlaceholder(String connectionKey) {
        super(connectionKey);
    }
}
