package dssl.client.screens.cloudchannel.specifics;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.screens.NestedScreen;

/**
 * Camera specifics of a cloud channel. Arguments: "channel_id", "cached_dev_ip",
 * "cached_dev_login", "shared_channel".
 */
public class ChannelSpecificsView extends NestedScreen {
    @Override
    public String getScreenTitle() {
        return MainActivity.context.getString(R.string.camera_specifics);
    }
}
