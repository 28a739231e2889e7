package dssl.client.screens.cloudchannel.specifics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.screens.NestedScreen;

/**
 * Camera specifics of a cloud channel. Arguments: "channel_id", "cached_dev_ip",
 * "cached_dev_login", "shared_channel".
 */
public class ChannelSpecificsView extends NestedScreen {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The camera's address and login as the settings screen cached them (shown as is, read only)
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String key : new String[]{"cached_dev_ip", "cached_dev_login"}) {
            TextView text = new TextView(inflater.getContext());
            Object value = getArguments() != null ? getArguments().getSerializable(key) : null;
            text.setText(value != null ? value.toString() : "");
            text.setPadding(24, 24, 24, 0);
            layout.addView(text);
        }
        return layout;
    }

    @Override
    public String getScreenTitle() {
        return MainActivity.context.getString(R.string.camera_specifics);
    }
}
