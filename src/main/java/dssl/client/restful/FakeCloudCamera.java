package dssl.client.restful;

import dssl.client.screens.setup.models.FoundCamera;
import dssl.client.util.Utils;

/**
 * A camera just added from the app, shown until the cloud lists it; then a CloudCamera replaces it.
 */
public class FakeCloudCamera extends CloudCamera {

    public FakeCloudCamera(String connectionKey) {
        super(connectionKey);
    }

    /**
     * The camera just found and added under the account, keyed as the cloud's list keys it.
     */
    public FakeCloudCamera(FoundCamera camera, String account) {
        this(Utils.createConnectionKey(camera.getId(), account));
        id = camera.getId();
        name = camera.getDefaultName();
        setUser(account);
    }
}
