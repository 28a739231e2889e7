package dssl.client.restful;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Names one channel: its guid and the guid of the device that holds it in this app. Equal ids
 * name the same channel (map key, event filter); screens pass it under "channel_id".
 */
public class ChannelId implements Parcelable {

    public final String channel;
    public final String server;
    /**
     * Merge channels (and archived lost channels) are held by a "-m" camera; the cloud knows them
     * under their Trassir server, mergedServerGuid.
     */
    public boolean isMerged;
    public String mergedServerGuid;
    public boolean fromCloudCamera;
    public boolean fromCloudTrassir;

    public ChannelId(String channel, String server) {
        this.channel = channel;
        this.server = server;
    }

    /**
     * The channel's key in its Server.Channels.
     */
    public String getChannelId() {
        return channel;
    }

    /**
     * The device guid the cloud knows the channel by.
     */
    public String getServerId() {
        return isMerged && mergedServerGuid != null ? mergedServerGuid : server;
    }

    /**
     * The guid of the holding device in this app (the "-m" camera of a merge channel).
     */
    public String getDeviceGuidInternal() {
        return server;
    }

    public String getId() {
        return server + "/" + channel;
    }

    @Override
    public String toString() {
        return getId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChannelId)) return false;
        final ChannelId other = (ChannelId) o;
        return Objects.equals(channel, other.channel) && Objects.equals(server, other.server);
    }

    @Override
    public int hashCode() {
        return Objects.hash(channel, server);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(server);
        dest.writeInt(isMerged ? 1 : 0);
        dest.writeString(mergedServerGuid);
        dest.writeInt(fromCloudCamera ? 1 : 0);
        dest.writeInt(fromCloudTrassir ? 1 : 0);
    }

    public static final Creator<ChannelId> CREATOR = new Creator<ChannelId>() {
        @Override
        public ChannelId createFromParcel(Parcel in) {
            final ChannelId id = new ChannelId(in.readString(), in.readString());
            id.isMerged = in.readInt() != 0;
            id.mergedServerGuid = in.readString();
            id.fromCloudCamera = in.readInt() != 0;
            id.fromCloudTrassir = in.readInt() != 0;
            return id;
        }

        @Override
        public ChannelId[] newArray(int size) {
            return new ChannelId[size];
        }
    };
}
