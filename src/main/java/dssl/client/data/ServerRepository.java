/*
 * Passes server reads and inserts straight to ServersDao and keeps the DAOs and DeviceFactory it
 * receives by injection. The calls run synchronously on the caller's thread and add no caching.
 */
package dssl.client.data;

import dssl.client.db.dao.ChannelsDao;
import dssl.client.db.dao.CloudServerOfflineCapabilitiesDao;
import dssl.client.db.dao.CloudUsersDao;
import dssl.client.db.dao.ServersDao;
import dssl.client.db.entity.ServerEntity;
import dssl.client.restful.DeviceFactory;

import java.util.List;

import javax.inject.Inject;

/**
 * Stored servers with their channels and the offline capabilities of cloud servers.
 */
public class ServerRepository {
    private final CloudUsersDao cloudUsersDao;
    private final ServersDao serversDao;
    private final ChannelsDao channelsDao;
    private final CloudServerOfflineCapabilitiesDao offlineCapabilitiesDao;
    private final DeviceFactory deviceFactory;

    @Inject
    public ServerRepository(CloudUsersDao cloudUsersDao, ServersDao serversDao, ChannelsDao channelsDao,
                            CloudServerOfflineCapabilitiesDao offlineCapabilitiesDao, DeviceFactory deviceFactory) {
        this.cloudUsersDao = cloudUsersDao;
        this.serversDao = serversDao;
        this.channelsDao = channelsDao;
        this.offlineCapabilitiesDao = offlineCapabilitiesDao;
        this.deviceFactory = deviceFactory;
    }

    public List<ServerEntity> getServers() {
        // Every row, in no set order, since the query has no ORDER BY.
        return serversDao.getAll();
    }

    /**
     * Uses Room's default ABORT conflict rule, so a server that repeats an existing id, or an
     * existing address and SDK port, makes the insert throw.
     */
    public void addServer(ServerEntity server) {
        serversDao.insert(server);
    }
}
