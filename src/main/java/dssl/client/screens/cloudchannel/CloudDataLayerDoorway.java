/*
 * Gathers the cloud channel screens' data access behind instance methods: channel lookup in the
 * shared MainActivity settings, coordinate formatting through Location.convert, and the cloud
 * subscription from SubscriptionWindow, so that presenters and interactors depend on a single
 * object.
 */
package dssl.client.screens.cloudchannel;

import android.location.Location;

import dssl.client.MainActivity;
import dssl.client.events.Subscription;
import dssl.client.events.SubscriptionWindow;
import dssl.client.restful.Channel;
import dssl.client.restful.ChannelId;
import dssl.client.util.BasicDoorway;

public class CloudDataLayerDoorway extends BasicDoorway {
    public Channel getChannel(ChannelId channelId) {
        return MainActivity.settings.getChannel(channelId);
    }

    public String convert(double coordinate, int outputType) {
        return Location.convert(coordinate, outputType);
    }

    public Subscription getCloudSubscription() {
        return SubscriptionWindow.getCloudSubscription();
    }
}
