/*
 * A nested screen whose only behaviour of its own is a title read through MainActivity.context.
 */
package dssl.client.screens.cloudchannel.publish;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.screens.NestedScreen;

/**
 * Publishing of a cloud channel. Argument: "channel_id".
 */
public class PublishCameraView extends NestedScreen {
    @Override
    public String getScreenTitle() {
        return MainActivity.context.getString(R.string.publish);
    }
}
