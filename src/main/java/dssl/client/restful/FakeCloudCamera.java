package dssl.client.restful;

/**
 * A camera just added from the app, shown until the cloud lists it; then a CloudCamera replaces it.
 */
public class FakeCloudCamera extends CloudCamera {

    public FakeCloudCamera(String connectionKey) {
        super(connectionKey);
    }
}
