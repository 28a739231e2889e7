package dssl.client.events;

import dssl.client.restful.ChannelId;

/**
 * Enumeration of channels to a new subscriber of the channel subscription.
 */
public class EnumerateChannels {

    /**
     * Which channels to enumerate: one channel (channelId) or all, and whether channels of
     * disabled or offline servers count.
     */
    public static class Params {
        public ChannelId channelId;
        public boolean allowFromDisabledServers;
        public boolean allowFromOfflineServers;
    }
}
