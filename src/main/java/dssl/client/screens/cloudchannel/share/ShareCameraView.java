package dssl.client.screens.cloudchannel.share;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.screens.NestedScreen;

/**
 * Sharing of a cloud channel with another user. Arguments: "channel_id", "paid_channel".
 */
public class ShareCameraView extends NestedScreen {
    @Override
    public String getScreenTitle() {
        return MainActivity.context.getString(R.string.share_with_another_user);
    }
}
